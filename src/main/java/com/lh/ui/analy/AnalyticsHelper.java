/*
 * Forwards analytics calls to static methods of the NdAnalytics class, looked up by name and
 * parameter types through ReflectUtils. init builds an AnalyConfig object the same way, fills in
 * environment, SDK version, channel, session id and extra, then passes it to the SDK's init. Most
 * event methods pass their extra through getLoginExtra, which fills in cached role fields and the
 * current account id as userId. standardEvent maintains the shared mRoleJson: enter-game,
 * create-role and upgrade-role events cache their extra as role data, and later events reuse it
 * until sdk_on_logout clears it. logRequestTime is the only method that calls NdAnalytics
 * directly.
 */
package com.lh.ui.analy;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ui.utils.ReflectUtils;
import com.nd.analytics.sdk.NdAnalytics;

import org.json.JSONObject;

public class AnalyticsHelper {

    /**
     * Every reflective static call below targets this class, so each parameter-type array has to
     * match that method's declared signature exactly.
     */
    private static final String ANALYTIC_CLASS_NAME = "com.nd.analytics.sdk.NdAnalytics";
    /**
     * Role data cached by buildRoleJson from the last role standard event; while it is null,
     * getRoleExtra adds no role fields.
     */
    private static JSONObject mRoleJson;

    /**
     * 初始化
     */
    public static void init(final Context context,
                            final boolean islog,
                            final String sdk_version,
                            final String sessionId,
                            final String channel) {

        // The extra defaults to an empty JSON object.
        init(context, islog, sdk_version, sessionId, channel, "{}");

    }


