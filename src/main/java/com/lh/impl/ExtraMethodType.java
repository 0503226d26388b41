/*
 * Collects string keys for extra operations: reading the channel name or class name, emulator
 * detection, passing other custom methods, and setting a crash-report app key.
 */
package com.lh.impl;

public interface ExtraMethodType {
	public static final String     		OMNI_GET_CHANNEL_NAME       = "OMNI_GET_CHANNEL_NAME"; //获取当前联运渠道的名称
	public static final String          OMNI_CHECK_IS_EMULATOR      = "OMNI_CHECK_IS_EMULATOR"; //模拟器检测
	public static final String     		OMNI_INVOKE_METHOD          = "OMNI_INVOKE_METHOD"; //其它自定义方法请从这儿传入
	public static final String     		OMNI_GET_CPSNAME            = "OMNI_GET_CPSNAME"; //获取当前联运渠道类名
	public static final String     		ACTION_SET_CRASHEYE_APP_KEY  = "SET_CRASHEYE_APP_KEY"; //设置 crasheye 的 app key
}
