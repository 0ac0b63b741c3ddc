// Stand-in for androidx.room.RxRoom of room-rxjava2 (not served): the Flowable and Single forms the
// checked-in Room DAOs call, built on rxjava2 and room-runtime's InvalidationTracker.
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;

public class RxRoom {

    /** Emits the query's result now and again each time one of the tables changes. */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        // The query runs on the subscribing thread and on the thread that reports each
        // invalidation. room-rxjava2 instead runs it on the database's query or transaction
        // executor.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) {
                final FlowableEmitter<T> out = emitter.serialize();
                final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                    @Override
                    public void onInvalidated(@NonNull Set<String> tables) {
                        emit(out, database, inTransaction, callable);
                    }
                };
                database.getInvalidationTracker().addObserver(observer);
                out.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
                emit(out, database, inTransaction, callable);
            }
        }, BackpressureStrategy.LATEST);
    }

    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(callable);
    }

    private static <T> void emit(FlowableEmitter<T> emitter, RoomDatabase database, boolean inTransaction,
                                 Callable<T> callable) {
        if (emitter.isCancelled()) {
            return;
        }
        try {
            T value;
            if (inTransaction) {
                database.beginTransaction();
                try {
                    value = callable.call();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } else {
                value = callable.call();
            }
            if (value != null) {
                emitter.onNext(value);
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
