/*
 * Static logging gate over android.util.Log with four levels, debug to error, numbered 1 to 4.
 * Each method first passes its arguments to PatchProxy.proxy and returns at once when the result
 * reports isSupported. Otherwise it logs only if debug mode is on or its level number is at least
 * logLevel. With logLevel at 4, only error gets through while debug mode is off, and
 * setDebugEnabled(true) lets all four through. The context argument is never read.
 */
package com.nd.analytics.common.utils;

import android.content.Context;
import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

/**
 * 日志
 */
public class Logger {
	public static ChangeQuickRedirect changeQuickRedirect;
	// 低于该级别的日志仅在调试模式下输出
	private static int logLevel = 4;
	private static boolean flag;
    public static void debug(Context context, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{context, tag, msg}, null, changeQuickRedirect, true, 31, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With the default logLevel of 4, level 1 only passes when debug mode is on; it would pass
        // on its own only if logLevel were 1 or lower.
        if (isDebugEnabled() || 1 >= logLevel) {
            Log.d(tag, msg);
        }
    }

    public static void info(Context context, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{context, tag, msg}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebugEnabled() || 2 >= logLevel) {
            Log.d(tag, msg);
        }
    }

    public static void warn(Context context, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{context, tag, msg}, null, changeQuickRedirect, true, 33, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebugEnabled() || 3 >= logLevel) {
            Log.w(tag, msg);
        }
	}

    public static void error(Context context, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{context, tag, msg}, null, changeQuickRedirect, true, 34, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Error is the one level that meets the default threshold of 4, so it logs whatever the
        // debug flag says.
        if (isDebugEnabled() || 4 >= logLevel) {
            Log.e(tag, msg);
        }
    }

    private static synchronized boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * Writes the same static field that isDebugEnabled reads, so the change applies to every later
	 * log call in the process.
	 */
	public static void setDebugEnabled(boolean isEnabled) {
        debugEnabled = isEnabled;
    }

	/**
	 * Declared after the methods, but static fields are set when the class loads, so the first log
	 * call already sees false.
	 */
	private static boolean debugEnabled = false;
}
