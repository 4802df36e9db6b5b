/*
 * Manages the table offices in dorsatec2.db, pairing an auto-increment id with an office name in a
 * text column and a sick name in a blob column. Each operation gets a database from
 * SQLiteOpenHelper and keeps it in the public db field, which close shuts before closing the
 * helper. Queries return cursors over all columns, ordered by the public orderby field when it is
 * not null.
 */
package com.lannoria.dorsatec.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannoria.shareAD.util.Log;

/**
 * Helper for the table offices in dorsatec2.db, the same file and version as AllSickDBHelper.
 * onCreate runs when the file is first created and again at each open, so each helper's table is
 * there whichever helper opens the file first.
 */
public class OfficesDBHelper extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "offices";
	public static final String ID = "_id";
	public static final String OFFICE_NAME = "office";
	public static final String SICK_NAME = "sickName";
	
	/**
	 * Positions follow the column order of the CREATE statement: _id 0, office 1, sickName 2.
	 */
	public static final int ID_INDEX = 0;
	public static final int OFFICE_NAME_INDEX = 1;
	public static final int SICK_NAME_INDEX = 2;

	private static final int DATABASE_VERSION = 1; // 版本
	private static String TAG = "AllSickDBHelper";
	
    public SQLiteDatabase db;
    public String orderby = null;

	public OfficesDBHelper(Context context) throws SQLException {
		super(context, "dorsatec2.db", null, DATABASE_VERSION);
	}

	@Override
	public void close() {
		if (db != null){
			db.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) throws SQLException {
		Log.d(TAG, "AllCityDBHelper Create");

        // IF NOT EXISTS keeps the call from onOpen harmless once the table exists.
        String createTableSql = "CREATE TABLE IF NOT EXISTS " +TABLE_NAME + " ("
        + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + OFFICE_NAME + " TEXT,"
        + SICK_NAME + " blob );";

        db.execSQL(createTableSql);   
 	
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// the other helper may have created the file, and then onCreate never ran here
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			throws SQLException {

		// Drops only offices; the sick table in the same file stays.
		String sql = "drop table if exists " + TABLE_NAME;
    	db.execSQL(sql);		
		onCreate(db);
	}

    public void deleteAll() throws SQLException {
        db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    
   /**
     * 获取offices表的所有记录
     * @return
     * @throws SQLException
     */
    public Cursor selectAll() throws SQLException {
        db = this.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null,
        		orderby);
        return c;
    }

    public Cursor select() throws SQLException {
        db = this.getReadableDatabase();
        return db.query(TABLE_NAME, null, null, null, null, null,orderby);
    }

    public Cursor select(String key,String value) throws SQLException {
        final String[] args = { value };
        db = this.getReadableDatabase();
        // key names a column and is concatenated into the clause, while value is bound to the ?,
        // e.g. key "office" with one office name.
        Cursor c = db.query(TABLE_NAME, null,key+"=?",
                args, null, null,orderby);
        return c;
    }



    public Cursor select(String key,String value[]) throws SQLException {
        db = this.getReadableDatabase();
        // key is used as the entire WHERE clause, so its number of ? marks must match the length
        // of value.
        Cursor c = db.query(TABLE_NAME, null, key,
                value, null, null,orderby);
        return c;
    }

    public void insert(String SQL) {
        // Runs the statement as given on the writable database and returns nothing, so reads go
        // through the select methods.
        db = this.getWritableDatabase();
        db.execSQL(SQL);
    }

}
