/*
 * Static slots, one per share platform, written by the setters and read by the getters with no
 * checks; each getter returns null until its setter runs, and a later set replaces the value.
 */
package com.nd.util;

/**
 * Description :分享平台使用的 AppId / AppKey，由 ShareSdk 设置，平台实现读取
 */
public class ShareParams {
    private static String wxAppId;
    private static String qqAppId;
    private static String wbAppKey;

    public static String getWxAppId() {
        return wxAppId;
    }

    public static void setWxAppId(String appId) {
        wxAppId = appId;
    }

    public static String getQqAppId() {
        return qqAppId;
    }

    public static void setQqAppId(String appId) {
        qqAppId = appId;
    }

    public static String getWbAppKey() {
        return wbAppKey;
    }

    public static void setWbAppKey(String appKey) {
        wbAppKey = appKey;
    }
}
