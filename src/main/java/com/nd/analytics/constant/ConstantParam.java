/*
 * Process-wide mutable settings held in static fields, read by events when they stamp entities,
 * sign payloads and choose the payload encoding.
 */
package com.nd.analytics.constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConstantParam {

    public static String app_id = "";
    public static String app_key = "";
    public static String channel = "";
    public static String adChannel = "";
    public static String device_type = "";
    public static String externalSdkSessionId;
    public static int heart_interval = 300;

    //上报禁用map   key-类型  value-true-禁用  false -不禁用
    public static Map<String, Boolean> forbidMap = new ConcurrentHashMap<>();

    public static String sessionId;
    public static String identityCode;

    public static String api_version = Constant.API_VERSION;
}
