/*
 * Supplies the current time as a Date, in epoch seconds or in milliseconds, and converts a given
 * Date to epoch seconds. Each static method first calls PatchProxy with its own numeric id and
 * argument types; if the result is supported, that value is cast and returned, otherwise the local
 * body runs. Second values come from milliseconds by integer division.
 */
package com.lh.ui.net.util;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    // Hot-patch hook: when a patch supports a method, its result replaces the original body
    public static ChangeQuickRedirect changeQuickRedirect;

    public DateUtil() {
    }

    public static Date getNow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1213, new Class[0],
                Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        return new Date(System.currentTimeMillis());
    }

    public static Date getCurrentDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1214, new Class[0],
                Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        // Calendar.getInstance() holds the current instant, so this gives the same moment as
        // getNow, only read through the default-zone calendar.
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    public static long getCurrentDateStamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1215, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Going through getCurrentDateStampMillis means a patch of that method also changes this
        // result; the division truncates, so 1999 ms gives 1 second.
        return getCurrentDateStampMillis() / 1000L;
    }

    public static long getCurrentDateStampMillis() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1216, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return System.currentTimeMillis();
    }

    public static long getCurrentDateStamp(Date date) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 1217,
                new Class[]{Date.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Delegates to getDateStamp, so a patch there also reaches this method.
        return getDateStamp(date);
    }

    public static long getDateStamp(Date date) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 1218,
                new Class[]{Date.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A null date throws NullPointerException; for times before the epoch, division truncates
        // toward zero, so -1500 ms gives -1, not -2.
        return date.getTime() / 1000L;
    }
}
