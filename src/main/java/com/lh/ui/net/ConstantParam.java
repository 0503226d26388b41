/*
 * Holds shared session and account values as mutable statics for the whole process.
 */
package com.lh.ui.net;

public class ConstantParam {
	public static String des_key;

	public static String appId = "";

	public static String platformId = "";

	public static String session_id;
	public static String sessionId = "";

	public static String accountId = "";

	public static String accountName = "";

}
