/*
 * Wraps TalkingData ad tracking: init silences verbose logging unless debug is set and starts the
 * SDK with the message's appId and channel, and logAction maps four event names to the matching
 * TalkingData calls. Both catch every exception, so a null message only prints a stack trace.
 */
package com.nd.lh.talkingdata;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ui.event.LogNotifyManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONObject;

/**
 * talkingdata的sdk管理类
 */
public class SdkManager {
    public static void init(final Context context, final JSONObject message) {
        try {
            Boolean isDebug = message.optBoolean("isDebug", false);
            // Verbose logs are cut unless the message holds isDebug true, since a missing key
            // reads as false.
            if (!isDebug) {
                TalkingDataAppCpa.setVerboseLogDisable(); //取消打印LOG
            }
            TalkingDataAppCpa.init(context, message.optString("appId"), message.optString("channel"));
            LogNotifyManager.notify("talkingdata.init->channel=" + message.optString("channel") + ",isDebug=" + isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAction(final String eventName, final JSONObject message) {
        try {
            if ("REGISTER".equals(eventName)) {
                TalkingDataAppCpa.onRegister(message.optString("uin"));
            } else if ("LOGIN".equals(eventName)) {
                TalkingDataAppCpa.onLogin(message.optString("uin"));
            } else if ("PURCHASE".equals(eventName)) {
                // Missing fields fall back to defaults, e.g. an empty message reports user "0",
                // order "0", amount 0 in CNY with payment type "unknow".
                TalkingDataAppCpa.onPay(message.optString("uin", "0"), message.optString("transactionId", "0"), message.optInt("currencyAmount", 0), message.optString("currencyType", "CNY"), message.optString("paymentType", "unknow"));
            } else if ("CREATE_ROLE".equals(eventName)) {
                if (message != null && !TextUtils.isEmpty(message.toString())) {
                    TalkingDataAppCpa.onCreateRole(message.toString());
                }
            }
            // Runs for unmatched event names too, so those are logged but not sent.
            LogNotifyManager.notify("talkingdata.logAction->" + eventName + "," + (message != null?message.toString():""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
