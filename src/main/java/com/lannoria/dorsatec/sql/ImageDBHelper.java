/*
 * Manages the table sick_image in its own file, dorsatec1.db, holding an id, two encrypted names
 * and the raw bytes of a JPEG asset. The insert that takes a context reads the asset named after
 * the image, encrypts both names with the key from Constants and stores the row. The other methods
 * delete rows, run raw SQL or return cursors ordered by the public orderby field. Queries here
 * open their database into a local variable, so the public db field is set only from outside, and
 * close shuts it only in that case.
 */
package com.lannoria.dorsatec.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannoria.shareAD.util.Log;
import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper for the table sick_image in its own file, dorsatec1.db.
 */
public class ImageDBHelper extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "sick_image";
	public static final String ID = "_id";
	public static final String IMAGE_NAME = "imagename";
	public static final String IMAGE_NAME_E = "imagename_e";
	public static final String IMAGE = "image";
	
	/**
	 * Positions follow the column order of the CREATE statement below.
	 */
	public static final int ID_INDEX = 0;
	public static final int IMAGE_NAME_INDEX = 1;
	public static final int IMAGE_NAME_E_INDEX = 2;
	public static final int IMAGE_INDEX = 3;

	private static final int DATABASE_VERSION = 1; // 版本
	private static String TAG = "AllSickDBHelper";
	
    public SQLiteDatabase db;
    public String orderby = null;

	public ImageDBHelper(Context context) throws SQLException {
		super(context, "dorsatec1.db", null, DATABASE_VERSION);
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

        // This is a plain CREATE TABLE and there is no onOpen hook, so it runs only on a new file
        // or after onUpgrade drops the table.
        String createTableSql = "CREATE TABLE " +TABLE_NAME + " ("
        + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + IMAGE_NAME + " TEXT,"
        + IMAGE_NAME_E + " blob,"
        + IMAGE + " blob)";

		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			throws SQLException {

		String sql = "drop table if exists " + TABLE_NAME;
    	db.execSQL(sql);		
		onCreate(db);
	}

    public void deleteAll() throws SQLException {
        this.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    
   /**
     * 获取sick_image表的所有记录
     * @return
     * @throws SQLException
     */
    public Cursor selectAll() throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null,
        		orderby);
        return c;
    }

    public Cursor select() throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(TABLE_NAME, null, null, null, null, null,orderby);
    }


    public Cursor select(String key,String value) throws SQLException {
        final String[] args = { value };
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null,key+"=?",
                args, null, null,orderby);
        return c;
    }



    /**
     * key is the full WHERE clause and value supplies its ? arguments in order.
     */
    public Cursor select(String key,String value[]) throws SQLException {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, key,
                value, null, null,orderby);
        return c;
    }


    public void insert(String SQL) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(SQL);
    }
    
    /**
     * Stores both names encrypted with Constants.key next to the raw bytes of the asset named
     * after imageName with .jpg appended. Returns the new row id, or -1 if the insert fails.
     */
    public long insert(String imageName,String imageNameE, Context mContext) throws Exception {
        SQLiteDatabase db = this.getWritableDatabase();
    	Encrypt ec = new Encrypt(Constants.key);
    	
    	InputStream f = null;
    	byte[] in2b = null;
		try {
			f =mContext.getAssets().open(imageName+".jpg");
	    	ByteArrayOutputStream swapStream = new ByteArrayOutputStream(); 
	    	byte[] buff = new byte[100]; 
	    	int   rc = 0; 
			// Copies the asset up to 100 bytes per read until read returns -1; a 250-byte file,
			// for example, might take reads of 100, 100 and 50.
			while ((rc = f.read(buff, 0, 100))>0){         
				swapStream.write(buff, 0, rc); 
			} 
			in2b = swapStream.toByteArray();
		} catch (IOException e1) {
			Log.i("getAssets>>>>>>>>>>>>>>>",imageName);
			e1.printStackTrace();
		} finally {
			if (f != null) {
				// An IOException from close here ends the method before the insert.
				f.close();
			}
		}

        ContentValues cv = new ContentValues();
        cv.put(IMAGE_NAME, ec.encryptData(imageName));
        cv.put(IMAGE_NAME_E, ec.encryptData(imageNameE));
        cv.put(IMAGE, in2b);

        long result = db.insert(TABLE_NAME,null,cv);
        return result;
   }
    
}
