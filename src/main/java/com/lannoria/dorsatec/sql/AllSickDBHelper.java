/*
 * Manages the table sick in dorsatec2.db, which holds an auto-increment id, a text name and four
 * blob columns. It offers delete-all, raw SQL execution and queries that return cursors. Each
 * operation first asks SQLiteOpenHelper for a database and stores it in the public db field, which
 * close shuts before closing the helper itself. The public orderby field is applied as the ORDER
 * BY clause of every query, and null means no ordering.
 */
package com.lannoria.dorsatec.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannoria.shareAD.util.Log;

/**
 * Helper for the table sick in dorsatec2.db. OfficesDBHelper opens the same file at the same
 * version. SQLiteOpenHelper calls onCreate only when the file is new, so onOpen calls it too and
 * each helper's table is there whichever helper opens the file first.
 */
public class AllSickDBHelper extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "sick";
	public static final String ID = "_id";
	public static final String SICK_NAME = "sickname";
	public static final String SICK_NAME_Y_E = "sickname_y_e";
	public static final String SICK_NAME_Y_Z = "sickname_y_z";
	public static final String SICK_NAME_N_E = "sickname_n_e";
	public static final String SICK_NAME_N_Z = "sickname_n_z";
	
	/**
	 * These positions follow the column order of the CREATE statement and hold for the cursors
	 * returned here, which request all columns.
	 */
	public static final int ID_INDEX = 0;
	public static final int SICK_NAME_INDEX = 1;
	public static final int SICK_NAME_Y_E_INDEX = 2;
	public static final int SICK_NAME_Y_Z_INDEX = 3;
	public static final int SICK_NAME_N_E_INDEX = 4;
	public static final int SICK_NAME_N_Z_INDEX = 5;

	private static final int DATABASE_VERSION = 1; // 版本
	private static String TAG = "AllSickDBHelper";
	
    public SQLiteDatabase db;
    public String orderby = null;

	public AllSickDBHelper(Context context) throws SQLException {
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

        // IF NOT EXISTS lets onOpen call this on every open without failing when the table is
        // already there.
        String createTableSql = "CREATE TABLE IF NOT EXISTS " +TABLE_NAME + " ("
        + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + SICK_NAME + " TEXT,"
        + SICK_NAME_Y_E + " blob,"
        + SICK_NAME_Y_Z + " blob,"
        + SICK_NAME_N_E + " blob,"
        + SICK_NAME_N_Z + " blob );";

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

		// Only this table is dropped; the offices table in the same file is left as it is.
		String sql = "drop table if exists " + TABLE_NAME;
    	db.execSQL(sql);		
		onCreate(db);
	}

    public void deleteAll() throws SQLException {
        db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    
   /**
     * 获取sick表的所有记录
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
        // The value is bound to the placeholder rather than pasted into the SQL, while the column
        // name in key is concatenated as given.
        Cursor c = db.query(TABLE_NAME, null,key+"=?",
                args, null, null,orderby);
        return c;
    }



    public Cursor select(String key,String value[]) throws SQLException {
        db = this.getReadableDatabase();
        // Here key is the whole WHERE clause and value holds its bound arguments, e.g. key
        // "sickname=? OR sickname=?" with two names. The number of ? marks must match the array
        // length.
        Cursor c = db.query(TABLE_NAME, null, key,
                value, null, null,orderby);
        return c;
    }

    public void insert(String SQL) {
        db = this.getWritableDatabase();
        db.execSQL(SQL);
    }
}
