// Stand-in for the Reyun tracking (attribution) SDK: keeps what the app reports, in order, as
// "event:value" lines, and logs them; nothing leaves the device.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracking {
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static boolean debug;
    private static final String DEVICE_ID = java.util.UUID.randomUUID().toString();

    private Tracking() {
    }

    /** What was reported since the process started. */
    public static List<String> getEvents() {
        return EVENTS;
    }

    private static void record(String event) {
        EVENTS.add(event);
        if (debug) Log.d("Tracking", event);
    }

    public static void preInit(Context context, String appKey) {
        record("preInit:" + appKey);
    }

    /** This install's tracking id (read by the analytics SDK's device info). */
    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
        record("init:" + parameters.appKey + "/" + parameters.channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register:" + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("payment:" + transactionId + "/" + paymentType + "/" + currencyType + "/" + currencyAmount);
    }

    public static void exitSdk() {
        record("exit");
    }
}
