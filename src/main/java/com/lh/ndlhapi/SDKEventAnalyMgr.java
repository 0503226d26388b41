/*
 * Turns SDK lifecycle steps and game messages into analytics events and hands each one to
 * AnalyticsHelper. The steps covered are config loading, init, login, token, code and account-id
 * requests, real-name checks, orders, recharge, logout and exit. Most public methods build a small
 * JSONObject payload of code/msg, order or role fields, ignoring put exceptions, and pass it with
 * a fixed event id, display name and category to a private standardEvent overload. That overload
 * adds the shared static session id from NdlhAPICreatorbase. Login-flow events first pass their
 * payload through getLoginTransIdJson so it carries the current login transaction id.
 * sendMessageEvent also starts and stops the heartbeat, and sends unlisted message ids to logEvent
 * only when they pass a whitelist.
 */
package com.lh.ndlhapi;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ndlhapi.entity.UnionOrderInfo;
import com.lh.ui.analy.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sdk自定义事件上传管理器
 */
public class SDKEventAnalyMgr {
    /**
     * Whitelist for the fallback branch of sendMessageEvent, which only applies to ids not handled
     * by name earlier. An id is logged when it equals an entry here, or when it contains
     * TRACKING_DATA anywhere.
     */
    private static String [] logEventMsgIds = new String[]{
            "MSG_ID_UPLOAD_GAME_CONSUME",
            "TRACKING_DATA",
            "MSG_ID_ON_EVENT",
            "MSG_ID_DATA_CONSUME"
    };

    /**
     * Name fragments checked by extraMethodEvent, which logs a method only when its name contains
     * at least one entry, so the set of logged methods is exactly what is listed here.
     */
    private static String [] logEventMethodsPrex = new String[]{

    };

    /**
     * Synchronous variant; the async flag is passed to AnalyticsHelper as false.
     */
    private static void standardEvent(Context act, final String eventId, final String name, final String msgBody, final String socialChannel) {
        AnalyticsHelper.standardEvent(act, eventId, name, NdlhAPICreatorbase.s_sessionId, msgBody, socialChannel, false);
    }

    /**
     * Async-capable variant, called with true for enter-game, create-role and login-transaction
     * events.
     */
    private static void standardEvent(Context act, final String eventId, final String name, final String msgBody, final String socialChannel, boolean async) {
        AnalyticsHelper.standardEvent(act, eventId, name, NdlhAPICreatorbase.s_sessionId, msgBody, socialChannel, async);
    }
    /**
     * Payload is just the transaction id, because "{}" parses to an empty object.
     */
    public static void uploadLoginEvent(Context act) {
        standardEvent(act, "sdk_login", "开始登录", getLoginTransIdJson("{}"), "登录");
    }

