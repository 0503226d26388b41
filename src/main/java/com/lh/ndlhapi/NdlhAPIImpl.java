/*
 * Connects a game to a channel SDK class that is loaded by name at runtime and driven through
 * NdDynamicClassInner. Initialization runs as a chain of callbacks. It loads the channel config,
 * sets the environment and starts the UI. It may then show a privacy-protocol check, a client
 * notice and a permission list, and ends in InitAPIInternal. InitAPIInternal hands the channel a
 * main-looper Handler, whose messages become calls on the game's CallBack. All state lives in
 * static fields shared by every method, and Login is refused until the init message has arrived.
 * The lifecycle, payment and message methods forward to the loaded channel class and, for some of
 * them, to the UI layer.
 */
package com.lh.ndlhapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.lh.cn.NdlhAPI;
import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.cn.entity.UnionPayInfo;
import com.lh.ndlhapi.gme.GmeBaseHelper;
import com.lh.ndlhapi.request.RequestTask;
import com.lh.ui.NdlhUi;
import com.lh.ui.mvp.view.NdAlertDialog;
import com.lh.ui.mvp.view.NdLoadingDialog;
import com.lh.ui.mvp.view.NdPermissionListDialog;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.utils.ConfigUtils;
import com.nd.analytics.common.utils.SPSecuredUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK接入统一接口
 * 调用对应渠道SDK
 */

public class NdlhAPIImpl {
    /**
     * Public mode values 0 and 1; they are not final, so any caller can reassign them.
     */
    public static int LOGIN_NORMAL = 0;

    public static int SWITCH_ACCOUNT = 1;


    /**
     * Message.what codes decoded by s_handler in InitAPIInternal. The channel SDK receives that
     * handler, and a message with any other code is only logged.
     */
    private static final int ND_LH_API_MSG_ON_LOGIN = 0x01;
    private static final int ND_LH_API_MSG_ON_CHARGE = 0x02;
    private static final int ND_LH_API_MSG_ON_LOGOUT = 0x03;
    private static final int ND_LH_API_MSG_ON_INIT = 0x04;
    private static final int ND_LH_API_MSG_ON_EXIT = 0x05;
    private static final int ND_LH_API_MSG_ON_EXTRA_DATA = 0x06;

    /**
     * Bundle keys read from each handler message. Code and message are read for every message, and
     * the four account keys are read only for the login message.
     */
    private static final String ND_LH_API_CALLBACK_PARAM_CODE = "ND_LH_API_CALLBACK_PARAM_CODE";
    private static final String ND_LH_API_CALLBACK_PARAM_MESSAGE = "ND_LH_API_CALLBACK_PARAM_MESSAGE";
    private static final String ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID = "ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID";
    private static final String ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME = "ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME";
    private static final String ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN = "ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN";
    private static final String ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET = "ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET";

    /**
     * Set in InitAPIInternal. While it is null, the handler logs each message and drops it.
     */
    public static NdlhAPI.CallBack mSdkCallBack;
    /**
     * Null until InitAPIInternal runs. Login skips its 2000 ms loading timeout while this is null.
     */
    public static Handler s_handler = null;

    /**
     * Created lazily by initDynamicClass and reused afterwards. Most forwarding methods return
     * early while it is null.
     */
    private static NdDynamicClassInner s_channelSdk;
    /**
     * Set by InitAPI and by onCreate(Context, Bundle). It is the context for dialogs, network
     * requests, secured preferences and exitApp.
     */
    private static Activity s_parentActivity;
    /**
     * Reset to false at the start of each InitAPI and set to true when the init message arrives.
     * Login refuses to proceed until it is true.
     */
    private static boolean sOnInitCallback = false;
    /**
     * Set only by appOnCreate and returned by getApplicationContext.
     */
    private static Application mApplicationContext;
    private static NdLoadingDialog mLoadingDialog;
    /**
     * Defaults "0" and "" until InitAPI reads config params 0 and 2. Both are sent with the notice
     * and permission requests.
     */
    private static String platformId = "0";
    private static String appId = "";
    /**
     * Name of the secured preference store. Its boolean keys "init" and "login" record that the
     * permission dialog for that stage was accepted.
     */
    private static String SP_KEY_PERMISSION_LIST = "sp_permission_list";
    //在不同得阶段(init,login)，如果有权限弹窗，弹窗得权限列表只能弹一次
    private static String permissionListBeforeLogin;


    /**
     * SDK初始化
     */
    public static void InitAPI(final Object context, final NdlhAPI.CallBack cb) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>InitAPI");

        // Cleared before anything else, so a repeated init blocks Login again until this round's
        // init message arrives.
        sOnInitCallback = false;
        if (context == null) {
            Log.e("NdlhAPIImpl", "InitAPI context is null");
            return;
        }
        // A non-Activity context throws ClassCastException here.
        s_parentActivity = (Activity) context;
        if (s_parentActivity == null) {
            Log.e("NdlhAPIImpl", "InitAPI context 必须传Activity对象");
            return;
        }
        initDynamicClass();
        // Tries the com.lh.impl creator first and falls back to com.lh.cn. If neither loads, init
        // stops without a callback, and sOnInitCallback stays false, so every Login call is
        // refused.
        if (!s_channelSdk.loadClass(s_parentActivity, "com.lh.impl.NdlhAPICreator", false)) {
            if (!s_channelSdk.loadClass(s_parentActivity, "com.lh.cn.NdlhAPICreator", false)) {
                return;
            }
        }


