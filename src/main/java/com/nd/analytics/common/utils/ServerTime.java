/*
 * Keeps a server-aligned clock in seconds. setServerTime stores the server time together with the
 * monotonic seconds since boot at that moment. getServerTime then adds the seconds elapsed since
 * that sync to the stored value, so changes to the device wall clock do not shift it. Before any
 * sync it falls back to the device's epoch seconds, so callers should pass server time in seconds
 * to keep both paths in the same unit.
 */
package com.nd.analytics.common.utils;

import android.os.SystemClock;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class ServerTime {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static long serverBaseSeconds = 0;
	private static long elapsedAtSync = 0; // monotonic clock

    public static void setServerTime(long serverTime) {
        if (PatchProxy.proxy(new Object[]{new Long(serverTime)}, null, changeQuickRedirect, true, 86, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        serverBaseSeconds = serverTime;
        elapsedAtSync = getElapsedSeconds();
    }

    public static long getServerTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 87, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Zero in either field means no sync. Example: base 1000 synced at elapsed 50 and read at
        // elapsed 80 gives 1030. A sync in the first second after boot stores elapsed 0 and is
        // treated as no sync.
        if (serverBaseSeconds != 0 && elapsedAtSync != 0) {
			return serverBaseSeconds + getElapsedSeconds() - elapsedAtSync;
		}
		return System.currentTimeMillis() / 1000;
	}

	private static long getElapsedSeconds(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 88, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
		// Integer division drops the milliseconds, so results move in whole seconds.
		return SystemClock.elapsedRealtime() / 1000;
	}
}
