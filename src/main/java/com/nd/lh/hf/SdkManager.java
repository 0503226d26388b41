/*
 * Configures and starts the hotfix SDK from a JSON message, then exposes two pass-throughs to it.
 * init reads the debug, pre-production and sdkVersion values, registers five module configs and an
 * event callback that forwards SDK events to the analytics helper, and guards itself with a static
 * flag so repeat calls do nothing. appAttachBaseContext and getPatchAndPluginInfo hand their
 * arguments straight to HFManager.
 */
package com.nd.lh.hf;

import android.content.Context;
import android.os.Bundle;

import com.lh.ui.analy.AnalyticsHelper;
import com.lh.ui.event.LogNotifyManager;
import com.nd.hf.sdk.HFConfig;
import com.nd.hf.sdk.HFManager;
import com.nd.hf.sdk.callback.EventCallback;

import org.json.JSONObject;

/**
 * hotfix的sdk管理类
 */
public class SdkManager {
    /**
     * Set once HFManager.init has run, so a call that threw while configuring (an empty
     * sdkVersion) leaves the SDK free to be set up by a later call.
     */
    private static boolean isInit = false;

    public static void init(final Context context, final JSONObject message) {
        if (!isInit) {
            String sdkVersion = null;
            boolean isDebug = false;
            boolean isPreProduction = false;
            // A null message throws here and is caught, so the SDK is still built with debug and
            // pre-production false and a null sdkVersion.
            try {
                isDebug = message.optBoolean("debug");
                sdkVersion = message.optString("sdkVersion");
                isPreProduction = message.optBoolean("isPreProduction");
            } catch (Exception e) {
                e.printStackTrace();
            }
            HFManager.init(context,
                new HFConfig.Builder()
                        .debug(isDebug)
                        .preProduct(isPreProduction)
                        .setSdkVersion(sdkVersion)
                        .addModuleConfig("tysdk", "com.ty.gamesdk", "")
                        .addModuleConfig("ndsdk", "com.nd.commplatform", "")
                        .addModuleConfig("analyticssdk", "com.nd.analytics", "")
                        .addModuleConfig("MySdk", "com.lh.impl", "")
                        .addModuleConfig("Ndlh", "com.lh.cn", "")
                        .setEventCallback(new EventCallback() {
                            @Override
                            public void onEvent(String eventId, String extend, String extend1, String extend2) {
                                // The SDK's event id goes into the last string slot of
                                // customEvent, after the three extend values, so argument order
                                // differs between the two APIs.
                                AnalyticsHelper.customEvent(context, extend, extend1, extend2, eventId, false);
                            }
                        })
                        .setReqV2(true)
                        .build());
            // Reached only when HFManager.init returns normally; if it throws, the exception
            // leaves this method and the flag stays false.
            isInit = true;
            LogNotifyManager.notify("HFManager.init>>" + (message != null ? message.toString() : ""));
        }
    }


    public static void appAttachBaseContext(Context context, Bundle bundle) {
        HFManager.appAttachBaseContext(context);
    }

    public static void getPatchAndPluginInfo(final Context context, final String appId, final String sign,
                                      final String channel) {
        HFManager.getPatchAndPluginInfo(context,appId,sign,channel);
        LogNotifyManager.notify("HFManager.getPatchForServer>>" + channel);
    }
}