    /**
     * Returns the caller's JSON with the login transaction id added under transactionID. Input
     * that is not a JSON object is kept as a string under "ext". Examples: "{}" gives
     * {"transactionID":…}; "denied" fails to parse and gives {"ext":"denied","transactionID":…};
     * null or "" gives only transactionID.
     */
    private static String getLoginTransIdJson(String json) {
        JSONObject obj = null;
        if(!TextUtils.isEmpty(json)) {
            try {
                obj = new JSONObject(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // obj is still null here when the input was empty or failed to parse, so a fresh object is
        // built in either case.
        if(obj == null) {
            obj = new JSONObject();
            if(!TextUtils.isEmpty(json)) {
                try {
                    obj.put("ext", json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // transactionID is put last, so it replaces any transactionID key already present in the
        // parsed input.
        try {
            obj.put("transactionID", TransactionId.getLoginTransId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return obj.toString();
    }


    /**
     * Codes 1, 2 and 999 all count as success, and the success payload carries only the
     * transaction id. Code -2 is reported as a cancel, and every other code as a failure with code
     * and msg.
     */
    public static void uploadOnLoginEvent(Context act, int code, String msg) {
        if (code == 1
                || code == 2
                || code == 999
        ) {
            standardEvent(act, "sdk_login_success", "登录成功", getLoginTransIdJson("{}"), "登录");
        } else {
            // A failed put is ignored and the event is still sent. With org.json, putting a null
            // msg leaves the "msg" key out.
            JSONObject errJsonObject = new JSONObject();
            try {
                errJsonObject.put("code", code);
                errJsonObject.put("msg", msg);
            } catch (Exception ex) {
            }
            // Code -2 is the cancel code here, as it is in uploadOnRechargeEvent.
            if (code == -2) {
                standardEvent(act, "sdk_login_cancel", "登录取消", getLoginTransIdJson(errJsonObject.toString()), "登录");
            } else {
                standardEvent(act, "sdk_login_fail", "登录失败", getLoginTransIdJson(errJsonObject.toString()), "登录");
            }
        }
    }


    /**
     * Sends one event for every logout callback, whatever the code, and adds no transaction id.
     */
    public static void uploadOnLogoutEvent(Context act, int code, String msg) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("msg", msg);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_on_logout", "回调登出",  errJsonObject.toString(), "登录");
    }

    /**
     * The payload key is sdkVersion even though the parameter is spelled sdkVerison.
     */
    public static void uploadLoadConfig(Context act, String uniAppId, String platformId, String channel, String sdkVerison) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("uniAppId", uniAppId);
            errJsonObject.put("platformId", platformId);
            errJsonObject.put("channel", channel);
            errJsonObject.put("sdkVersion", sdkVerison);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_load_config", "请求SDK配置接口", errJsonObject.toString(), "配置加载");
    }

    /**
     * code and data are stored as strings exactly as received.
     */
    public static void uploadLoadConfigSuccess(Context act, String code, String data) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("data", data);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_load_config_success", "请求SDK配置接口成功", errJsonObject.toString(), "配置加载");
    }

    /**
     * Same payload as the success event, plus msg.
     */
    public static void uploadLoadConfigFail(Context act, String code, String data, String msg) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("data", data);
            errJsonObject.put("msg", msg);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_load_config_fail", "请求SDK配置接口失败", errJsonObject.toString(), "配置加载");
    }

    public static void uploadInitEvent(Context act) {
        standardEvent(act, "sdk_init_channel", "初始化SDK", "{}", "初始化");
    }

    /**
     * Only code 1 counts as success; any other code, including -2, is reported as an init failure
     * with code and msg.
     */
    public static void uploadOnInitEvent(Context act, int code, String msg) {
        if (code == 1) {
            standardEvent(act, "sdk_init_channel_success", "初始化SDK成功", "{}", "初始化");
        } else {
            JSONObject errJsonObject = new JSONObject();
            try {
                errJsonObject.put("code", code);
                errJsonObject.put("msg", msg);
            } catch (Exception ex) {
            }
            standardEvent(act, "sdk_init_channel_fail", "初始化SDK失败", errJsonObject.toString(), "初始化");
        }
    }

    /**
     * A null order gives an empty "{}" payload, but the event is still sent. ServerId goes through
     * String.valueOf, so it appears in the JSON as a string.
     */
    public static void uploadRechargeEvent(Context act, UnionOrderInfo _unionOrderInfo) {
        JSONObject errJsonObject = new JSONObject();
        if (_unionOrderInfo != null) {
            try {
                errJsonObject.put("productId", _unionOrderInfo.ProductId);
                errJsonObject.put("productName", _unionOrderInfo.ProductName);
                errJsonObject.put("serverId", String.valueOf(_unionOrderInfo.ServerId));
                errJsonObject.put("roleId", _unionOrderInfo.RoleId);
            } catch (Exception ex) {
            }
        }
        standardEvent(act, "sdk_recharge", "开始充值", errJsonObject.toString(), "充值");
    }

    /**
     * Records the union order id under "unionOrder" and the external order code under "orderId". A
     * null order sends "{}".
     */
    public static void uploadOrderSuccessEvent(Context act, UnionOrderInfo unionOrderInfo) {
        JSONObject errJsonObject = new JSONObject();
        if (unionOrderInfo != null) {
            try {
                errJsonObject.put("unionOrder", unionOrderInfo.UnionOrderId);
                errJsonObject.put("orderId", unionOrderInfo.OutOrderCode);
            } catch (Exception ex) {
            }
        }
        standardEvent(act, "sdk_create_order_success", "下单成功", errJsonObject.toString(), "充值");
    }

    public static void uploadOrderFailEvent(Context act, int code, String msg) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("msg", msg);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_create_order_fail", "下单失败", errJsonObject.toString(), "充值");
    }

    /**
     * Code 1 sends only unionOrder. Code -2 is a cancel and any other code is a failure; both of
     * those carry code and msg instead.
     */
    public static void uploadOnRechargeEvent(Context act, int code, String unionOrder, String msg) {
        JSONObject errJsonObject = new JSONObject();
        if (code == 1) {
            try {
                errJsonObject.put("unionOrder", unionOrder);
            } catch (Exception ex) {
            }
            standardEvent(act, "sdk_recharge_success", "充值成功", errJsonObject.toString(), "充值");
        } else {
            try {
                errJsonObject.put("code", code);
                errJsonObject.put("msg", msg);
            } catch (Exception ex) {
            }
            if (code == -2) {
                standardEvent(act, "sdk_recharge_cancel", "充值取消", errJsonObject.toString(), "充值");
            } else {
                standardEvent(act, "sdk_recharge_fail", "充值失败", errJsonObject.toString(), "充值");
            }
        }
    }

    /**
     * The real-name check events belong to the login category and carry the login transaction id.
     */
    public static void uploadCheckRealNameEvent(Context act) {
        standardEvent(act, "sdk_check_realname", "请求实名验证", getLoginTransIdJson("{}"), "登录");
    }

    /**
     * msg is merged into the payload if it is a JSON object; plain text ends up under "ext".
     */
    public static void uploadCheckRealNameFailEvent(Context act, String msg) {
        standardEvent(act, "sdk_check_realname_fail", "请求实名验证失败", getLoginTransIdJson(msg), "登录");
    }

    public static void uploadCheckRealNameSuccessEvent(Context act) {
        standardEvent(act, "sdk_check_realname_success", "请求实名验证成功", getLoginTransIdJson("{}"), "登录");
    }

    /**
     * Reports that the real-name check blocked the login. msg is handled the same way as in the
     * failure event.
     */
    public static void uploadCheckRealNameLimitEvent(Context act, String msg) {
        standardEvent(act, "sdk_check_realname_limit", "实名验证拦截登录", getLoginTransIdJson(msg), "登录");
    }
    /**
     * Start, success and failure of the token request carry the login transaction id. The event
     * ids differ in spelling: sdk_get_union_token, then sdk_get_unitoken_*.
     */
    public static void uploadGetUnionTokenEvent(Context act) {
        standardEvent(act, "sdk_get_union_token", "请求UniToken", getLoginTransIdJson("{}"), "登录");
    }

    public static void uploadGetUnionTokenSuccessEvent(Context act) {
        standardEvent(act, "sdk_get_unitoken_success", "请求UniToken成功", getLoginTransIdJson("{}"), "登录");
    }

    /**
     * The code/msg object is serialized and passed to getLoginTransIdJson, which parses it back so
     * both fields sit next to transactionID.
     */
    public static void uploadGetUnionTokenFailEvent(Context act, int code, String msg) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("msg", msg);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_get_unitoken_fail", "请求UniToken失败", getLoginTransIdJson(errJsonObject.toString()), "登录");
    }

    /**
     * Token refresh events carry no transaction id, so their payloads stay plain.
     */
    public static void uploadRefreshUnionTokenEvent(Context act) {
        standardEvent(act, "sdk_refresh_token", "刷新UniToken", "{}", "登录");
    }

    public static void uploadRefreshUnionTokenSuccessEvent(Context act) {
        standardEvent(act, "sdk_refresh_token_success", "刷新UniToken成功", "{}", "登录");
    }

    /**
     * Failure payload holds code and msg only.
     */
    public static void uploadRefreshUnionTokenFailEvent(Context act, int code, String msg) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("msg", msg);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_refresh_token_failed", "刷新UniToken失败", errJsonObject.toString(), "登录");
    }

    /**
     * Temporary-code events carry no transaction id.
     */
    public static void uploadGetUnionCodeEvent(Context act) {
        standardEvent(act, "sdk_get_union_code", "请求临时令牌", "{}", "登录");
    }

    public static void uploadGetUnionCodeSuccessEvent(Context act) {
        standardEvent(act, "sdk_get_unicode_success", "请求临时令牌成功", "{}", "登录");
    }

    public static void uploadGetUnionCodeFailEvent(Context act, int code, String msg) {
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("code", code);
            errJsonObject.put("msg", msg);
        } catch (Exception ex) {
        }
        standardEvent(act, "sdk_get_unicode_fail", "请求临时令牌失败", errJsonObject.toString(), "登录");
    }

    public static void uploadGetAccountIdEvent(Context act) {
        standardEvent(act, "sdk_get_accountid", "获取账号ID", "{}", "登录");
    }

    public static void uploadGetAccountIdSuccessEvent(Context act) {
        standardEvent(act, "sdk_get_accountid_success", "获取账号ID成功", "{}", "登录");
    }

    /**
     * data is used directly as the event body, with no wrapping or validation.
     */
    public static void uploadGetAccountIdFailEvent(Context act, String data) {
        standardEvent(act, "sdk_get_accountid_fail", "获取账号ID失败", data, "登录");
    }

    /**
     * Exit is logged under its own category with an empty payload.
     */
    public static void uploadExitEvent(Context act) {
        standardEvent(act, "sdk_exit", "退出应用", "{}", "退出");
    }

    /**
     * 针对sendMessage接口的事件统计
     */
    public static void sendMessageEvent(Context act, String msgId, String intentString) {
        // Role-related messages share one payload built from intentString. Missing fields default
        // to "" or 0, so the payload always has these keys once parsing succeeds. If intentString
        // is null or not valid JSON, the constructor throws before any put and the payload stays
        // "{}".
        if ("MSG_ID_ENTER_GAME".equals(msgId)
                || "MSG_ID_CREATE_ROLE".equals(msgId)
                || "MSG_ID_ROLE_UPGRADE".equals(msgId)
                || "MSG_ID_LEVEL_UP".equals(msgId)
                || "MSG_ID_EXIT_GAME".equals(msgId)) {
            JSONObject errJsonObject = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject(intentString);
                errJsonObject.put("roleId", jsonObject.optString("roleId", ""));
                errJsonObject.put("roleName", jsonObject.optString("roleName", ""));
                errJsonObject.put("serverId", jsonObject.optString("serverId", ""));
                errJsonObject.put("serverName", jsonObject.optString("serverName", ""));
                errJsonObject.put("roleLevel", jsonObject.optInt("roleLevel", 0));
                errJsonObject.put("roleVipLevel", jsonObject.optInt("roleVipLevel", 0));
                errJsonObject.put("zoneId", jsonObject.optString("zoneId", ""));
                errJsonObject.put("zoneName", jsonObject.optString("zoneName", ""));
            } catch (Exception ex) {
            }

            // Entering the game sends its event asynchronously, then restarts the heartbeat:
            // stopHeartImm runs before startHeart with the online action payload.
            if ("MSG_ID_ENTER_GAME".equals(msgId)) {
                standardEvent(act, "sdk_enter_game", "进入游戏", errJsonObject.toString(), "游戏事件", true);
                AnalyticsHelper.stopHeartImm(act);
                AnalyticsHelper.startHeart(act, "{\"action\":\"online\"}");
            } else if ("MSG_ID_CREATE_ROLE".equals(msgId)) {
                standardEvent(act, "sdk_create_role", "创建角色", errJsonObject.toString(), "游戏事件", true);
            } else if ("MSG_ID_ROLE_UPGRADE".equals(msgId) || "MSG_ID_LEVEL_UP".equals(msgId)) {
                standardEvent(act, "sdk_upgrade_role", "升级角色", errJsonObject.toString(), "游戏事件");
            } else if ("MSG_ID_EXIT_GAME".equals(msgId)) {
                // Going back to the login screen also stops the heartbeat that was started on
                // entering the game.
                standardEvent(act, "sdk_back_login_game", "退回登录界面", errJsonObject.toString(), "游戏事件");
                AnalyticsHelper.stopHeart(act);
            }
        } else {
            // Unzip, update, login-screen, server-select and guide messages forward intentString
            // unchanged as the body.
            if ("MSG_ID_UNZIP_GAME_BEGIN".equals(msgId)) {
                standardEvent(act, "sdk_unzip_game_begin", "开始解压游戏包", intentString, "游戏事件");
            } else if ("MSG_ID_UNZIP_GAME_COMPLETED".equals(msgId)) {
                standardEvent(act, "sdk_unzip_game_completed", "解压游戏包完成", intentString, "游戏事件");
            } else if ("MSG_ID_UNZIP_GAME_FAIL".equals(msgId)) {
                standardEvent(act, "sdk_unzip_game_fail", "解压游戏包失败", intentString, "游戏事件");
            } else if ("MSG_ID_DOWNLOAD_UPDATE_CHECK".equals(msgId)) {
                standardEvent(act, "sdk_download_update_check", "检查是否存在更新包", intentString, "游戏事件");
            } else if ("MSG_ID_DOWNLOAD_UPDATE_BEGIN".equals(msgId)) {
                standardEvent(act, "sdk_download_update_begin", "更新包下载开始", intentString, "游戏事件");
            } else if ("MSG_ID_DOWNLOAD_UPDATE_COMPLETED".equals(msgId)) {
                standardEvent(act, "sdk_download_update_completed", "更新包下载完成", intentString, "游戏事件");
            } else if ("MSG_ID_DOWNLOAD_UPDATE_FAIL".equals(msgId)) {
                standardEvent(act, "sdk_download_update_fail", "更新包下载失败", intentString, "游戏事件");
            } else if ("MSG_ID_SHOW_LOGIN_GAME".equals(msgId)) {
                standardEvent(act, "sdk_show_login_game", "到达游戏登录界面", intentString, "游戏事件");
            } else if ("MSG_ID_SELECT_SERVER".equals(msgId)) {
                standardEvent(act, "sdk_select_server", "选择区服", intentString, "游戏事件");
            } else if ("MSG_ID_SHOW_ENTER_GAME".equals(msgId)) {
                standardEvent(act, "sdk_show_enter_game", "准备进入游戏界面", intentString, "游戏事件");
            } else if ("MSG_ID_USER_GUID".equals(msgId)) {
                standardEvent(act, "sdk_user_guide", "新手引导", intentString, "游戏事件");
            } else {
                // Fallback for ids not named above. The TRACKING_DATA substring test does not
                // depend on the loop item, so an id such as "X_TRACKING_DATA_1" matches on the
                // first pass. A null id never matches.
                boolean contains = false;
                if (msgId != null)
                {
                    for (String item:logEventMsgIds) {
                        if (item.equals(msgId) || msgId.contains("TRACKING_DATA")) {
                            contains = true;
                            break;
                        }
                    }
                }
                // Whitelisted ids go to logEvent with the id as the event name and the UniSDKLog
                // category. This path does not use standardEvent, so no session id is added.
                if (contains) {
                    AnalyticsHelper.logEvent(act,
                            msgId,
                            "SDK日志埋点",
                            "",
                            intentString,
                            "UniSDKLog");
                }
            }
        }
    }

