// Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (not served): thrown by a
// checked-in DAO's Single query that finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
