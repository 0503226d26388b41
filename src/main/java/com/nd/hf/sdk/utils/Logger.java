/*
 * Passes debug, info and error messages straight to android.util.Log under the caller's tag.
 */
package com.nd.hf.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
