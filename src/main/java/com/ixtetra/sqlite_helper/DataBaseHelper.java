/*
 * Static wrappers over the platform SQLiteDatabase and Cursor APIs. The call order is openDB, then
 * execSQL or query, then stepping the cursor with the moveTo methods and reading columns, then
 * queryOff and closeDB. Only execSQL and query catch exceptions, reporting failure as false or
 * null; every other wrapper lets exceptions propagate.
 */
package com.ixtetra.sqlite_helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataBaseHelper {

	public static SQLiteDatabase openDB(String DBPath,int openFlags)
	{
		Log.e("zwwx_log","openDB ");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBPath,null,openFlags);
		// Write-ahead logging is switched on at every open.
		db.enableWriteAheadLogging();
		return db;
	}
	
	public static void closeDB(SQLiteDatabase db)
	{
		db.close();
	}

	/**
	 * Returns false instead of throwing; the error text appears only in the log.
	 */
	public static boolean execSQL(SQLiteDatabase db,String sql_str)
	{
		try
		{
			db.execSQL(sql_str);
		}catch(Exception e)
		{
			Log.e("zwwx_log","execSQL error -> "+e.toString());
			return false;
		}
		
		return true;
	}
	
	public static Cursor query(SQLiteDatabase db,String sql_str,String args)
	{
		Cursor cursor;
		
		// Bind arguments arrive as one string split on '&'. For example, "5&bob" becomes
		// {"5","bob"} for two ? placeholders, so a value containing '&' cannot be bound. Null
		// means no arguments.
		String[] str_args = null;
		if(args != null)
		{
			str_args = args.split("&");
		}
		
		try
		{
			cursor = db.rawQuery(sql_str, str_args);
		}catch(Exception e)
		{
			Log.e("zwwx_log","query error -> "+e.toString());
			// Callers must check for null before passing the result to the cursor wrappers.
			return null;
		}
		
		return cursor;
	}
	
	/**
	 * Each cursor returned by query needs this call to release it.
	 */
	public static void queryOff(Cursor cursor)
	{
		cursor.close();
	}
	
	public static boolean moveToFirst(Cursor cursor)
	{
		return cursor.moveToFirst();
	}
	
	public static boolean moveToLast(Cursor cursor)
	{
		return cursor.moveToLast();
	}
	
	public static boolean moveToNext(Cursor cursor)
	{
		return cursor.moveToNext();
	}
	
	public static boolean moveToPosition(Cursor cursor,int position)
	{
		return cursor.moveToPosition(position);
	}
	
	public static int getColumnCount(Cursor cursor)
	{
		return cursor.getColumnCount();
	}
	
	public static String getColumnName(Cursor cursor,int column)
	{
		return cursor.getColumnName(column);
	}
	
	public static int getCount(Cursor cursor)
	{
		return cursor.getCount();
	}
	
	public static int getFieldType(Cursor cursor,int col_idx)
	{
		return cursor.getType(col_idx);
	}
	
	/**
	 * Converts the column to text by its stored type: integer 42 gives "42" and real 1.5 gives
	 * "1.5". SQL NULL gives null, and so does a blob, which matches no case.
	 */
	public static String getColumnValue(Cursor cursor,int column_id)
	{
		int type;
		type = cursor.getType(column_id);
		switch (type)
		{
			case Cursor.FIELD_TYPE_NULL: 
				return null;
				
			case Cursor.FIELD_TYPE_INTEGER: 
				return String.valueOf(cursor.getLong(column_id));
				
			case Cursor.FIELD_TYPE_FLOAT: 
				return String.valueOf(cursor.getDouble(column_id));
				
			case Cursor.FIELD_TYPE_STRING: 
				return cursor.getString(column_id);	
		}
		
		return null;
	}
	
	public static int getInt(Cursor cursor ,int col_idx)
	{
		return cursor.getInt(col_idx);
	}
	
	/**
	 * Reads the column at double precision.
	 */
	public static double getFloat(Cursor cursor,int col_idx)
	{
		return cursor.getDouble(col_idx);
	}
	
	public static String getString(Cursor cursor,int col_idx)
	{
		return cursor.getString(col_idx);
	}
	
	public static byte[] getBlob(Cursor cursor,int col_idx)
	{
		return cursor.getBlob(col_idx);
	}
}
