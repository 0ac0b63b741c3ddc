/*
 * Keeps a local queue of log events in SQLite, with static helpers for each stage of their
 * handling. Events go in through insertRemoteLog or insertMultipleRemoteLog with attempt set to 1
 * and status 0. readTopMessageLogsNotBlacklisted hands out the oldest rows whose attempt is at
 * most 5. A caller can then record progress with updateAttemptCount and updateLogUploadStatus, or
 * delete rows by id with removeLogs. dropBlacklistedData deletes the rows whose attempt is above
 * 5, which is the exact complement of the read filter for non-null attempts. Nothing is kept
 * between calls, and the caller supplies the database.
 */
package com.belravan.contract;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.belravan.model.RemoteLogEventData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLoggerContract {

	/**
	 * Type fragments are padded with spaces so they can be joined directly after a column name.
	 */
	private static final String STRING_TYPE = " VARCHAR(200) ";
	private static final String INTEGER_TYPE = " INTEGER ";
	private static final String REAL_NUMBER_TYPE = " REAL ";
	private static final String TEXT_TYPE = " TEXT ";
	private static final String COMMA_SEP = " , ";
	
	/**
	 * Only the id column is a key. INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign each new
	 * row an id it has not used before, even after rows are deleted.
	 */
	public static String CREATE_TABLE  = "CREATE TABLE " + CustomLoggerDataEntry.TABLE_NAME + "(" + 
		CustomLoggerDataEntry.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + COMMA_SEP + 
		CustomLoggerDataEntry.COLUMN_NAME_EVENT + STRING_TYPE + COMMA_SEP + 
		CustomLoggerDataEntry.ACCOUNT_ID + STRING_TYPE + COMMA_SEP +
		CustomLoggerDataEntry.COLUMN_NAME_TIME + REAL_NUMBER_TYPE + COMMA_SEP + 
		CustomLoggerDataEntry.COLUMN_NAME_DATA + TEXT_TYPE + COMMA_SEP +
		CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT + TEXT_TYPE + COMMA_SEP +
		CustomLoggerDataEntry.COLUMN_NAME_STATUS + INTEGER_TYPE + ");" ;
	
	
    /**
     * Table and column names shared by CREATE_TABLE and every helper here. The explicit id column
     * is separate from the BaseColumns _ID constant, which this schema does not use.
     */
    public static abstract class CustomLoggerDataEntry implements BaseColumns {
    	public static final String TABLE_NAME = "customLoggerData";
    	public static final String COLUMN_NAME_ID = "id";
    	public static final String COLUMN_NAME_EVENT = "event";
    	public static final String ACCOUNT_ID = "aid";
    	public static final String COLUMN_NAME_TIME = "tim";
    	public static final String COLUMN_NAME_DATA = "data";
    	public static final String COLUMN_NAME_ATTEMPT = "atmpt";
    	public static final String COLUMN_NAME_STATUS = "stts";
    }
    
    /**
     * Inserts one event as a new queue row and returns its id, or -1 if the insert fails. The
     * event data is stored as the JSON object's string form, which the read helper parses back.
     */
    public static long insertRemoteLog(SQLiteDatabase db , RemoteLogEventData logEvent){
		
		String eventName = logEvent.getEventName();
		String account = logEvent.getAccountId();
		long timestamp = logEvent.getTimestamp();
		String data_obj = logEvent.getEventDataAsJSONObject().toString();
		
		ContentValues values = new ContentValues();
		values.put(CustomLoggerDataEntry.COLUMN_NAME_EVENT, eventName);
		values.put(CustomLoggerDataEntry.ACCOUNT_ID, account);
		values.put(CustomLoggerDataEntry.COLUMN_NAME_TIME, timestamp);
		values.put(CustomLoggerDataEntry.COLUMN_NAME_DATA , data_obj );
		// Every new row starts at attempt 1 and status 0, so it falls within the read helper's
		// attempt <= 5 filter.
		values.put(CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT , 1 );
		values.put(CustomLoggerDataEntry.COLUMN_NAME_STATUS , 0 );
		return db.insert(CustomLoggerDataEntry.TABLE_NAME, "", values);
	}
	
	/**
	 * Inserts all events in one transaction and returns how many were inserted. Example: three
	 * events give 3. If the second insert throws SQLException, the transaction is never marked
	 * successful, so the first row is rolled back too and 0 is returned.
	 */
	public static long insertMultipleRemoteLog(SQLiteDatabase db , ArrayList<RemoteLogEventData> logEvents){
		int ctr = 0;
		db.beginTransaction();
		
		try{
			for( int i = 0 ; i < logEvents.size() ; ++i ){
				ContentValues values = new ContentValues();
				values.put(CustomLoggerDataEntry.COLUMN_NAME_EVENT, logEvents.get(i).getEventName() );
				values.put(CustomLoggerDataEntry.ACCOUNT_ID, logEvents.get(i).getAccountId() );
				values.put(CustomLoggerDataEntry.COLUMN_NAME_TIME, logEvents.get(i).getTimestamp() );
				values.put(CustomLoggerDataEntry.COLUMN_NAME_DATA , logEvents.get(i).getEventDataAsJSONObject().toString() );
				values.put(CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT , 1 );
				values.put(CustomLoggerDataEntry.COLUMN_NAME_STATUS , 0 );
				// insertOrThrow signals failure by throwing instead of returning -1, which sends
				// control to the catch block below.
				long stts = db.insertOrThrow(CustomLoggerDataEntry.TABLE_NAME, "", values);
				
				if ( stts != -1 ){
					ctr += 1;
				}
			}
					
			// This is reached only if every insert succeeded, so endTransaction in the finally
			// block either commits all rows or rolls back all of them.
			db.setTransactionSuccessful();
		}catch( SQLException se ){
			se.printStackTrace();
			// The count is reset so the return value agrees with the rollback.
			ctr = 0;
		}finally{
			db.endTransaction();
		}
		
		return ctr;		
	}
	
	/**
	 * Sets status to the given value on every row whose id is in logIds and returns how many rows
	 * changed. The ids are written into the statement itself, e.g. ["4","9"] gives id in (4,9), so
	 * no selection arguments are passed.
	 */
	public static int updateLogUploadStatus(SQLiteDatabase db , ArrayList<String> logIds , Integer status ){
		
		ContentValues values = new ContentValues();
	
		values.put(CustomLoggerDataEntry.COLUMN_NAME_STATUS , status);
	
		String where = CustomLoggerDataEntry.COLUMN_NAME_ID + " in (" + TextUtils.join(",", logIds) + ")";
		
		return db.update(CustomLoggerDataEntry.TABLE_NAME, values, where , new String[]{} );	
	}
	
	/**
	 * Deletes every row whose id is in logIds and returns the number deleted. The ids are joined
	 * into the statement the same way as in updateLogUploadStatus.
	 */
	public static int removeLogs(SQLiteDatabase db , ArrayList<String> logIds ){
	
		String where = CustomLoggerDataEntry.COLUMN_NAME_ID + " IN (" + TextUtils.join(",", logIds) + ")";
		
		return db.delete(CustomLoggerDataEntry.TABLE_NAME, where, null);
	}
	
	/**
	 * Counts all queued rows by running an unfiltered query and reading the cursor's row count,
	 * then closes the cursor.
	 */
	public static Integer countTotalRows(SQLiteDatabase db ){
		
		String [] proj = {};
		
		Cursor c = db.query(
			CustomLoggerDataEntry.TABLE_NAME ,
			proj,
			null ,
			null, 
			null,   
			null ,
			null
		);
		
		Integer ct = c.getCount();
		c.close();
		return ct;
	}
	
	/**
	 * Writes each map value as the attempt count of the row whose id is its key, all in one
	 * transaction. The return is the number of map entries processed, not the number of rows
	 * matched: {3:2, 7:4} gives 2 even if row 7 no longer exists. Any exception rolls back every
	 * update and returns 0.
	 */
	public static Integer updateAttemptCount(SQLiteDatabase db , HashMap<Integer,Integer> attempts){
		Integer count = 0;
		
		db.beginTransaction();
		
		try{
			
			// The keys are copied into an array so the loop can index them. HashMap order is
			// unspecified, but each update targets its own row, so the order has no effect on the
			// result.
			Integer[] keys = attempts.keySet().toArray(new Integer[attempts.size()]);
			
			for(int i = 0 ; i < keys.length ; ++i){
				ContentValues values = new ContentValues();
				values.put( CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT , attempts.get(keys[i]) );
				// The integer key is written straight into the where clause, e.g. "id = 3", which
				// is why the argument array is empty.
				db.update(CustomLoggerDataEntry.TABLE_NAME, values, "id = " +  keys[i] , new String[]{} );
				count += 1;
			}
		
			db.setTransactionSuccessful();
		}catch( Exception e ){
			e.printStackTrace();
			count = 0;
		}finally{
			db.endTransaction();
		}
		
		return count;
	}
	
	/**
	 * Deletes rows whose attempt is above 5 and returns how many were removed. These are the rows
	 * the read helper skips.
	 */
	public static Integer dropBlacklistedData(SQLiteDatabase db ){
		String where = CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT  + " >5";
		return db.delete(CustomLoggerDataEntry.TABLE_NAME, where, null );
	}
	
	/**
	 * Reads up to size rows whose attempt is at most 5, oldest timestamp first, and turns each
	 * into a RemoteLogEventData that carries its id and attempt count. If any row's data is not
	 * valid JSON, that row is deleted and an empty array is returned.
	 */
	public static  RemoteLogEventData[]  readTopMessageLogsNotBlacklisted(SQLiteDatabase db , Integer size){
		
		String[] projection = {
				CustomLoggerDataEntry.COLUMN_NAME_ID ,
				CustomLoggerDataEntry.ACCOUNT_ID ,
				CustomLoggerDataEntry.COLUMN_NAME_EVENT ,
				CustomLoggerDataEntry.COLUMN_NAME_DATA ,
				CustomLoggerDataEntry.COLUMN_NAME_TIME ,
				CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT
		};
		
		String selection = CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT + " <= 5";
		
		// The seven-argument query() used here has no limit parameter, so the limit is added to
		// the sort text; size 20 gives ORDER BY tim ASC LIMIT 20.
		String sortOrder = CustomLoggerDataEntry.COLUMN_NAME_TIME + " ASC LIMIT " + size;
		
		Cursor c =  db.query(
			CustomLoggerDataEntry.TABLE_NAME ,  	// The table name to query
			projection,                             // The columns to return
			selection,                              // The columns for the WHERE clause
			new String[]{},							// The values for the WHERE clause
			null, 									// don't group the rows
			null,                                   // don't filter by row groups
			sortOrder                               // The sort order
        );
		
		// Sized from the row count, so each row read has its own slot.
		RemoteLogEventData[] response = new RemoteLogEventData[c.getCount()];
		
		Integer index = 0;
	    
	    // Holds the id of the row being read. It is used only to delete that row if its data
	    // is not valid JSON.
	    ArrayList<String> blackListedIds = new ArrayList<String>();
    
        try{
			c.moveToFirst();  
			
			while( !c.isAfterLast() ){
				Integer id = c.getInt( c.getColumnIndex( CustomLoggerDataEntry.COLUMN_NAME_ID ) );
				String eventName = c.getString( c.getColumnIndex( CustomLoggerDataEntry.COLUMN_NAME_EVENT ) );
				Long  timestamp = c.getLong( c.getColumnIndex( CustomLoggerDataEntry.COLUMN_NAME_TIME ) );
				String accountId = c.getString( c.getColumnIndex( CustomLoggerDataEntry.ACCOUNT_ID ) );
				Integer attempt = c.getInt( c.getColumnIndex( CustomLoggerDataEntry.COLUMN_NAME_ATTEMPT ) );
				// The id is recorded before its data is parsed, so a row whose JSON fails is among
				// those deleted. Rows read before it in this call are kept.
				blackListedIds.clear();
				blackListedIds.add( id.toString() );
				// new JSONObject throws JSONException on malformed text, which leaves the loop and
				// jumps to the catch block.
				response[index] = new RemoteLogEventData( id , eventName , timestamp , accountId , new JSONObject( c.getString( c.getColumnIndex( CustomLoggerDataEntry.COLUMN_NAME_DATA ) ) ) ); 	
				response[index].setAttemptCount(attempt);
				index += 1;	
				c.moveToNext();
			}
        }catch( JSONException je ){
        	// remove any invalid log data that has been queried
        	removeLogs(db , blackListedIds );
        	// Returns an empty array rather than a partial one, so rows already built in this call
        	// are dropped from the result. The cursor is still closed by the finally block after
        	// this return.
        	return new RemoteLogEventData[0];
        }finally{
        	c.close();
        }
        
		return response;
	}

}
