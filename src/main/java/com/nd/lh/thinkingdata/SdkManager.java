/*
 * Wraps the ThinkingData analytics SDK behind a single action-string dispatcher. init builds one
 * shared instance from the app's TA_APP_ID and TA_SERVER_URL metadata and sets a flag so later
 * calls only log a warning. logAction refuses to run until that instance exists, then routes each
 * action to a track, property, identity, auto-track or query call on it. Query actions report back
 * through the caller's NdlhUiCallback with status 1, or 0 when no super properties exist.
 */
package com.nd.lh.thinkingdata;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.event.LogNotifyManager;
import com.lh.ui.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * thinkingdata的sdk管理类
 */
public class SdkManager {
    /**
     * Shared by every method below; stays null until init succeeds.
     */
    private static ThinkingAnalyticsSDK instance;
    private static boolean isInited = false;

    public static void init(Context context,JSONObject message) {
        if (isInited) {
            Log.w("ThinkingAnalyticsSDK","ThinkingData has inited!");
            return;
        }
        try {
            boolean isDebug = message.optBoolean("debug", false);
            LogNotifyManager.notify("thinkingdata.init->debug=" + isDebug);
            // 打印 Log
            if (isDebug) {
                ThinkingAnalyticsSDK.enableTrackLog(true);
            }
            // 初始化实例
            instance = ThinkingAnalyticsSDK.sharedInstance(context,ConfigUtils.getMetaData(context, "TA_APP_ID"),ConfigUtils.getMetaData(context, "TA_SERVER_URL"));
            // Set only after sharedInstance returns, so an exception leaves both fields unchanged
            // and a later init can retry.
            isInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void logAction(String action, final JSONObject message, NdlhUiCallback callback) {
        if (instance == null) {
            android.util.Log.e("ThinkingAnalyticsSDK","ThinkingData not init!");
            return;
        }
        LogNotifyManager.notify("thinkingdata->action="+action);
        // action must be non-null, since a switch on a null String throws; an unlisted action
        // matches no case and does nothing beyond the log line above.
        switch (action) {
            case "EVENT":
                // eventId defaults to an empty string and eventBody to null when absent from the
                // message.
                instance.track(message.optString("eventId",""), message.optJSONObject("eventBody"));
                break;
            case "TA_SET_PROPERTIES":
                //调用集合属性接口
                instance.setSuperProperties(message);
                break;
            case "TA_CLEAR_PROPERTIES":
                //调用清除集合属性接口
                instance.clearSuperProperties();
                break;
            case "TA_SET_DYNAMIC_PROPERTIES":
                //调用动态公共属性接口
                setDynamicProperties(message);
                break;
            case "TA_AUTO_TRACK":
                // 调用开启“自动采集”功能接口。
                autoTrack(message);
                break;
            case "TA_SET_DISTINCT_ID":
                // 调用设置访客ID接口。
                setDistinctId(message);
                break;
            case "TA_GET_DISTINCT_ID":
                // 调用获取访客ID接口。
                getDistinctId(callback);
                break;
            case "LOGIN":
                instance.login(message.optString("accountId",""));
                break;
            case "LOGOUT":
                instance.logout();
                break;
            case "TA_GET_DEVICE_ID":
                getDeviceId(callback);
                break;
            case "TA_GET_ALL_PROPERTIES":
                getAllProperties(callback);
                break;

        }
    }

    private static void getDeviceId(NdlhUiCallback callback) {
        // Query helpers do nothing when no callback is given, as there is nowhere to send the
        // result.
        if (callback != null) {
            instance.getDeviceId();
            callback.callback(1, instance.getDeviceId());
        }
    }

    private static void getAllProperties(NdlhUiCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = instance.getSuperProperties();
            if (jsonObject != null) {
                callback.callback(1, jsonObject.toString());
            } else {
                // Empty-object text with status 0 keeps the reply parseable as JSON while marking
                // that nothing was set.
                callback.callback(0, "{}");
            }
        }
    }

    private static void setDistinctId(final JSONObject message) {
        // An absent distinctId passes an empty string to identify.
        String distinctId = message.optString("distinctId","");
        instance.identify(distinctId);
    }
    private static void getDistinctId(NdlhUiCallback callback) {
        if (callback != null) {
            callback.callback(1,instance.getDistinctId());
        }
    }

    private static void setDynamicProperties(final JSONObject message) {
        final JSONObject properties = message;
        // The tracker returns this very message object on every call, so later changes the caller
        // makes to it appear in events tracked afterwards.
        instance.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                return properties;
            }
        });
    }

    private static void autoTrack(JSONObject message) {
        // 调用开启“自动采集”功能接口。
        List<ThinkingAnalyticsSDK.AutoTrackEventType> event = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
        // The list is fixed at the install, start and end events.
        event.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        event.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        event.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        instance.enableAutoTrack(event);
    }
}
