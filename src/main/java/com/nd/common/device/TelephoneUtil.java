/*
 * Reads the device IMEI and subscriber id from the system TelephonyManager and caches each in a
 * static field. Later calls return the cache without touching the Context. Both getters lock on
 * the class, so concurrent first calls perform a single lookup.
 */
package com.nd.common.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {

    private static String imei;
    private static String imsi;

    public static String getImei(Context context) {
        synchronized (TelephoneUtil.class) {
            // Only a null field triggers a lookup, so a null from getDeviceId is retried on the
            // next call.
            if (imei == null) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        imei = tm.getDeviceId();
                    }
                } catch (Exception e) {
                    // Any exception, such as a denied permission, stores "", which is non-null, so
                    // that failure is never retried.
                    imei = "";
                }
            }

        }
        return imei;
    }

    public static String getImsi(Context context) {
        synchronized (TelephoneUtil.class) {
            if (imsi == null) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    // A null manager raises NullPointerException here, which the catch turns into
                    // a cached empty string.
                    imsi = tm.getSubscriberId();

                } catch (Exception e) {
                    imsi = "";
                }
            }
        }
        return imsi;
    }

}
