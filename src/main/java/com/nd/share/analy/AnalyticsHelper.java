/*
 * Sends analytics events to an analytics SDK class that is looked up by name at runtime, so this
 * code compiles and runs without that SDK on the classpath. uploadShareEvent turns a share channel
 * number and a share outcome into an event code, name and category, wraps the channel in a JSON
 * params string and passes it through the five-argument sdkEvent, which adds an empty label and
 * reaches the reflective call.
 */
package com.nd.share.analy;

import android.content.Context;

import org.json.JSONObject;

public class AnalyticsHelper {

    /**
     * Looked up by ReflectUtils; if the class or its standardEvent method is absent, the call
     * fails inside ReflectUtils and returns quietly.
     */
    private static final String ANALYTIC_CLASS_NAME = "com.nd.analytics.sdk.NdAnalytics";

    /**
     * 统计接口
     * @param context
     * @param eventCode
     * @param eventName
     * @param label
     * @param params
     * @param category
     */
    public static void sdkEvent(Context context,String eventCode,
                                       String eventName, String label, String params, String category) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "standardEvent", new Class[]{Context.class,
                String.class, String.class, String.class, String.class, String.class}, context, eventCode, eventName, label, params, category);

    }

    /**
     * 统计接口
     * @param context
     * @param eventCode
     * @param eventName
     * @param params
     * @param category
     */
    public static void sdkEvent(Context context,String eventCode,
                                String eventName, String params, String category) {
        sdkEvent(context,eventCode,eventName,"",params,category);
    }

    /**
     * 分享统计
     * @param context
     * @param shareType 分享渠道
     * @param type {@link Event.ShareEventType}
     */
    public static void uploadShareEvent(Context context, int shareType,int type) {
        String channel = "";
        String eventCode = "";
        String eventName = "";
        String category = "";
        JSONObject argsJson = new JSONObject();
        try {
            // Numbers outside 0 to 4 leave channel empty, giving params {"channel":""}.
            switch (shareType) {
                case 0:
                    channel = "WX_SESSION";
                    break;
                case 1:
                    channel = "WX_TIMELINE";
                    break;
                case 2:
                    channel = "QQ";
                    break;
                case 3:
                    channel = "QQ_ZONE";
                    break;
                case 4:
                    channel = "WEIBO";
                    break;
            }
            // put declares JSONException, which is why this step sits in a try.
            argsJson.put("channel", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case Event.ShareEventType.SHARE:
                eventCode = Event.EventCode.EVENT_CODE_UNISDK_SHARE;
                eventName = Event.EventName.EVENT_NAME_UNISDK_SHARE;
                category = Event.Category.SHARE;
                break;
            case Event.ShareEventType.SHARE_CANCEL:
                eventCode = Event.EventCode.EVENT_CODE_UNISDK_SHARE_CANCEL;
                eventName = Event.EventName.EVENT_NAME_UNISDK_SHARE_CANCEL;
                category = Event.Category.SHARE;
                break;
            case Event.ShareEventType.SHARE_SUCCESS:
                eventCode = Event.EventCode.EVENT_CODE_UNISDK_SHARE_SUCCESS;
                eventName = Event.EventName.EVENT_NAME_UNISDK_SHARE_SUCCESS;
                category = Event.Category.SHARE;
                break;
            // Any other outcome value sends no event at all.
            default:
                return;
        }
        // For example shareType 2 with type SHARE_SUCCESS (1) sends code sdk_share_success with
        // params {"channel":"QQ"}.
        sdkEvent(context, eventCode, eventName, argsJson.toString(), category);
    }

}
