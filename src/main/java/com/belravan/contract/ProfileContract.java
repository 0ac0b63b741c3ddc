/*
 * Defines the SQLite table that holds profiles, plus static helpers that read and write its rows
 * through a SQLiteDatabase supplied by the caller. CREATE_TABLE and DELETE_TABLE are built from
 * the ProfileEntry constants, and every query uses the same constants, so a column name changed
 * there changes it everywhere in this class. Reads turn cursor rows into Profile objects built
 * from id, primary name, role and picture. Writes build ContentValues and match rows on the id
 * column. No state is kept between calls: the caller owns the database and any transaction, and
 * the read methods close their cursors before returning.
 */
package com.belravan.contract;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.belravan.model.Profile;

import java.util.ArrayList;
import java.util.Collections;

public class ProfileContract {

	private static final String TEXT_TYPE = " TEXT ";
	/**
	 * Each type fragment is padded with spaces so it can be joined straight after a column name;
	 * SQLite gives VARCHAR(200) TEXT affinity and does not enforce the length.
	 */
	private static final String STRING_TYPE = " VARCHAR(200) ";
	private static final String NUMBER_TYPE = " INTEGER ";
	/**
	 * The padded separator makes column definitions read like "id VARCHAR(200)  , aid VARCHAR(200)
	 * ..."; SQLite ignores the extra spaces.
	 */
	private static final String COMMA_SEP = " , ";
	
	/**
	 * No column is a primary key or unique, so the schema lets two rows share an id. fetchProfile
	 * treats "not exactly one row" as not found.
	 */
	public static String CREATE_TABLE  = "CREATE TABLE " + ProfileEntry.TABLE_NAME + "(" + 
		ProfileEntry.COLUMN_NAME_ENTRY_ID + STRING_TYPE + COMMA_SEP + 
		ProfileEntry.COLUMN_NAME_ACCOUNT_ID + STRING_TYPE + COMMA_SEP + 
		ProfileEntry.COLUMN_NAME_PRIMARY_NAME + STRING_TYPE + COMMA_SEP +
		ProfileEntry.COLUMN_NAME_SECONDARY_NAME + STRING_TYPE + COMMA_SEP +
		ProfileEntry.COLUMN_NAME_ROLE + NUMBER_TYPE + COMMA_SEP +
		ProfileEntry.COLUMN_NAME_CLASS + NUMBER_TYPE + COMMA_SEP +
		ProfileEntry.COLUMN_NAME_SCHOOL_ID + STRING_TYPE + COMMA_SEP +
		ProfileEntry.COLUMN_NAME_PROFILE_PIC + STRING_TYPE + ");" ;
	
	/**
	 * IF EXISTS makes the drop do nothing when the table was never created, so it can run safely
	 * on a fresh database before CREATE_TABLE.
	 */
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + ProfileEntry.TABLE_NAME + ";";
	