        // An explicit skin from NdlhAPI wins; otherwise the NDUIN_THEME meta-data value is used.
        String skin = "";
        if (NdlhAPI.getSkin() != null) {
            skin = NdlhAPI.getSkin();
        } else {
            skin = ConfigUtils.getMetaData(s_parentActivity, "NDUIN_THEME");
        }
        // The channel config is loaded first because updateEnvironment and the getConfigParam
        // calls below read from it.
        NdlhAPICreatorbase.InitChannelConfig(s_parentActivity);//先初始化

        updateEnvironment(s_parentActivity);//环境变量

        platformId = NdlhAPICreatorbase.getConfigParam(0);
        appId = NdlhAPICreatorbase.getConfigParam(2);

        // A failed put is only printed, and NdlhUi.init receives whatever keys were set. The same
        // object is later passed to initPlugin.
        JSONObject settings = new JSONObject();
        try {
            settings.put("debug", NdlhAPI.isSandBox());
            settings.put("isPreProduction", NdlhAPI.isPreProduction());
            settings.put("sdkVersion", NdlhAPICreatorbase.getPlatformSdkVersion(s_parentActivity));

        } catch (Exception e) {
            e.printStackTrace();
        }

        NdlhUi.init(s_parentActivity, skin, settings);

        // Passes 5000 (1000 * 5) as the second argument. The matching hideLoading runs when the
        // init message reaches the handler.
        showLoading();