    /**
     * 初始化
     */
    public static void init(final Context context,
                            final boolean islog,
                            final String sdk_version,
                            final String sessionId,
                            final String channel,
                            final String extra) {

        // If no config instance comes back, init returns before any setter runs and the SDK's init
        // is never called.
        Object instance = ReflectUtils.constructReflectObject("com.nd.analytics.sdk.config.AnalyConfig", null);
        if (instance == null) {
            return;
        }

        /**
         * 是否调试：调试为 2，否则为 0
         */
        ReflectUtils.callReflectMethod(instance, "setEnv", new Class<?>[]{ int.class }, islog ? 2 : 0);

        /**
         * 设置第三方SDK的版本
         */
        ReflectUtils.callReflectMethod(instance, "setExternalSdkVersion", new Class<?>[]{ String.class }, sdk_version);

        /**
         * 设置渠道
         */
        ReflectUtils.callReflectMethod(instance, "setChannel", new Class<?>[]{ String.class }, channel);

        /**
         * 设置： SDKSessionId
         */
        ReflectUtils.callReflectMethod(instance, "setExternalSdkSessionId", new Class<?>[]{ String.class }, sessionId);

        /**
         * 设置： 附加参数
         */
        ReflectUtils.callReflectMethod(instance, "setExtra", new Class<?>[]{ String.class }, extra);

        /**
         * 初始化统计 SDK
         */
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "init", new Class<?>[]{ Context.class, instance.getClass() }, context, instance);

    }

    public static void loginEvent(final Context ctx,
                                  final String userID,
                                  final String loginWay) {
        // Login, register, page-view, purchase and exception events have no caller extra, so
        // getLoginExtra(null) supplies only the cached role fields and the userId.
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "loginEvent", new Class<?>[]{ Context.class, String.class, String.class, String.class },
                ctx, userID, loginWay, getLoginExtra(null));
    }


    public static void registerEvent(final Context context,
                                     final String account,
                                     final int altMode,
                                     final String registerWay) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "registerEvent", new Class<?>[]{ Context.class, String.class, int.class, String.class, String.class },
                context, account, altMode, registerWay, getLoginExtra(null));
    }

    public static void pageViewStart(final Context context,
                                     final String page,
                                     final String data) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "pageViewStart", new Class<?>[]{ Context.class, String.class, String.class, String.class },
                context, page, data, getLoginExtra(null));
    }

    public static void pageViewEnd(final Context context,
                                   final String page,
                                   final String data) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "pageViewEnd", new Class<?>[]{ Context.class, String.class, String.class, String.class },
                context, page, data, getLoginExtra(null));
    }

    /**
     * 充值事件
     *
     * @param orderID       订单号
     * @param productID     商品ID
     * @param productName   商品名称
     * @param productCount  购买数量
     * @param currencyCount 消耗金额
     */
    public static void purchaseEvent(final Context context,
                                     final String orderID,
                                     final String productID,
                                     final String productName,
                                     final String productCount,
                                     final String currencyCount) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "purchaseEvent", new Class<?>[]{ Context.class, String.class, String.class, String.class, String.class, String.class, String.class },
                context, orderID, productID, productName, productCount, currencyCount, getLoginExtra(null));
    }

    /**
     * 自定义事件
     *
     * @param eventID   事件标识
     * @param eventName 事件名称
     * @param extra     json 格式的附加参数
     */
    public static void customEvent(final Context context,
                                   final String eventID,
                                   final String eventName,
                                   final String extra, String value, boolean immediately) {
        // The SDK method is named customiseEvent; the caller's extra is merged with role and user
        // fields before it is sent.
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "customiseEvent", new Class<?>[]{ Context.class, String.class, String.class, String.class, String.class, boolean.class },
                context, eventID, eventName, getLoginExtra(extra), value, immediately);
    }

    /**
     * 标准事件
     *
     * @param eventID   标准事件
     * @param eventName 事件名称
     * @param extra     json 格式的附加参数
     */
    public static void standardEvent(final Context context,
                                     final String eventID,
                                     final String eventName,
                                     final String eventLabel,
                                     final String extra,
                                     String value,
                                     boolean immediately) {
        // These three events carry the role in their extra, and caching it before the send gives
        // this event and later ones the role fields; an extra that is not valid JSON clears the
        // cache instead.
        if ("sdk_enter_game".equals(eventID) || "sdk_create_role".equals(eventID) || "sdk_upgrade_role".equals(eventID)) {
            buildRoleJson(extra);
        }

        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "standardEvent", new Class<?>[]{ Context.class, String.class, String.class, String.class, String.class, String.class, boolean.class },
                context, eventID, eventName, eventLabel, getLoginExtra(extra), value, immediately);

        // The cache is cleared only after the send, so the logout event itself still carries the
        // role fields.
        if ("sdk_on_logout".equals(eventID)) {
            mRoleJson = null;
        }
    }

    public static void exceptionEvent(final Context context,
                                      final Throwable throwable,
                                      final int level,
                                      final int action,
                                      final String extra) {
        // The caller's extra is passed unchanged, and the merged login extra goes in a separate
        // trailing argument.
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "exceptionEvent", new Class<?>[]{ Context.class, Throwable.class, int.class, int.class, String.class, String.class },
                context, throwable, level, action, extra, getLoginExtra(null));
    }

    public static void logEvent(final Context context,
                                final String eventId,
                                final String catgroup,
                                final String tag,
                                final String extra,
                                final String content) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "logEvent", new Class<?>[]{ Context.class, String.class, String.class, String.class, String.class, String.class },
                context, eventId, catgroup, tag, getLoginExtra(extra), content);
    }

    /**
     * The heartbeat calls pass no extra and leave the role cache alone.
     */
    public static void startHeart(final Context ctx) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "startHeart", new Class<?>[]{ Context.class }, ctx);
    }

    public static void startHeart(final Context context,
                                  final String pageName,
                                  final int pageID) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "startHeart", new Class<?>[]{ Context.class, String.class, int.class },
                context, pageName, pageID);
    }

    public static void startHeart(final Context ctx,
                                  final String eventName) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "startHeart", new Class<?>[]{ Context.class, String.class }, ctx, eventName);
    }

    public static void stopHeart(final Context ctx) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "stopHeart", new Class<?>[]{ Context.class }, ctx);
    }

    public static void stopHeartImm(final Context ctx) {
        ReflectUtils.callStaticReflectMethod(ANALYTIC_CLASS_NAME, "stopHeartImm", new Class<?>[]{ Context.class }, ctx);
    }

    /**
     * Always returns a JSON object string: the caller's extra with role fields filled in, or that
     * text wrapped under "ext" when it is not a JSON object, plus userId when an account id is
     * available.
     */
    private static String getLoginExtra(String ext) {
        JSONObject jsonObject;
        try {

            // Whenever mRoleJson is set, getRoleExtra returns an object string, so this parse
            // fails only on raw text from an empty cache; for example, "abc" becomes
            // {"ext":"abc"}.
            jsonObject = new JSONObject(getRoleExtra(ext));

        } catch (Exception e) {

            try {

                jsonObject = new JSONObject();
                jsonObject.put("ext", getRoleExtra(ext));

            } catch (Exception exx) {

                jsonObject = null;

            }
        }
        // Falls back to an empty object so that a userId can still be added and a string is still
        // returned.
        if(jsonObject == null){
            jsonObject = new JSONObject();
        }

        // The account id is read by reflection and turned into text with String.valueOf; a null
        // result or empty text leaves userId out.
        Object accountId = ReflectUtils.callStaticReflectMethod("com.lh.ndlhapi.NdlhAPICreatorbase", "getAccountId", null);
        String userId = accountId != null ? String.valueOf(accountId) : "";
        if (!TextUtils.isEmpty(userId)) {
            try {
                jsonObject.put("userId", userId);
            } catch (Exception exx) {

            }
        }

        return jsonObject.toString();
    }

    /**
     * A value that does not parse as a JSON object clears the role cache rather than leaving the
     * previous role in place.
     */
    private static void buildRoleJson(String json) {
        try {
            mRoleJson = new JSONObject(json);
        } catch (Exception e) {
            mRoleJson = null;
        }
    }

    /**
     * With no cached role, ext is returned exactly as given; otherwise the result is always a JSON
     * object string, and any ext that does not parse is replaced by an empty object.
     */
    private static String getRoleExtra(String ext) {
        if (mRoleJson == null) {
            return ext;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(ext);
        } catch (Exception e) {
            obj = new JSONObject();
        }

        try {
            // Keys already in ext win. For example, ext {"roleId":"7"} with a cache of
            // {"roleId":"1","roleName":"A"} yields roleId 7 and roleName A.
            if (!obj.has("roleId")) {
                obj.put("roleId", mRoleJson.opt("roleId"));
            }

            if (!obj.has("roleName")) {
                obj.put("roleName", mRoleJson.opt("roleName"));
            }

            if (!obj.has("roleLevel")) {
                obj.put("roleLevel", mRoleJson.opt("roleLevel"));
            }

            if (!obj.has("serverId")) {
                obj.put("serverId", mRoleJson.opt("serverId"));
            }

            if (!obj.has("serverName")) {
                obj.put("serverName", mRoleJson.opt("serverName"));
            }

            if (!obj.has("zoneId")) {
                obj.put("zoneId", mRoleJson.opt("zoneId"));
            }

            if (!obj.has("zoneName")) {
                obj.put("zoneName", mRoleJson.opt("zoneName"));
            }

            if (!obj.has("roleVipLevel")) {
                obj.put("roleVipLevel", mRoleJson.opt("roleVipLevel"));
            }
        } catch (Exception e) {

        }


        return obj.toString();
    }

    public static void logRequestTime(Context context, String url, long consume) {

        // A null context skips the event entirely.
        if (context != null) {
            JSONObject obj = new JSONObject();
            try {
                // A null or empty URL is sent as an empty string; any other URL is lower-cased, so
                // URLs that differ only in case are recorded the same way.
                url = TextUtils.isEmpty(url) ? "" : url.toLowerCase();
                obj.put("url", url);
                obj.put("consume", consume);
            } catch (Exception ex) {

            }

            // The JSON built above is sent even if a put failed, and it carries no role or userId
            // fields.
            NdAnalytics.logEvent(context, "sdk_request_time_consume", "SDK网络请求耗时", "", obj.toString(), "网络请求", false);

        }
    }

}