    /**
     * Holds the table and column names that the schema strings and every query share. Implementing
     * BaseColumns also brings in the _ID and _COUNT constants, but the schema here does not create
     * columns with those names.
     */
    public static abstract class ProfileEntry implements BaseColumns {
    	public static final String TABLE_NAME = "profiles";
    	public static final String COLUMN_NAME_ENTRY_ID = "id";
    	public static final String COLUMN_NAME_ACCOUNT_ID = "aid";
    	public static final String COLUMN_NAME_PRIMARY_NAME = "nam";
    	public static final String COLUMN_NAME_SECONDARY_NAME = "cnam";
    	public static final String COLUMN_NAME_ROLE = "role";
    	public static final String COLUMN_NAME_CLASS = "clss";
    	public static final String COLUMN_NAME_SCHOOL_ID = "sid";
    	public static final String COLUMN_NAME_PROFILE_PIC = "ppic";
    }
  
    
    /**
     * Looks up the row whose id equals entryId and maps its id, primary name, role and picture
     * into a Profile. Example: if two rows were stored with id "p1", getCount() is 2 and the
     * method returns null even though data exists.
     */
    public static Profile fetchProfile(SQLiteDatabase db , String entryId){
		String[] projection = {
			ProfileEntry.COLUMN_NAME_ENTRY_ID ,
			ProfileEntry.COLUMN_NAME_PRIMARY_NAME ,
			ProfileEntry.COLUMN_NAME_ROLE ,
			ProfileEntry.COLUMN_NAME_PROFILE_PIC
		};
		
		// The id is bound through the ? placeholder, so it is passed as an argument and is never
		// spliced into the SQL text.
		String selection = ProfileEntry.COLUMN_NAME_ENTRY_ID + " = ?";
		
		// An empty sort order adds no ORDER BY clause to the query.
		String sortOrder = "";
		
		Cursor c =  db.query(
			ProfileEntry.TABLE_NAME ,  				// The table name to query
		    projection,                             // The columns to return
		    selection,                              // The columns for the WHERE clause
		    new String[]{ String.valueOf(entryId) },	// The values for the WHERE clause
		    null, 									// don't group the rows
		    null,                                   // don't filter by row groups
		    sortOrder                               // The sort order
        );
        
        // Zero matches and several matches both count as not found. The cursor is closed here
        // because this early return skips the close further down.
        if ( c.getCount() != 1 ){
        	c.close();
        	return null;
        }
        
        // Moves onto the only row. Without this step the getters would read from the position
        // before the first row and throw.
        c.moveToFirst();
        
        // Each column is found by name through getColumnIndex, so the order of the projection does
        // not matter; role is read as an int.
        Profile p = new Profile(
        	c.getString( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID ) ) ,
			c.getString( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  ) ) ,
			c.getInt( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_ROLE  ) ) ,
			c.getString( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_PROFILE_PIC  ) ));
			
		c.close();
		
		return p;
	}
    
    /**
     * Returns a Profile for every row whose id is in entryIds, in the order the cursor yields the
     * rows, which need not match the list. Example: for ids [a, b, c] where only a and c are
     * stored, the result has two elements; an id stored on two rows gives two elements.
     */
    public static Profile[] fetchProfiles(SQLiteDatabase db , ArrayList<String> entryIds ){
		String[] projection = {
				ProfileEntry.COLUMN_NAME_ENTRY_ID ,
				ProfileEntry.COLUMN_NAME_ACCOUNT_ID ,
				ProfileEntry.COLUMN_NAME_PRIMARY_NAME ,
				ProfileEntry.COLUMN_NAME_SECONDARY_NAME ,
				ProfileEntry.COLUMN_NAME_ROLE ,
				ProfileEntry.COLUMN_NAME_CLASS ,
				ProfileEntry.COLUMN_NAME_SCHOOL_ID ,
				ProfileEntry.COLUMN_NAME_PROFILE_PIC
			};
		
		// one bound placeholder per requested id
		String selection = ProfileEntry.COLUMN_NAME_ENTRY_ID + " IN ( " + TextUtils.join(",", Collections.nCopies(entryIds.size(), "?")) + ")";
		// For three ids the selection reads "id IN ( ?,?,?)", and this array holds the three ids
		// in list order, one per placeholder.
		String[] selectionArgs = new String[entryIds.size()];
		for( int i = 0 ; i < entryIds.size() ; ++i ){
			selectionArgs[i] = String.valueOf(entryIds.get(i));
		}
		
		String sortOrder = "";
		
		Cursor c =  db.query(
			ProfileEntry.TABLE_NAME ,  				// The table name to query
		    projection,                             // The columns to return
		    selection,                              // The columns for the WHERE clause
		    selectionArgs,						    // The values for the WHERE clause
		    null, 									// don't group the rows
		    null,                                   // don't filter by row groups
		    sortOrder                               // The sort order
        );
        
        // The array is sized from the row count, so it has exactly one slot per returned row.
        Profile[] profiles = new Profile[c.getCount()];
        
        Integer index = 0;
        // On an empty cursor moveToFirst leaves it after the last row, so the loop below does not
        // run and an empty array is returned.
        c.moveToFirst();
        
        while( !c.isAfterLast() ){
        	profiles[index] = new Profile(
        		c.getString( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID ) ) ,
				c.getString( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  ) ) ,
				c.getInt( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_ROLE  ) ) ,
				c.getString( c.getColumnIndex( ProfileContract.ProfileEntry.COLUMN_NAME_PROFILE_PIC  ) ));
			
			// index keeps the array slot in step with the cursor row; both advance once per pass.
			index += 1;
			c.moveToNext();	
        }
		
		c.close();
		return profiles;
	}
	
	/**
	 * Updates name, picture and role. If the update touched no row, a new row is
	 * inserted instead. Returns the number of rows updated, otherwise the new row id, or -1 if
	 * the insert fails.
	 */
	public static long updateOrInsert(SQLiteDatabase db , String entryId , String newDisplayName , String newImageUrl ,Integer role ){
		// The update changes only name, picture and role, so the id of every matched row stays as
		// it is.
		ContentValues values = new ContentValues();
		
		values.put(ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME , newDisplayName);
		values.put( ProfileContract.ProfileEntry.COLUMN_NAME_PROFILE_PIC , newImageUrl);
		values.put( ProfileContract.ProfileEntry.COLUMN_NAME_ROLE , role);
		
		String where = ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID + " = ?";
		String[] selectionArgs = { entryId };
	
		// update returns how many rows it changed. With duplicate ids this can be more than one,
		// and that count is what the method returns.
		Integer count = db.update(
        	ProfileContract.ProfileEntry.TABLE_NAME,
    		values,
    		where,
    		selectionArgs);
    		
    	// Only a zero count leads to the insert, so no second row is added when the id already
    	// exists on any row.
    	if( count == 0 ){
    		values = new ContentValues();
    		values.put(ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  , newDisplayName);
    		// The insert path is the only place this method writes the id column, which the new
    		// row needs so later lookups can find it.
    		values.put( ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID , entryId);
    		values.put( ProfileContract.ProfileEntry.COLUMN_NAME_ROLE , role);
    		values.put( ProfileContract.ProfileEntry.COLUMN_NAME_PROFILE_PIC , newImageUrl);
    		// The empty nullColumnHack only matters for an empty ContentValues. That cannot happen
    		// here, because four values are always put.
    		return db.insert(ProfileContract.ProfileEntry.TABLE_NAME, "", values );
    	}
    	
    	return count;
	}
    
    /**
     * Same update-or-insert as the overload above, but without the picture. An update leaves the
     * stored picture as it is, and an inserted row is given no picture value, so its ppic column
     * is NULL.
     */
    public static long updateOrInsert(SQLiteDatabase db , String entryId , String newDisplayName , Integer role ){
		ContentValues values = new ContentValues();
		values.put(ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  , newDisplayName);
		values.put( ProfileContract.ProfileEntry.COLUMN_NAME_ROLE , role );
		String where = ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID + " = ?";
		String[] selectionArgs = { entryId };
		Integer count = db.update(
            ProfileContract.ProfileEntry.TABLE_NAME,
				values,
				where,
				selectionArgs);
		
		if( count == 0 ){
			values = new ContentValues();
			values.put(ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  , newDisplayName);
			values.put( ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID , entryId);
			values.put( ProfileContract.ProfileEntry.COLUMN_NAME_ROLE , role);
			// Returns the new row id, or -1 if the insert fails.
			return db.insert(ProfileContract.ProfileEntry.TABLE_NAME, "", values );
		}
		
		return count;
	}
    
    /**
     * Renames every row whose id matches and leaves role and picture as stored. Returns the number
     * of rows changed, which is 0 when the id is absent; this method never inserts.
     */
    public static long update(SQLiteDatabase db , String entryId , String newDisplayName){
		ContentValues values = new ContentValues();
		values.put(ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  , newDisplayName);
		String where = ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID + " = ?";
		String[] selectionArgs = { entryId };	
		return db.update( 
        	ProfileContract.ProfileEntry.TABLE_NAME, 
    		values, 
    		where, 
    		selectionArgs);
	}
	
	/**
	 * Changes name and picture together on matching rows and returns the number changed. Role is
	 * left as it is, and a missing id adds no row.
	 */
	public static long update(SQLiteDatabase db , String entryId , String newDisplayName , String newImageUrl){
        ContentValues values = new ContentValues();
        values.put(ProfileContract.ProfileEntry.COLUMN_NAME_PRIMARY_NAME  , newDisplayName);
        values.put( ProfileContract.ProfileEntry.COLUMN_NAME_PROFILE_PIC , newImageUrl);
        String where = ProfileContract.ProfileEntry.COLUMN_NAME_ENTRY_ID + " = ?";
        String[] selectionArgs = { entryId };	
        return db.update( 
        	ProfileContract.ProfileEntry.TABLE_NAME, 
    		values, 
    		where, 
    		selectionArgs);
	}
}
