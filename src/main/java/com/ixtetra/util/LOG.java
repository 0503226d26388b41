/*
 * Writes info and error lines to the Android log under one fixed tag.
 */
package com.ixtetra.util;

import android.util.Log;

public class LOG
{
	private static final String TAG = "zwwx_log";
	
	public static void i(String msg)
	{
		Log.i(TAG, msg);
	}
	
	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}
}
