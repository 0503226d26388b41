// Stand-in for TalkingData's ad-tracking SDK com.tendcloud.appcpa, which no registry serves: each
// call is logged instead of being sent to TalkingData.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";
    private static boolean verbose = true;

    public static void setVerboseLogDisable() {
        verbose = false;
    }

    public static void init(Context context, String appId, String channel) {
        log("init appId=" + appId + " channel=" + channel);
    }

    public static void onRegister(String accountId) {
        log("register " + accountId);
    }

    public static void onLogin(String accountId) {
        log("login " + accountId);
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        log("pay " + accountId + " order=" + orderId + " amount=" + amount + " " + currencyType + " via " + payType);
    }

    public static void onCreateRole(String role) {
        log("createRole " + role);
    }

    private static void log(String message) {
        if (verbose) {
            Log.d(TAG, message);
        }
    }
}