    /**
     * Logs selected API calls by method name. With one value, its toString text is the body as-is.
     * With more, they become {"key0":…,"key1":…}; for example [5,"a"] gives
     * {"key0":"5","key1":"a"}. A null or empty list gives "{}".
     */
    public static void extraMethodEvent(Context act, String methodName, ArrayList<Object> valueObjList) {
        boolean contains = false;
        if (methodName != null)
        {
            for (String item:logEventMethodsPrex) {
                if (methodName.contains(item)) {
                    contains = true;
                    break;
                }
            }
        }
        if (contains) {
            JSONObject jsObj = new JSONObject();
            String jsValue = "{}";
            if(valueObjList != null) {
                if(valueObjList.size() == 1) {
                    jsValue = valueObjList.get(0).toString();
                } else if(valueObjList.size() > 1) {
                    int ndx = 0;
                    for (Object obj: valueObjList) {
                        try {
                            // ndx is incremented even when a put fails, so each key still matches
                            // the value's position in the list.
                            jsObj.put("key" + ndx, obj.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ndx += 1;
                    }
                    jsValue = jsObj.toString();
                }
            }

            // The session id goes in the argument slot where sendMessageEvent passes its fixed
            // label, and methodName is used as the event id.
            AnalyticsHelper.logEvent(act,
                    methodName,
                    NdlhAPICreatorbase.s_sessionId,
                    "",
                    jsValue,
                    "UniSDKLog");


        }
    }

    /**
     * Marks the start of a login transaction and is sent asynchronously. Its payload carries the
     * same transaction id that the later login events use.
     */
    public static void uploadLoginTransEvent(Context act) {
        standardEvent(act, "sdk_login_trans", "发起登录事务", getLoginTransIdJson("{}"), "登录", true);
    }

}