        // A value of "0" skips the notice request. Any other value, including null, fetches the
        // notice first.
        final String noticeEnable = NdlhAPICreatorbase.getConfigParam("notice_enable");
        //init阶段先检查隐私协议
        if (NdlhAPICreatorbase.isAlertProcotolOnInit()) {
            checkAlertProtocol(new ExtraMethodCallback() {
                @Override
                public void onResult(Bundle bundle) {
                    //这里放主流程
                    NdlhUi.initPlugin(s_parentActivity, settings);

                    if ("0".equals(noticeEnable)) {
                        requestInitAuthor(cb);
                    } else {
                        showClientNotice(cb);
                    }
                }
            });

        } else {
            //这里放主流程
            NdlhUi.initPlugin(s_parentActivity, settings);

            if ("0".equals(noticeEnable)) {
                requestInitAuthor(cb);
            } else {
                showClientNotice(cb);
            }


        }


    }


    /**
     * Shows loading with empty text and 5000 as the second argument, the same values InitAPI uses.
     */
    private static void showLoading() {
        NdlhAPICreatorbase.showLoading("", 1000 * 5);

    }

    private static void hideLoading() {
        NdlhAPICreatorbase.hideLoading();
    }

    /**
     * Fetches the client notice for this platform, app and sub-channel. netCode is not checked, so
     * only whether the body is empty decides the next step.
     */
    private static void showClientNotice(NdlhAPI.CallBack cb) {
        RequestTask.getClientNotice(s_parentActivity, platformId, appId, ConfigUtils.getSubChannelId(s_parentActivity), new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(final int netCode, final String data) {
                //有公告则先显示公告
                if (!TextUtils.isEmpty(data)) {
                    // Init continues only from the dialog's Runnable, so requestInitAuthor waits
                    // until the dialog runs it.
                    NdAlertDialog dialog = NdAlertDialog.instance(s_parentActivity, data, new Runnable() {
                        @Override
                        public void run() {
                            requestInitAuthor(cb);
                        }
                    });
                    dialog.show();
                } else {
                    requestInitAuthor(cb);
                }
            }
        });
    }

    /**
     * Reads the stored protocol answer through the SHARE_PREFERENCE_SECURED_GET extra method. If
     * it is not yet true, the dialog is shown. If it is true, isProcotolModified decides whether
     * to show the dialog again or call agreeCallback with an empty Bundle. A null bundle from the
     * modified check calls nothing.
     */
    private static void checkAlertProtocol(final ExtraMethodCallback agreeCallback) {

//        1.序列化名称: “包名_setting”
//        2.键: “PREF_KEY_HAS_SHOW_PROTOCOL”
//        3.值: true/false

        ArrayList<Object> lst = new ArrayList<Object>() {
            {

                // The entries are positional: store name, key, default false, and a fourth flag
                // that the SHARE_PREFERENCE_SECURED_GET handler reads.
                add(s_parentActivity.getPackageName() + "_setting");

                add("PREF_KEY_HAS_SHOW_PROTOCOL");
                add(false);//默认值
                add(true);
            }
        };

        NdlhAPI.ExtraMethod(s_parentActivity, "SHARE_PREFERENCE_SECURED_GET", lst, new ExtraMethodCallback() {
            @Override
            public void onResult(Bundle bundle) {


                // The answer is read from "val", and a missing value counts as not yet accepted.
                if (!bundle.getBoolean("val", false)) {
                    showProcotolDialog(agreeCallback);
                } else {

                    BaseExtraMethodImpl.isProcotolModified(s_parentActivity, new ExtraMethodCallback() {
                        @Override
                        public void onResult(Bundle bundle) {
                            if (bundle != null) {
                                if (bundle.getBoolean(("isModified"), false)) {
                                    showProcotolDialog(agreeCallback);

                                } else {
                                    if (agreeCallback != null) {
                                        agreeCallback.onResult(new Bundle());
                                    }
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * The answer is stored under the same key, so a decline writes false and the dialog shows
     * again on the next check. A decline exits the app after 1000 ms through a main-looper handler. A null
     * result does nothing, and the flow stops there.
     */
    private static void showProcotolDialog(final ExtraMethodCallback agreeCallback) {
        NdlhAPI.ExtraMethod(s_parentActivity, "OPEN_PROCOTOL_DIALOG", null,
                new ExtraMethodCallback() {
                    @Override
                    public void onResult(Bundle msg) {
                        if (msg != null) {
                            boolean yes = msg.getBoolean("yes");

                            ArrayList<Object> lst2 = new ArrayList<Object>() {
                                {
                                    add(s_parentActivity.getPackageName() + "_setting");
                                    add("PREF_KEY_HAS_SHOW_PROTOCOL");
                                    add(yes);
                                }
                            };

                            NdlhAPI.ExtraMethod(s_parentActivity, "SHARE_PREFERENCE_SECURED_PUT", lst2, null);

                            if (yes) {
                                if (agreeCallback != null) {
                                    agreeCallback.onResult(new Bundle());
                                }
                            } else {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exitApp();
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the same protocol dialog but stores nothing. On decline or a null result nothing is
     * called, so the caller's next step never runs.
     */
    private static void showProcotolDialogOnly(final ExtraMethodCallback agreeCallback) {
        NdlhAPI.ExtraMethod(s_parentActivity, "OPEN_PROCOTOL_DIALOG", null,
                new ExtraMethodCallback() {
                    @Override
                    public void onResult(Bundle msg) {
                        if (msg != null) {
                            boolean yes = msg.getBoolean("yes");


                            if (yes) {
                                if (agreeCallback != null) {
                                    agreeCallback.onResult(new Bundle());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Finishes the parent activity unless it is already finishing. System.exit(0) then ends the
     * process either way.
     */
    private static void exitApp() {
        Activity ac = s_parentActivity;
        if (ac != null && !ac.isFinishing()) {
            ac.finish();
        }
        System.exit(0);
    }

    /**
     * Shows the init-stage permission list at most once per install. It skips straight to
     * InitAPIInternal when the "init" flag is already stored or permission_tip_enable is "0".
     * Otherwise it requests the list, shows it when non-empty, and stores the flag on acceptance.
     * Any failure to parse the response also continues init, but without a dialog.
     */
    private static void requestInitAuthor(final NdlhAPI.CallBack cb) {

        String permissionTipEnable = NdlhAPICreatorbase.getConfigParam("permission_tip_enable");
        // Arguments are store, key, default false and a trailing false flag; the default is
        // returned when nothing has been stored.
        boolean hasPermission = SPSecuredUtils.getBoolean(s_parentActivity, SP_KEY_PERMISSION_LIST, "init", false, false);
        if (hasPermission || "0".equals(permissionTipEnable)) {
            InitAPIInternal(s_parentActivity, cb);
            return;
        }

        RequestTask.requestAuthor(s_parentActivity, platformId, appId, "init", new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int netCode, String data) {
                try {
                    JSONObject permissionRoot = new JSONObject(data);
                    // getString throws when "init" is absent. The catch then continues init, and
                    // the "login" list below is not saved. For example, {"init":"","login":"x"}
                    // continues init directly and saves "x" for login.
                    String initPermissionList = permissionRoot.getString("init");
                    if (!TextUtils.isEmpty(initPermissionList)) {
                        NdPermissionListDialog dialog = NdPermissionListDialog.instance(s_parentActivity, initPermissionList, new Runnable() {
                            @Override
                            public void run() {
                                SPSecuredUtils.putBoolean(s_parentActivity, SP_KEY_PERMISSION_LIST, "init", true);
                                InitAPIInternal(s_parentActivity, cb);
                            }
                        });
                        dialog.show();
                    } else {
                        InitAPIInternal(s_parentActivity, cb);
                    }
                    //保存下一阶段，登录的权限清单
                    if (permissionRoot.has("login")) {
                        permissionListBeforeLogin = permissionRoot.optString("login", "");
                    }
                } catch (Exception e) {
                    InitAPIInternal(s_parentActivity, cb);
                }
            }
        });

    }


    /**
     * Final init step. It stores the callback, builds the main-looper handler, hands the context
     * and handler to the channel's InitAPI, and records the init event. Calling it again replaces
     * both the handler and the callback.
     */
    private static void InitAPIInternal(final Object context, final NdlhAPI.CallBack cb) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>InitAPIInternal");
        if (cb == null) {
            //提醒用户，请在init阶段请设置回调
            NdlhAPICreatorbase.myLog("NdlhAPIImpl>>InitAPI have not set callback yet");
        }
        // A null callback is accepted. Every handler message is then logged and dropped.
        mSdkCallBack = cb;

        // Bound to the main looper, so the game's callbacks run on the UI thread whichever thread
        // posts the message.
        s_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (mSdkCallBack == null) {
                    NdlhAPICreatorbase.myLog("NdlhAPIImpl>>NdlhAPI handleMessage call back not set");
                    return;
                }

                Bundle data = msg.getData();
                String accountId = "";
                String accountName = "";
                String token = "";
                String tokenSecret = "";
                // getInt gives 0 and getString gives null when the channel omits these keys.
                int code = data.getInt(ND_LH_API_CALLBACK_PARAM_CODE);
                String message = data.getString(ND_LH_API_CALLBACK_PARAM_MESSAGE);
                switch (msg.what) {
                    case ND_LH_API_MSG_ON_INIT: {
                        // Set when the init message arrives, whatever its code, so arrival alone
                        // unblocks Login.
                        sOnInitCallback = true;
                        hideLoading();
                        mSdkCallBack.OnInitResult(code, message);
                        break;
                    }
                    case ND_LH_API_MSG_ON_LOGIN: {
                        hideLoading();
                        NdlhAPICreatorbase.hideLoading();
                        // getString returns null for a missing key, replacing the "" defaults
                        // above.
                        accountId = data.getString(ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID);
                        accountName = data.getString(ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME);
                        token = data.getString(ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN);
                        tokenSecret = data.getString(ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET);
                        mSdkCallBack.OnLogin(code, message, accountId, accountName, token, tokenSecret);
                        break;
                    }
                    case ND_LH_API_MSG_ON_LOGOUT: {
                        mSdkCallBack.OnLogout(code, message);
                        break;
                    }
                    case ND_LH_API_MSG_ON_CHARGE: {
                        mSdkCallBack.OnRecharge(code, message);
                        break;
                    }
                    case ND_LH_API_MSG_ON_EXIT: {
                        mSdkCallBack.OnExit(code, message);
                        break;
                    }

                    case ND_LH_API_MSG_ON_EXTRA_DATA: {
                        mSdkCallBack.OnExtraData(code, message);
                        break;
                    }

                    default: {
                        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>NdlhAPI handler invalid what:" + msg.what);
                        break;
                    }
                }
            }
        };

        // setMethod names the target by method name and parameter types, and callStaticMethod then
        // passes arguments that match those types in order. Every call site keeps this pair
        // together.
        s_channelSdk.setMethod("InitAPI", Object.class, Handler.class);
        s_channelSdk.callStaticMethod(context, s_handler);
        

        //统计 init点
        SDKEventAnalyMgr.uploadInitEvent(s_parentActivity);
    }

    /**
     * 用户登录
     */
    public static void Login() {
        // Without a prior InitAPI, the game is told through NdlhAPICreatorbase.OnLogin with code
        // 0, the message and empty account fields.
        if (s_parentActivity == null) {
            Log.e("NdlhAPIImpl", "context is null,请先调用初始化接口再调用登录!");
            NdlhAPICreatorbase.OnLogin(0, "context is null,请先调用初始化接口再调用登录!", "", "", "", "");
            return;
        } else if (!sOnInitCallback) {
            NdToast.showToast(s_parentActivity, "请等待初始化完成后，再进行登录操作！");
            NdlhAPICreatorbase.OnLogin(0, "请等待初始化完成后，再进行登录操作！", "", "", "", "");
            return;
        }


        // The loading is hidden after 2000 ms even if no login message arrives. A login message
        // hides it earlier.
        if (s_handler != null) {
            showLoading();
            s_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 1000 * 2);
        }
        //同意隐私政策的时机是在登录时
        if (NdlhAPICreatorbase.isAlertProcotolOnInit() && NdlhAPICreatorbase.isLogin()) {

            showProcotolDialogOnly(new ExtraMethodCallback() {
                @Override
                public void onResult(Bundle bundle) {
                    requestLoginAuthor();
                }
            });
            return;


        }

        requestLoginAuthor();
    }

    /**
     * Login-stage counterpart of requestInitAuthor, using the "login" flag. A list saved from the
     * init response is reused without a request. For example, a saved "" logs in at once, and a
     * saved non-empty list shows the dialog immediately.
     */
    private static void requestLoginAuthor() {

        String permissionTipEnable = NdlhAPICreatorbase.getConfigParam("permission_tip_enable");
        boolean hasPermission = SPSecuredUtils.getBoolean(s_parentActivity, SP_KEY_PERMISSION_LIST, "login", false, false);
        if (hasPermission || "0".equals(permissionTipEnable)) {
            LoginInternal();
            return;
        }
        if (permissionListBeforeLogin == null) {
            RequestTask.requestAuthor(s_parentActivity, platformId, appId, "login", new NdlhAPIHttp.CallBack() {
                @Override
                public void onNet(int netCode, String data) {
                    try {
                        JSONObject permissionRoot = new JSONObject(data);
                        // getString throws when "login" is absent, before the assignment. The
                        // field then stays null, and the next Login requests the list again.
                        permissionListBeforeLogin = permissionRoot.getString("login");
                        if (!TextUtils.isEmpty(permissionListBeforeLogin)) {
                            NdPermissionListDialog dialog = NdPermissionListDialog.instance(s_parentActivity, permissionListBeforeLogin, new Runnable() {
                                @Override
                                public void run() {
                                    SPSecuredUtils.putBoolean(s_parentActivity, SP_KEY_PERMISSION_LIST, "login", true);
                                    LoginInternal();

                                }
                            });
                            dialog.show();
                        } else {
                            LoginInternal();
                        }
                    } catch (Exception e) {
                        LoginInternal();
                    }
                }
            });
        } else {
            if (!TextUtils.isEmpty(permissionListBeforeLogin)) {
                NdPermissionListDialog dialog = NdPermissionListDialog.instance(s_parentActivity, permissionListBeforeLogin, new Runnable() {
                    @Override
                    public void run() {
                        SPSecuredUtils.putBoolean(s_parentActivity, SP_KEY_PERMISSION_LIST, "login", true);
                        LoginInternal();
                    }
                });
                dialog.show();
            } else {
                LoginInternal();
            }
        }
    }

    /**
     * For non-ND SDKs, a login transaction id is generated before the channel's Login is called.
     * The login event is recorded after the call.
     */
    private static void LoginInternal() {
        if (s_channelSdk == null)
            return;
        if (!NdlhAPICreatorbase.isNDSDK()) {
            TransactionId.generateLoginTransId(s_parentActivity);

        }
        s_channelSdk.staticMethod("Login");

        
        //统计 login点
        SDKEventAnalyMgr.uploadLoginEvent(s_parentActivity);
    }

    /**
     * 用户登出
     */
    public static void Logout() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>Logout");
        if (s_channelSdk == null)
            return;
        // Does nothing before the channel class exists; any result comes back through the handler.
        s_channelSdk.staticMethod("Logout");


    }

    /**
     * @param chargeType   充值类型
     * @param gameName     游戏名称
     * @param totalPrice   游戏总价
     * @param productName  产品名称
     * @param productDesc  产品描述
     * @param productId    产品ID
     * @param productCount 产品数量
     * @param userIdInGame 用户ID
     * @param serverId     服务器ID
     */
    public static void Charge(int chargeType, String gameName, int totalPrice, String productName, String productDesc,
                              String productId, int productCount, String userIdInGame, String serverId) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>Charge");
        // gameName is dropped and payParasJson is passed as "", so both entry points reach the
        // channel's ChargeV2.
        NdlhAPIImpl.ChargeV2(chargeType, totalPrice, productName, productDesc, productId, productCount, userIdInGame, "", serverId);
    }

    /**
     * 开放玩家支付接口
     *
     * @param chargeType   充值类型
     * @param totalPrice   游戏总价
     * @param productName  产品名称
     * @param productDesc  产品描述
     * @param productId    产品ID
     * @param productCount 产品数量
     * @param userIdInGame 用户ID
     * @param payParasJson 支付扩展参数
     * @param serverId     服务器ID
     */
    public static void ChargeV2(int chargeType, int totalPrice, String productName, String productDesc,
                                String productId, int productCount, String userIdInGame, String payParasJson,
                                String serverId) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>ChargeV2");
        if (s_channelSdk == null)
            return;
        // The nine types must match the channel's ChargeV2 signature, and the arguments below
        // follow the same order.
        s_channelSdk.setMethod("ChargeV2", int.class, int.class, String.class, String.class, String.class, int.class, String.class, String.class, String.class);
        s_channelSdk.callStaticMethod(chargeType, totalPrice, productName, productDesc, productId, productCount,
                userIdInGame, payParasJson, serverId);
    }

    /**
     * 开放玩家支付接口,采用银联支付
     */
    public static void ChargeV3(UnionPayInfo unionPayInfo) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>ChargeV3");
        if (s_channelSdk == null)
            return;
        // Targets a ChargeV3 that takes one UnionPayInfo.
        s_channelSdk.setMethod("ChargeV3", UnionPayInfo.class);
        s_channelSdk.callStaticMethod(unionPayInfo);
    }

    /**
     * 开放查询商品列表,显示对应的计费点
     */
    public static void GetProductList() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>GetProductList");
        if (s_channelSdk == null)
            return;
        // Selects the no-argument GetProductList before the call.
        s_channelSdk.setMethod("GetProductList");
        s_channelSdk.callStaticMethod();

    }

    /**
     * 开放出一些特殊的接口
     * paramType:参数类型
     */
    public static void SpecialOperate(int paramType, String param1, String param2, String param3, String param4) {
        if (s_channelSdk == null)
            return;
        // The int is passed as text through "" + paramType (3 becomes "3"), so the channel method
        // takes five Strings.
        s_channelSdk.setMethod("SpecialOperate", String.class, String.class, String.class, String.class, String.class);
        s_channelSdk.callStaticMethod("" + paramType, param1, param2, param3, param4);
    }


    /**
     * Uses s_parentActivity, which is null before InitAPI or onCreate(Context, Bundle). In that
     * case the channel class is not loaded here.
     */
    public static void ExtraMethod(final String msgId, ArrayList<Object> msg, final ExtraMethodCallback callBack) {
        ExtraMethod(s_parentActivity, msgId, msg, callBack);
    }

    /**
     * Can run before InitAPI: with a non-null context, it creates and loads the channel class on
     * demand. It then forwards msgId and msg, and the event is recorded whenever a channel class
     * exists.
     */
    public static void ExtraMethod(Context context, final String msgId, ArrayList<Object> msg, final ExtraMethodCallback callBack) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>ExtraMethod->" + msgId);

        if (s_channelSdk == null && context != null) {
            initDynamicClass();
            loadClassForContext(context);
        }
        if (s_channelSdk == null)
            return;
        String msgStr = "";
        if (msg != null && msg.size() > 0) {
            for (Object m : msg) {
                if (msgStr.length() > 0) {
                    msgStr += "|";
                }

                msgStr += m;
            }
        }

        // Wraps the caller's callback, which may be null, so the result still reaches it from
        // either the base handler or the channel.
        ExtraMethodCallback innerCallback = new ExtraMethodCallback() {
            @Override
            public void onResult(Bundle bundle) {
                if (callBack != null) {
                    callBack.onResult(bundle);
                }

                JSONObject jb = new JSONObject();
                for (String key : bundle.keySet()) {
                    try {
                        jb.put(key, bundle.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        };

        // Built-in message ids are handled by BaseExtraMethod. A false return hands the call to
        // the channel class.
        if (!NdlhAPICreatorbase.BaseExtraMethod(context, msgId, msg, innerCallback)) {
            // setMethod returns false when the channel lacks the four-parameter form, and the
            // three-parameter form without Context is used instead.
            if (s_channelSdk.setMethod("ExtraMethod", Context.class, String.class, ArrayList.class, ExtraMethodCallback.class)) {
                s_channelSdk.callStaticMethod(context, msgId, msg, innerCallback);
            } else {
                s_channelSdk.setMethod("ExtraMethod", String.class, ArrayList.class, ExtraMethodCallback.class);
                s_channelSdk.callStaticMethod(msgId, msg, innerCallback);
            }
        }


        //统计 extra method点
        SDKEventAnalyMgr.extraMethodEvent(context, msgId, msg);

    }

    /**
     * 向渠道SDK发送消息
     */
    public static void SendMessage(String msgId, String message) {
        // Routes each message by id. The listed ids go to the channel's onSendBaseMsg, and all
        // others go to onSendMessage. Before the channel class exists the message is dropped and
        // no event is recorded.
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>" + "SendMessage->msgId=" + msgId + ",msg=" + message);
        if (s_channelSdk == null)
            return;

        // 这些消息交给 onSendBaseMsg 处理，其余交给 onSendMessage
        if ("MSG_ID_EXIT_ACCOUNT_BIND".equals(msgId) ||
                "MSG_ID_CHECK_NEED_BIND_MOBILE_THIRD_PLATFORM".equals(msgId) ||
                "MSG_ID_OPEN_BIND_MOBILE_THIRD_PLATFORM".equals(msgId) ||
                "MSG_ID_GME_ENTER_ROOM".equals(msgId) ||
                "MSG_ID_GME_EXIT_ROOM".equals(msgId) ||
                "MSG_ID_GME_CONTROL_MIC".equals(msgId) ||
                "MSG_ID_GME_CONTROL_SPEAKER".equals(msgId) ||
                "MSG_ID_OPEN_BIND_EXTENSION_ACCOUNT".equals(msgId) ||
                "MSG_ID_IS_BIND_EXTENSION_ACCOUNT".equals(msgId) ||
                "MSG_ID_OPEN_EXTENSION_PAGE".equals(msgId) ||
                "MSG_ID_GME_ACCOMPANY".equals(msgId) ||
                "MSG_ID_GET_UNION_TOKEN".equals(msgId) ||
                "MSG_ID_GME_ACTION".equals(msgId) ||
                "MSG_ID_OPEN_BIND_MOBILE_THIRD_INFO".equals(msgId)
                ) {
            NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onSendBaseMsg:" + msgId);
            s_channelSdk.setMethod("onSendBaseMsg", String.class, String.class);
            s_channelSdk.callStaticMethod(msgId, message);
        } else {
            NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onSendMessage:" + msgId);
            s_channelSdk.setMethod("onSendMessage", String.class, String.class);
            s_channelSdk.callStaticMethod(msgId, message);

            // UI数据收集
            if ("MSG_ID_ENTER_GAME".equals(msgId)) {
                NdlhAPICreatorbase.onEnterGame(message);
                NdlhUi.onEnterGame(message);
            }
        }


        //统计 send message点
        SDKEventAnalyMgr.sendMessageEvent(s_parentActivity, msgId, message);

    }

    /**
     * 退出事件通知SDK
     */
    public static void Exit() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>Exit");
        if (s_channelSdk == null)
            return;
        // Exit results come back to the game through the handler's exit message code.
        s_channelSdk.staticMethod("Exit");
    }


    /**
     * The UI and GME helpers are notified even when no channel class is loaded. The channel is
     * called only after it exists.
     */
    public static void onResume() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onResume");
        NdlhUi.onResume(s_parentActivity);
        GmeBaseHelper.onResume(s_parentActivity);
        if (s_channelSdk == null)
            return;
        s_channelSdk.staticMethod("onResume");

    }

    public static void onPause() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onPause");
        NdlhUi.onPause(s_parentActivity);
        GmeBaseHelper.onPause(s_parentActivity);
        if (s_channelSdk == null)
            return;
        s_channelSdk.staticMethod("onPause");

    }

    /**
     * onStart reaches the UI but not the GME helper, unlike onResume and onPause.
     */
    public static void onStart() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onStart");
        NdlhUi.onStart(s_parentActivity);
        if (s_channelSdk == null)
            return;
        s_channelSdk.staticMethod("onStart");

    }

    /**
     * onRestart goes only to the channel.
     */
    public static void onRestart() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onRestart");
        if (s_channelSdk == null)
            return;
        s_channelSdk.staticMethod("onRestart");

    }

    public static void onStop() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onStop");
        NdlhUi.onStop(s_parentActivity);
        if (s_channelSdk == null)
            return;
        s_channelSdk.staticMethod("onStop");

    }

    public static void onDestroy() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onDestroy");
        // NdlhUi.onDestroy takes no activity and runs before the channel check.
        NdlhUi.onDestroy();

        if (s_channelSdk == null)
            return;
        s_channelSdk.staticMethod("onDestroy");

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onActivityResult");
        NdlhUi.onActivityResult(s_parentActivity, requestCode, resultCode, data);


        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onActivityResult", String.class, String.class, Intent.class);
        // Both codes are sent as decimal strings; for example, request 100 becomes "100".
        s_channelSdk.callStaticMethod(String.valueOf(requestCode), String.valueOf(resultCode), data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onRequestPermissionsResult");
        if (s_channelSdk == null)
            return;
        // Unlike onActivityResult, the request code stays an int here.
        s_channelSdk.setMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
        s_channelSdk.callStaticMethod(requestCode, permissions, grantResults);
    }

    public static void onNewIntent(Intent intent) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onNewIntent");
        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onNewIntent", Intent.class);
        s_channelSdk.callStaticMethod(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onSaveInstanceState");
        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onSaveInstanceState", Bundle.class);
        s_channelSdk.callStaticMethod(outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onRestoreInstanceState");
        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onRestoreInstanceState", Bundle.class);
        s_channelSdk.callStaticMethod(savedInstanceState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onConfigurationChanged");
        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onConfigurationChanged", Configuration.class);
        s_channelSdk.callStaticMethod(newConfig);
    }


    public static void onBackPressed() {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onBackPressed");
        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onBackPressed");
        s_channelSdk.callStaticMethod();
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onKeyDown keycode=" + keyCode);
        if (s_channelSdk == null)
            return false;
        s_channelSdk.setMethod("onKeyDown", int.class, KeyEvent.class);
        // Only a Boolean result is honoured. null or any other type returns false, so the key is
        // reported as not consumed.
        Object ret = s_channelSdk.callStaticMethodReturn(keyCode, event);
        if (ret instanceof Boolean) {
            return ((Boolean) ret).booleanValue();
        }
        return false;
    }

    /**
     * Forwards only when the channel class is already loaded, and leaves s_parentActivity
     * unchanged.
     */
    public static void onCreate(Bundle savedInstanceState) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onCreate");

        if (s_channelSdk == null)
            return;
        s_channelSdk.setMethod("onCreate", Bundle.class);
        s_channelSdk.callStaticMethod(savedInstanceState);

    }

    /**
     * Sets the parent activity and loads the channel class itself, so it can run before InitAPI. A
     * non-Activity context throws ClassCastException at the cast.
     */
    public static void onCreate(Context context, Bundle savedInstanceState) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>onCreate->context");
        s_parentActivity = (Activity) context;

        initDynamicClass();
        loadClassForContext(context);
        s_channelSdk.setMethod("onCreate", Context.class, Bundle.class);
        s_channelSdk.callStaticMethod(context, savedInstanceState);

    }

    /**
     * Application-level start. The config is loaded before updateEnvironment reads it, and the
     * channel's appOnCreate runs before the OAID library and environment steps.
     */
    public static void appOnCreate(Application application, Bundle extraData) {
        mApplicationContext = application;

        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>appOnCreate");
        NdlhAPICreatorbase.InitChannelConfig(application);

        initDynamicClass();
        loadClassForApplication(application);

        s_channelSdk.setMethod("appOnCreate", Application.class, Bundle.class);
        s_channelSdk.callStaticMethod(application, extraData);

        loadOaidLibsNew(application);

        updateEnvironment(application);
    }

    /**
     * Loads the native library msaoaidsec only when the assets_oaid_cert_file meta-data is
     * non-empty. System.loadLibrary throws UnsatisfiedLinkError if the library is absent.
     */
    private static void loadOaidLibsNew(Context ctx) {
        String oaidCertFilename = ConfigUtils.getMetaData(ctx, "assets_oaid_cert_file");
        if (!TextUtils.isEmpty(oaidCertFilename)) {
            System.loadLibrary("msaoaidsec");
        }
    }

    /**
     * Config param 4 value "1" switches to Sandbox and "3" to PreProduction, each only if that
     * mode is not already active; other values keep the current mode. For example, "3" with
     * isPreProduction false calls setEnvironment with "PreProduction". The server hosts are set
     * from config each time.
     */
    private static void updateEnvironment(Context context) {
        //设置统一的环境变量
        String env = NdlhAPICreatorbase.getConfigParam(4);
        if ("1".equals(env) && !NdlhAPI.isSandBox()) {
            NdlhAPICreatorbase.myLog("NdlhAPIImpl>>updateEnvironment>>1");
            NdlhAPI.setEnvironment(context, "Sandbox");
        } else if ("3".equals(env) && !NdlhAPI.isPreProduction()) {
            NdlhAPICreatorbase.myLog("NdlhAPIImpl>>updateEnvironment>>3");
            NdlhAPI.setEnvironment(context, "PreProduction");
        }

        NdlhUi.setServerApiHost(NdlhAPICreatorbase.getConfigParam(1), NdlhAPICreatorbase.getConfigParam("unisdk_jsdk_host"));
    }

    //设置统一的环境变量,会影响整个SDK
    public static void setEnvironment(String env) {

        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>setEnvironment");
        NdlhUi.setEnvironment(env);


    }

    /**
     * Creates and loads the channel class from the application context, because this can run
     * before appOnCreate. The channel is called before the UI.
     */
    public static void appAttachBaseContext(Context app, Bundle extraData) {

        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>appAttachBaseContext");

        initDynamicClass();
        loadClassForApplication(app);

        s_channelSdk.setMethod("appAttachBaseContext", Context.class, Bundle.class);
        s_channelSdk.callStaticMethod(app, extraData);

        NdlhUi.appAttachBaseContext(app, extraData);
    }

    /**
     * Returns whatever the channel's appOnGetBaseContext returns, cast to Context. null passes
     * through, and a non-Context result throws ClassCastException.
     */
    public static Context appOnGetBaseContext(Context base) {

        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>appOnGetBaseContext");
        initDynamicClass();
        loadClassForApplication(base);

        s_channelSdk.setMethod("appOnGetBaseContext", Context.class);
        return (Context) s_channelSdk.callStaticMethodReturn(base);
    }

    public static void appOnTerminate(Application application) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>appOnTerminate");
        // Precondition: s_channelSdk must already exist, created by appOnCreate,
        // appAttachBaseContext or appOnGetBaseContext.
        s_channelSdk.setMethod("appOnTerminate", Application.class);
        s_channelSdk.callStaticMethod(application);

    }

    public static void appOnLowMemory(Application application) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>appOnLowMemory");
        // Same precondition as appOnTerminate.
        s_channelSdk.setMethod("appOnLowMemory", Application.class);
        s_channelSdk.callStaticMethod(application);

    }

    public static void appOnTrimMemory(Application application, int level) {
        NdlhAPICreatorbase.myLog("NdlhAPIImpl>>appOnTrimMemory");
        // Same precondition; the trim level is passed through unchanged as an int.
        s_channelSdk.setMethod("appOnTrimMemory", Application.class, int.class);
        s_channelSdk.callStaticMethod(application, level);

    }


    /**
     * Creates the holder once. Later calls keep the same instance and whatever class it has
     * already loaded.
     */
    private static void initDynamicClass() {
        if (s_channelSdk == null) {
            s_channelSdk = new NdDynamicClassInner();
        }
    }

    /**
     * Tries the com.lh.impl creator first and falls back to com.lh.cn; the second result is not
     * checked.
     */
    private static void loadClassForApplication(Context context) {
        if (!s_channelSdk.loadClass(context, "com.lh.impl.NdlhAPICreator", false)) {
            s_channelSdk.loadClass(context, "com.lh.cn.NdlhAPICreator", false);
        }
    }

    private static void loadClassForContext(Context context) {
        // Same fallback order as loadClassForApplication, used by the activity-level paths.
        if (!s_channelSdk.loadClass(context, "com.lh.impl.NdlhAPICreator", false)) {

            s_channelSdk.loadClass(context, "com.lh.cn.NdlhAPICreator", false);

        }
    }

    /**
     * Null until appOnCreate has run.
     */
    public static Application getApplicationContext() {
        return mApplicationContext;
    }

}
