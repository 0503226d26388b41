/*
 * Connects the game's login, payment, lifecycle and analytics calls to the Omni SDK and reports
 * each outcome back through base-class callbacks such as OnInitResult, OnLogin, OnLogout,
 * OnRecharge and OnExtraData. InitAPI reads the config slots and builds s_handler. The handler's
 * message codes move init, login, logout, account switching and order responses onto the handler's
 * thread. Omni answers arrive later through three notifier objects that platformInit registers. A
 * successful login passes through VerifiedCheckV2 with the certification state before OnLogin
 * fires. Static fields tie the steps together: the last order, product and role are kept so that
 * pay success and MSG_ID_PAY_FINISH can build a PayInfo report.
 */
package com.lh.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.AccountNotifier;
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback;
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback;
import com.velberia.shiyou.omnisdk.api.callback.InitNotifier;
import com.velberia.shiyou.omnisdk.api.callback.PayNotifier;
import com.velberia.shiyou.omnisdk.api.entity.InitParams;
import com.velberia.shiyou.omnisdk.api.entity.OmniConstant;
import com.velberia.shiyou.omnisdk.api.entity.Order;
import com.velberia.shiyou.omnisdk.api.entity.PayInfo;
import com.velberia.shiyou.omnisdk.api.entity.Product;
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo;
import com.velberia.shiyou.omnisdk.api.entity.SkuType;
import com.velberia.shiyou.omnisdk.api.entity.UserInfo;
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils;
import com.lh.cn.NdlhAPI;
import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ndlhapi.NdlhAPICreatorbase;
import com.lh.ndlhapi.ReflectUtils;
import com.lh.ndlhapi.entity.UnionOrderInfo;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.utils.ConfigUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every member is static, so the class carries one global adapter state per process. Callers reach
 * it only through static entry points, and all of them share s_parentActivity and s_handler from
 * the base class.
 */
public class NdlhAPICreator extends NdlhAPICreatorbase
{
    /**
     * Tag for the direct Log calls in this class. Some calls in the class use other tags, such as
     * "ndlh" or the base class name.
     */
    private static final String LOG_TAG = "NdlhAPICreator";

    /**
     * Positions passed to getConfigParam in InitAPI. Each index selects one slot of the channel
     * configuration that the base class loads.
     */
    public static final int CONIFG_INDEX_PLATFORM_ID = 0;
    public static final int CONIFG_INDEX_DOMAIN=1;
    public static final int CONIFG_INDEX_APP_ID =2;
    public static final int CONIFG_INDEX_ORITATION=3;
    public static final int CONIFG_INDEX_ISDEBUG=4;
    public static final int CONIFG_INDEX_HAS_EXIT_VIEW=5;
    public static final int CONIFG_INDEX_PAY_FINISH_CONFIG=6;//上报支付结果配置

    /**
     * Message ids that platformSendMessage compares against msgId. Any id not matched there falls
     * through to the "error message id" log.
     */
    public static final String MSG_ID_CREATE_ROLE = "MSG_ID_CREATE_ROLE";
    public static final String MSG_ID_ENTER_GAME = "MSG_ID_ENTER_GAME";
    public static final String MSG_ID_ROLE_UPGRADE = "MSG_ID_ROLE_UPGRADE";
    public static final String MSG_ID_PAY_FINISH = "MSG_ID_PAY_FINISH";
    public static final String MSG_ID_PAY_INFO = "MSG_ID_PAY_INFO";
    public static final String MSG_ID_YYB_BBS = "MSG_ID_YYB_BBS";
    public static final String MSG_ID_YYB_V_PLUS = "MSG_ID_YYB_V_PLUS";
    public static final String MSG_ID_CHANGE_PLAYER_NAME = "MSG_ID_CHANGE_PLAYER_NAME";
    public static final String MSG_ID_OPPO_BBS = "MSG_ID_OPPO_BBS";
    public static final String MSG_ID_UPLOAD_MOSHI = "MSG_ID_UPLOAD_MOSHI";
    public static final String MSG_ID_MOSHI_REWARD = "MSG_ID_MOSHI_REWARD";
    public static final String MSG_ID_ON_EVENT = "MSG_ID_ON_EVENT";

    public static final String MSG_ID_INIT_QUESTIONNIARE = "MSG_ID_INIT_QUESTIONNIARE";
    public static final String MSG_ID_REFRESH_QUESTIONNIARE = "MSG_ID_REFRESH_QUESTIONNIARE";
    public static final String MSG_ID_SHOW_QUESTIONNIARE = "MSG_ID_SHOW_QUESTIONNIARE";

    public static final String MSG_ID_NEW_USER_MISSION = "MSG_ID_NEW_USER_MISSION";
    public static final String MSG_ID_MISSION_BEGIN = "MSG_ID_MISSION_BEGIN";
    public static final String MSG_ID_MISSION_SUCCESS = "MSG_ID_MISSION_SUCCESS";
    public static final String MSG_ID_MISSION_FAIL = "MSG_ID_MISSION_FAIL";
    public static final String MSG_ID_DATA_CONSUME = "MSG_ID_DATA_CONSUME";
    public static final String MSG_ID_OPEN_USERCENTER = "MSG_ID_OPEN_USERCENTER";
    public static final String MSG_ID_ADD_COMMON_ATTRIBUTE = "MSG_ID_ADD_COMMON_ATTRIBUTE";
    public static final String MSG_ID_ON_OPEN_ANNOUNCEMENT = "MSG_ID_ON_OPEN_ANNOUNCEMENT";
    public static final String MSG_ID_ON_CLOSE_ANNOUNCEMENT = "MSG_ID_ON_CLOSE_ANNOUNCEMENT";
    public static final String MSG_ID_GET_CHANNEL_NAME = "MSG_ID_GET_CHANNEL_NAME";
    public static final String MSG_ID_GET_SDK_VERSION = "MSG_ID_GET_SDK_VERSION";
    public static final String MSG_ID_ON_GAME_LOAD_CONFIG = "MSG_ID_ON_GAME_LOAD_CONFIG";
    public static final String MSG_ID_ON_GAME_LOAD_RESOURCE = "MSG_ID_ON_GAME_LOAD_RESOURCE";
    public static final String MSG_ID_PUBLIC_FUNCODE_USE = "MSG_ID_PUBLIC_FUNCODE_USE";
    public static final String MSG_ID_PRIVATE_FUNCODE_USE = "MSG_ID_PRIVATE_FUNCODE_USE";

    public static final String MSG_ID_BEGIN_LOGIN = "MSG_ID_BEGIN_LOGIN";

    /**
     * Raw exit-view setting. Exit shows the SDK exit view unless this is exactly "0", so the empty
     * default counts as enabled.
     */
    private static String hasExitView = "";
    /**
     * Debug flag string read from config slot CONIFG_INDEX_ISDEBUG in InitAPI.
     */
    private static String s_debug = "0";
    private static String mOmniCpsName = "";
    /**
     * Bundle saved by onCreate and later passed to OmniSDK.onCreate in platformInit. For this
     * reason onCreate has to run before init.
     */
    private static Bundle mOutState;
    /**
     * When false, payNotifier.onSuccess skips the automatic onPayFinish report. InitAPI sets it
     * from the first field of the pay-finish config.
     */
    private static boolean mPayFinshUpload=true;
    /**
     * Unit label put into PayInfo reports. It is replaced by the second config field when that
     * field is non-empty.
     */
    private static String mProductUnit="魔石";

    /**
     * Compared with NdlhAPI.LoginType / 10 in platformLogin. For example, LoginType 15 gives 1
     * (weixin) and LoginType 21 gives 2 (qq).
     */
    private static int LOGIN_TYPE_WEIXIN = 1;
    private static int LOGIN_TYPE_QQ = 2;

    /**
     * Order passed to the most recent platformCharge. It is read on pay success and in
     * MSG_ID_PAY_FINISH for the quantity and the union order id.
     */
    private static UnionOrderInfo mUnionOrder;
    /**
     * Product built for the most recent platformCharge. It supplies the defaults for the later
     * PayInfo reports.
     */
    private static Product mProduct;
    /**
     * Role from the last buildRoleInfo call. It is overwritten by every message that carries a
     * role body, and platformCharge copies its zone, name and levels into the product.
     */
    private static RoleInfo mRoleInfo;
    /**
     * Account type from the last login or bind user info. MSG_ID_CHECK_NEED_BIND sends it as
     * "accountType".
     */
    private static int mAccountType;

    /**
     * Cache for the igore_omni_app_api config value. It stays empty until igoreOmniAppApi first
     * reads it.
     */
    private static String sIgoreOmniAppApi = "";

    /**
     * Handler code that the Login method sends when an account is already logged in and LoginType
     * is 1.
     */
    protected static final int MSG_SWITCH_ACCOUNT = 1110;
    /**
     * The base InitAPI must succeed first, because it provides the config that getConfigParam
     * reads here. Returns false when either the platform id or the domain slot is empty, and in
     * that case s_handler is not replaced and no init message is sent.
     */
    public static boolean InitAPI(Object p,Handler h)
    {
        Log.d(LOG_TAG,"NdlhAPICreator.InitAPI AAA");
        if(!NdlhAPICreatorbase.InitAPI(p,h))
        {
            Log.d(LOG_TAG,"NdlhAPICreator.InitAPI bbb");
            return false;
        }
        Log.d(LOG_TAG,"NdlhAPICreator.InitAPI CCC");
        s_platfomrId = getConfigParam(CONIFG_INDEX_PLATFORM_ID);
        s_serverName = getConfigParam(CONIFG_INDEX_DOMAIN);
        s_appId = getConfigParam(CONIFG_INDEX_APP_ID);
        hasExitView = getConfigParam(CONIFG_INDEX_HAS_EXIT_VIEW);
        s_debug = getConfigParam(CONIFG_INDEX_ISDEBUG);
        String payFinshConfig=getConfigParam(CONIFG_INDEX_PAY_FINISH_CONFIG);
        // Split on a literal pipe. With "1|gems" the result is ["1","gems"]. Java's split drops
        // trailing empty strings, so "0|" gives a single element, the branch is skipped and both
        // defaults stay in place.
        final String[] arr=payFinshConfig.split("\\|");
        if (arr.length>=2){
            // Any first field other than "0" keeps uploading on. For example, "1" or "yes" both
            // give true.
            mPayFinshUpload=!TextUtils.equals("0",arr[0]);
            mProductUnit=TextUtils.isEmpty(arr[1])?"魔石":arr[1];
        }
        myLog("NdlhAPICreator.InitAPI payFinshConfig:"+payFinshConfig+"，，payFinishUpload:"+mPayFinshUpload+"..productUnit:"+mProductUnit);
        myLog("NdlhAPICreator.InitAPI s_platfomrId = "+s_platfomrId);
        myLog("NdlhAPICreator.InitAPI s_serverName = "+s_serverName);
        myLog("NdlhAPICreator.InitAPI s_appId = "+s_appId);
        // equalsIgnoreCase("") is simply an emptiness test here. A missing platform id or domain
        // stops init before the handler exists.
        if(s_platfomrId.equalsIgnoreCase("") || s_serverName.equalsIgnoreCase(""))
        {
            return false;
        }

        // The no-argument Handler binds to the Looper of the thread that calls InitAPI, so that
        // thread needs a Looper. Every do* routine dispatched below then runs on that thread,
        // whichever thread posted the message.
        s_handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case 100:
                        doLogin();
                        break;
                    // Code 108 carries the server's order response in the data bundle and the
                    // UnionOrderInfo in msg.obj. msgRspGetOrder reads both.
                    case 108:
                        msgRspGetOrder(msg);
                        break;
                    case 102:
                        doLogout();
                        break;
                    case 103:
                        doInit(msg.getData());
                        break;
                    case MSG_SWITCH_ACCOUNT:
                        doSwitchAccount(msg.getData());
                        break;
                    // Both certification cases are handled here so that the Omni user-info query
                    // and the callbacks run on the handler thread.
                    case MSG_GET_ID_CARD_STATUS_FOR_PAY:
                        OnGetIdCardStatusForPay(getStateByCertification(), (UnionOrderInfo) msg.obj);
                        break;
                    case MSG_VERIFY_ID_CARD_FOR_PAY:
                        doGetVerifiedInfo(false);
                        break;
                }
            }
        };
        // Queues code 103 instead of calling doInit directly. Init therefore runs after InitAPI
        // returns and on the handler's thread.
        InitCpp();
        return true;
    }

    /**
     * Parses the JSON under "ND_LH_API_ON_GET_ORDER" and treats FLAG "K" (in any case) as success.
     * A missing key, malformed JSON or a non-object top value lands in the catch block, which
     * reports a failed order with a null order.
     */
    public static void msgRspGetOrder(Message msg)
    {
        String rspUtf8 = msg.getData().getString("ND_LH_API_ON_GET_ORDER");
        try
        {
            JSONTokener jsonParser = new JSONTokener(rspUtf8);
            JSONObject resp = (JSONObject)jsonParser.nextValue();
            String flag = resp.getString("FLAG");
            UnionOrderInfo unionOrder = (UnionOrderInfo)msg.obj;
            onGetOrder(flag.equalsIgnoreCase("K"), unionOrder);
        }
        catch (Exception je)
        {
            NdLogd("NdlhAPICreatorbase", "msgRspGetOrder exception");
            onGetOrder(false,null);
        }
    }

    /**
     * Must be called only after InitAPI has built s_handler, because it posts to it.
     */
    public static void InitCpp()
    {
        s_handler.sendEmptyMessage(103);
    }

    /**
     * When s_init is already true, OnInitResult(1, s_platfomrId) is sent again and the SDK is not
     * initialised a second time. The Bundle argument is ignored.
     */
    public static void doInit(Bundle rb)
    {
        Log.d(LOG_TAG,String.format("NdlhAPICreator.doInit"));
        if(s_init == true)
        {
            Log.d(LOG_TAG,String.format("NdlhAPICreator.doInit twice error"));
            OnInitResult(1,s_platfomrId);
            return;
        }
        platformInit();
    }

    /**
     * When already logged in, LoginType 1 turns Login into an account switch, which is a logout
     * through code 1110. When the meta-data "unisdk_enable_twice_login" is "no", it turns into a
     * plain logout through code 102. In every other case code 100 starts a new login. The result
     * comes back later through accountNotifier.
     */
    public static void Login()
    {
        Log.d(LOG_TAG,"NdlhAPICreator.Login s_login="+s_login+",loginType="+NdlhAPI.LoginType);
        if(s_login == true)
        {
            Log.d(LOG_TAG,"NdlhAPICreator.Login already login");
            if (NdlhAPI.LoginType == 1) {
                Log.d(LOG_TAG,"NdlhAPICreator.Login switch");
                s_handler.sendEmptyMessage(MSG_SWITCH_ACCOUNT);
                return;
            }

            String enableTwiceLogin = ConfigUtils.getMetaData(s_parentActivity,"unisdk_enable_twice_login");
            if ("no".equals(enableTwiceLogin)){
                Log.d(LOG_TAG,"NdlhAPICreator.Login twice is disabled");
                s_handler.sendEmptyMessage(102);
                return;
            }
        }
        s_handler.sendEmptyMessage(100);

        Log.d(LOG_TAG,"NdlhAPICreator.Login end");

    }

    public static void doLogin()
    {
        Log.d(LOG_TAG,"NdlhAPICreator.doLogin");
        platformLogin();
    }

    /**
     * Queues code 102, so the logout runs on the handler thread. The outcome comes back through
     * accountNotifier.onLogoutSuccess or onFailure.
     */
    public static void Logout()
    {
        s_handler.sendEmptyMessage(102);
    }

    public static void doLogout()
    {
        Log.d(LOG_TAG,"NdlhAPICreator.doLogout");
        platformLogout();
    }

    /**
     * A false flag or a null order ends as OnRecharge(0). Otherwise the order goes on to
     * platformCharge.
     */
    public static void onGetOrder(boolean ok,UnionOrderInfo order)
    {
        if(ok==false || order==null)
        {
            Log.d(LOG_TAG,"onGetOrder exception fail or orderid null");

            OnRecharge(0,"unionOrder is null");
            return;
        }
        platformCharge(order);
    }

    /**
     * Runs from Application.onCreate. It applies the payment package name, forwards to Omni unless
     * the ignore switch is "1", and loads the channel config. Any exception is printed and
     * swallowed, so app start-up continues.
     */
    public static void appOnCreate(Application app, Bundle bundle) {
        try {
            initJinshanChinaPayPackage(app);
            if (!igoreOmniAppApi()) {
                OmniSDK.getInstance().onApplicationCreate(app);
            }

            InitChannelConfig(app);

            initJinshanChinaPayPackage(app);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Omni initialize is called with production settings even when the lifecycle forwarding above
     * is skipped by the ignore switch.
     */
    public static void appAttachBaseContext(Context base, Bundle bundle) {
        try {
            if (!igoreOmniAppApi()) {
                OmniSDK.getInstance().onApplicationAttachBaseContext(base);
            }

            InitParams params = new InitParams();
            // The debug value comes from the base class isSetDebug.
            params.setDebug(isSetDebug());
            params.setEnvironment("Production");
            OmniSDK.getInstance().initialize(params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each Application-level hook forwards to Omni only when igoreOmniAppApi is false, and it
     * swallows any exception.
     */
    public static void appOnTerminate(Application app) {
        try {
            if (!igoreOmniAppApi()) {
                OmniSDK.getInstance().onApplicationTerminate();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void appOnTrimMemory(Application app,int level) {
        try {
            if (!igoreOmniAppApi()) {
                OmniSDK.getInstance().onApplicationTrimMemory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void appOnLowMemory(Application app) {
        try {
            if (!igoreOmniAppApi()) {
                OmniSDK.getInstance().onApplicationLowMemory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The last argument asks Omni for its exit view unless hasExitView is "0". The callback
     * reports -3 when the SDK showed its own exit UI and 1 when the channel handled the exit.
     */
    public static void Exit()
    {
        NdLogd(LOG_TAG,"NdlhAPICreator.Exit");

        OmniSDK.getInstance().onExit(s_parentActivity, new ExitCallback() {
            @Override
            public void onExit(boolean isSDK) {
                if (isSDK) {
                    Log.i(LOG_TAG, "launch exit ui");
                    OnExit(-3,"launch exit ui");
                } else {
                    OnExit(1, "channel exit");
                }
            }
        }, !"0".equals(hasExitView));
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The saved state is
     * kept for the later platformInit, and no Omni call is made here.
     */
    public static void onCreate(Context context, Bundle savedInstanceState) {
        NdLogd(LOG_TAG,"onCreate");
        s_parentActivity=(Activity) context;
        mOutState = savedInstanceState;
    }

    /**
     * Each lifecycle forwarder passes s_parentActivity, so these require a prior onCreate. They do
     * no work of their own beyond logging.
     */
    public static void onStart()
    {
        NdLogd(LOG_TAG,"onStart");

        OmniSDK.getInstance().onStart(s_parentActivity);
    }

    public static void onRestart()
    {
        NdLogd(LOG_TAG,"onRestart");

        OmniSDK.getInstance().onRestart(s_parentActivity);
    }

    public static void onResume()
    {
        NdLogd(LOG_TAG,"onResume");

        OmniSDK.getInstance().onResume(s_parentActivity);
    }

    public static void onPause()
    {
        NdLogd(LOG_TAG,"onPause");

        OmniSDK.getInstance().onPause(s_parentActivity);
    }

    public static void onStop()
    {
        NdLogd(LOG_TAG,"onStop");

        OmniSDK.getInstance().onStop(s_parentActivity);
    }

    public static void onDestroy()
    {
        NdLogd(LOG_TAG,"onDestroy");


        OmniSDK.getInstance().onDestroy(s_parentActivity);
    }

    public static void onNewIntent(Intent intent)
    {
        NdLogd(LOG_TAG,"onNewIntent");

        OmniSDK.getInstance().onNewIntent(s_parentActivity, intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        NdLogd(LOG_TAG,"onSaveInstanceState");

        OmniSDK.getInstance().onSaveInstanceState(s_parentActivity, outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        NdLogd(LOG_TAG,"onRestoreInstanceState");

        OmniSDK.getInstance().onRestoreInstanceState(s_parentActivity, savedInstanceState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        NdLogd(LOG_TAG,"onConfigurationChanged");

        OmniSDK.getInstance().onConfigurationChanged(s_parentActivity, newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NdLogd(LOG_TAG,"onRequestPermissionsResult");

        OmniSDK.getInstance().onRequestPermissionsResult(s_parentActivity, requestCode, permissions, grantResults);
    }

    /**
     * Request and result codes arrive as strings and must be decimal integers. Otherwise
     * Integer.parseInt throws NumberFormatException to the caller before Omni is called.
     */
    public static void onActivityResult(String requestCodeStr, String resultCodeStr, Intent data) {
        NdLogd(LOG_TAG,"onActivityResult");
        int requestCode = Integer.parseInt(requestCodeStr);
        int resultCode = Integer.parseInt(resultCodeStr);
        OmniSDK.getInstance().onActivityResult(s_parentActivity, requestCode, resultCode, data);
    }

    /**
     * Returns true only when Omni consumed the key. The caller can then fall back to its own
     * handling on false.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        NdLogd(LOG_TAG,"onKeyDown keyCode="+keyCode);
        if(OmniSDK.getInstance().onKeyDown(s_parentActivity, keyCode, event)) {
            return true;
        }
        return false;
    }

    public static void onBackPressed()
    {
        NdLogd(LOG_TAG,"onBackPressed");

        OmniSDK.getInstance().onBackPressed(s_parentActivity);
    }

    /**
     * Posts to s_handler so that platformSendMessage runs on the handler thread, whichever thread
     * the game calls from. The message is processed later, not before this returns.
     */
    public static void onSendMessage(final String msgId, final String msgJsonBody)
    {
        s_handler.post(new Runnable() {
            @Override
            public void run() {
                platformSendMessage(msgId, msgJsonBody);
            }
        });

    }

    /**
     * One-shot guard. The init success and failure callbacks both call setCpsProperty, but the
     * ad_channel_id attribute is added to Omni at most once.
     */
    private static boolean hasAddCspProperty=false;
    private static void setCpsProperty(){
        if (!hasAddCspProperty){
            hasAddCspProperty=true;
            String cspName=OmniSDK.getInstance().getCpsName(s_parentActivity);
            OmniSDK.getInstance().addCommonAttribute("ad_channel_id",cspName);
            Log.d("ndlh","omni cps->addCommonAttribute:ad_channel_id="+cspName);
        }
    }

    /**
     * Applies the package name only when the meta-data "unisdk_use_apktool" equals "apktool" in
     * any case. A null context does nothing.
     */
    private static void initJinshanChinaPayPackage(final Context context){
        if (context!=null){
            String use_apktool=ConfigUtils.getMetaData(context,"unisdk_use_apktool");
            Log.d("ndlh","unisdk_use_apktool="+use_apktool);
            if ("apktool".equalsIgnoreCase(use_apktool)){
                setJinshanChinaPayPackage(context.getPackageName());
            }
        }
    }

    private static volatile boolean  hasCallInit=false;
    /**
     * Registers the init notifier before OmniSDK.onCreate, then registers the account and pay
     * notifiers. It uses the Bundle saved by the earlier onCreate. Exceptions are printed and
     * swallowed, so a failure here produces no OnInitResult from this method.
     */
    public static void platformInit() {

        try {

            NdLogd(LOG_TAG,"platformInit");
            hasCallInit=true;
            initJinshanChinaPayPackage(s_parentActivity);

            OmniSDK.getInstance().setInitNotifier(initNotifier);

            OmniSDK.getInstance().onCreate(s_parentActivity, mOutState);

            OmniSDK.getInstance().setAccountNotifier(accountNotifier);

            OmniSDK.getInstance().setPayNotifier(payNotifier);

            initJinshanChinaPayPackage(s_parentActivity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set only by a successful init callback and cleared on failure. doInit and
     * initNotifier.onSuccess both check it, so success is reported once per process.
     */
    private static volatile boolean s_init;
    /**
     * The success path reads the channel id before setting s_init. onLoginSuccess later places
     * s_subChannelId into the session JSON, so init must complete before login.
     */
    private static InitNotifier initNotifier = new InitNotifier() {
        @Override
        public void onSuccess() {
            if (s_init) {
                myLog("sdk already inited");
                return;
            }
            setCpsProperty();

            s_subChannelId = OmniSDK.getInstance().getChannelId();

            s_init = true;

            initJinshanChinaPayPackage(s_parentActivity);
            OnInitResult(1,"init success");
        }

        // Failure still sets the cps attribute and the package name, then reports OnInitResult(0)
        // with the SDK message.
        @Override
        public void onFailure(String errorMessage) {
            s_init = false;
            Log.e("ndlh","omni init onFailure="+errorMessage);
            setCpsProperty();
            initJinshanChinaPayPackage(s_parentActivity);
            OnInitResult(0,errorMessage);
        }
    };

    private static AccountNotifier accountNotifier = new AccountNotifier() {
        @Override
        public void onLoginSuccess() {
            // Converts Omni user info into the base-class account fields and builds s_sessionId as
            // JSON with token, verifyTimestamp, verifySign and channelId. OnLogin is not sent
            // here: doGetVerifiedInfo(true) sends it after the certification check.
            String userInfoStr = OmniSDK.getInstance().getUserInfo();
            myLog("OnLoginSuccess");
            UserInfo userInfo = OmniUtils.fromJson(userInfoStr, UserInfo.class);
            s_accountid = userInfo.getCpUid();
            s_accountname = userInfo.getShowName();
            mAccountType = userInfo.getType();
            JSONObject session = new JSONObject();
            try {
                session.put("token", userInfo.getTokenId());
                session.put("verifyTimestamp", userInfo.getVerifyTimestamp());
                session.put("verifySign", userInfo.getVerifySign());
                session.put("channelId", s_subChannelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            s_sessionId = session.toString();
            doGetVerifiedInfo(true);
        }

        // Refreshes mAccountType from the bound user and reports the raw user-info JSON together
        // with the existing s_accountid.
        @Override
        public void onBindSuccess() {
            String userInfoStr = OmniSDK.getInstance().getUserInfo();
            mAccountType = OmniUtils.fromJson(userInfoStr, UserInfo.class).getType();
            onBindAccount(true, userInfoStr, s_accountid, "success");
        }

        @Override
        public void onLogoutSuccess() {
            OnLogout(1, "onLogoutSuccess");
        }

        // Only LOGIN, BIND and LOGOUT failures produce a callback. Other types are only logged.
        @Override
        public void onFailure(AccountNotifier.Type type, final Pair<Integer, String> sdkFailureResult,
                Pair<Integer, String> channelFailureResult) {
            Log.e(LOG_TAG, "onFailure : [ " + type + " , " + sdkFailureResult + " , " + channelFailureResult + " ]");
            // Cancel is detected from the SDK-side code alone. The channel-side result is passed
            // on only in the text.
            boolean isCancel = sdkFailureResult.getFirst().intValue() == OmniConstant.ResultCode.accountCancelled;
            if (type == AccountNotifier.Type.LOGIN) {
                if (isCancel) {
                    // A cancelled login reports -2 with empty account fields.
                    OnLogin(-2, "", "", "", "", "");
                } else if (sdkFailureResult.getFirst().intValue() == -10) {
                    OnExtraData(1000, "" + getStateByCertification());
                    OnLogin(-1, sdkFailureResult.getSecond(), "", "", "", "");
                } else {
                    // Any other failure shows the SDK message as a toast on the UI thread when
                    // that message is non-empty. It then reports OnLogin(0) with both results
                    // joined by "|".
                    if (sdkFailureResult != null && !TextUtils.isEmpty(sdkFailureResult.getSecond())) {
                        s_parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NdToast.showToast(s_parentActivity, sdkFailureResult.getSecond());
                            }
                        });
                    }
                    OnLogin(0, sdkFailureResult + "|" + channelFailureResult, "", "", "", "");
                }
            } else if (type == AccountNotifier.Type.BIND) {
                if (isCancel) {
                    onBindAccount(false, "", "", "bind cancel");
                } else {
                    onBindAccount(false, "", "", "bind fail:" + sdkFailureResult + "|" + channelFailureResult);
                }
            } else if (type == AccountNotifier.Type.LOGOUT) {
                OnLogout(0, sdkFailureResult + "|" + channelFailureResult);
            }
        }

        // A forced kick-out reports OnLogout code 2. A normal one is reported the same way as a
        // user logout, with code 1.
        @Override
        public void onKickedOut(boolean isForce) {
            if (isForce) {
                OnLogout(2, "forceLogout");
            } else {
                OnLogout(1, "onLogoutSuccess");
            }
        }
    };

    private static PayNotifier payNotifier = new PayNotifier() {
        // OnRecharge(1) is always sent first. The PayInfo report follows only when uploading is
        // enabled and platformCharge has stored an order, a product and a role. Quantity comes
        // from mUnionOrder.Total, and both amounts come from the product's pay amount in yuan.
        @Override
        public void onSuccess(Pair<Integer, String> result, Order order) {
            OnRecharge(1, "success");
            if (mPayFinshUpload && mUnionOrder != null && mProduct != null && mRoleInfo != null) {
                PayInfo payInfo = new PayInfo(s_accountid,
                        mProduct.getProductId(),
                        mProduct.getProductName(),
                        mProduct.getProductDesc(),
                        mProductUnit,
                        mProduct.getProductPrice(),
                        mUnionOrder.Total,
                        mProduct.getPayAmount(),
                        mProduct.getPayAmount(),
                        "CNY",
                        mRoleInfo.getRoleId(),
                        mRoleInfo.getRoleName(),
                        mRoleInfo.getRoleLevel(),
                        mRoleInfo.getRoleVipLevel(),
                        mRoleInfo.getServerId(),
                        mRoleInfo.getZoneId(),
                        mRoleInfo.getPartyName(),
                        mRoleInfo.getBalance(),
                        mProduct.getExtJson(),
                        mProduct.getGameTradeNo(),
                        "Pay",
                        "",
                        mUnionOrder.UnionOrderId
                );
                // Shows the report text through onToastShow before it is sent to Omni.
                onToastShow(payInfo.toString());
                OmniSDK.getInstance().onPayFinish(payInfo);
            }
        }

        @Override
        public void onFailure(Pair<Integer, String> sdkFailureResult, Pair<Integer, String> channelFailureResult, Order order) {
            String errorMsg;
            if (channelFailureResult != null && !TextUtils.isEmpty(channelFailureResult.getSecond())) {
                errorMsg = channelFailureResult.toString();
            } else if (sdkFailureResult != null) {
                errorMsg = sdkFailureResult.toString();
            } else {
                errorMsg = "";
            }
            boolean showToast = true;
            if (sdkFailureResult != null) {
                Log.d(LOG_TAG, "PayNotifier onFailure->code=" + String.valueOf(sdkFailureResult.getFirst()) + ",msg=" + errorMsg);
                int code = sdkFailureResult.getFirst().intValue();
                // These three SDK codes suppress the toast. OnRecharge(0) is still sent for them.
                if (code == 200050 || code == 200004 || code == 200003) {
                    showToast = false;
                }
            }
            // A toast is shown only while the activity exists and is not finishing. Otherwise
            // posting to its UI thread would have no use.
            if (showToast && s_parentActivity != null && !s_parentActivity.isFinishing()) {
                final String toastMsg = errorMsg;
                s_parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NdToast.showToast(s_parentActivity, toastMsg);
                    }
                });
            }
            OnRecharge(0, errorMsg);
        }

        @Override
        public void onCancel() {
            OnRecharge(-2, "cancel");
        }
    };

    /**
     * accountType is always "0". The platform hint comes from the tens digit of LoginType. For
     * example, 21 gives "qq", 13 gives "weixin", and LoginType 1 gives 0, so no platform key is
     * sent.
     */
    public static void platformLogin() {
        NdLogd(LOG_TAG,"platformLogin");
        Map<String, String> loginExt = new HashMap<>();
        loginExt.put("accountType", "0");
        int loginTypeSub = NdlhAPI.LoginType/10;
        if (loginTypeSub == LOGIN_TYPE_QQ) {
            loginExt.put("platform", "qq");
        } else if (loginTypeSub == LOGIN_TYPE_WEIXIN) {
            loginExt.put("platform", "weixin");
        }
        OmniSDK.getInstance().login(s_parentActivity, loginExt);
    }

    /**
     * A switch is implemented as a logout. The game then sees OnLogout and is expected to call
     * Login again. The Bundle is unused.
     */
    public static void doSwitchAccount(Bundle rb)
    {
        NdLogd(LOG_TAG,"doSwitchAccount");
        platformLogout();
    }

    public static void platformLogout() {
        NdLogd(LOG_TAG,"platformLogout");
        OmniSDK.getInstance().logout(s_parentActivity);
    }

    /**
     * Amount is divided by 100 to get yuan, as the Total-based unit price shows. Example: Amount
     * 600 and Total 2 give 600/2 = 300, then 300/100 = 3, so the unit price is 3.0 and payAmount
     * is 6.0. The quotient passes through a string into Long.parseLong, so it must be a whole
     * number. Division by 100 always terminates, so BigDecimal.divide cannot throw here.
     */
    public static void platformCharge(final UnionOrderInfo unionOrder) {
        NdLogd(LOG_TAG,"platformCharge");
        double productUnitPrice=Double.parseDouble(BigDecimal.valueOf(Long.parseLong((unionOrder.Amount/unionOrder.Total)+""))
                .divide(new BigDecimal(100)).toString());
        double payAmount=Double.parseDouble(BigDecimal.valueOf(Long.parseLong((unionOrder.Amount+""))).divide(new BigDecimal(100)).toString());
        // Role fields come from the last buildRoleInfo. Before any role message they are empty
        // strings.
        final Product product = new Product(SkuType.INAPP,
                unionOrder.ProductId,unionOrder.ProductName,unionOrder.ProductDesc,productUnitPrice, payAmount,"CNY",
                unionOrder.ServerId+"",unionOrder.RoleId,unionOrder.UnionOrderId,unionOrder.PayNotifyUrl,unionOrder.CustomData,
                mRoleInfo==null?"":mRoleInfo.getZoneId(),
                mRoleInfo==null?"":mRoleInfo.getRoleName(),
                mRoleInfo==null?"":mRoleInfo.getRoleLevel(),
                mRoleInfo==null?"":mRoleInfo.getRoleVipLevel()
        );

        OmniSDK.getInstance().pay(s_parentActivity, product);

        // Stored after pay is started. payNotifier.onSuccess and MSG_ID_PAY_FINISH read these
        // fields for their reports.
        mUnionOrder=unionOrder;
        mProduct=product;

        if (s_handler!=null){
            String use_apktool=ConfigUtils.getMetaData(s_parentActivity,"unisdk_use_apktool");
            Log.d("ndlh","unisdk_use_apktool="+use_apktool);
            if ("apktool".equalsIgnoreCase(use_apktool)){
                // In apktool builds, six delayed re-applications of the package name are scheduled
                // at 1 s through 6 s after pay starts. The loop stops scheduling early if the
                // activity is already finishing, but runnables that are already posted do not
                // re-check.
                for (int i=1;i<=6;i++){
                    if (s_parentActivity==null || s_parentActivity.isFinishing()){
                        break;
                    }
                    s_handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setJinshanChinaPayPackage(s_parentActivity.getPackageName());
                        }
                    },i*1000);
                }
            }
        }
    }


    /**
     * Calls a static setPackageName(String) on a payment class found by name through reflection.
     * Any exception, including a missing class, is printed and ignored.
     */
    private static void setJinshanChinaPayPackage(String packageName){
        try{
            Log.d("ndlh","setJinshanChinaPayPackage->"+packageName);
            ReflectUtils.callStaticReflectMethod("com.chinapay.mobilepayment.utils.Utils","setPackageName",
                    new Class<?>[]{String.class},new Object[]{packageName});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches game messages by id. Most branches first build a RoleInfo from the same JSON
     * body, and a body that does not parse skips that branch silently. Each builder call also
     * replaces mRoleInfo, so later charges use the latest reported role.
     */
    public static void platformSendMessage(String msgId, String msgJsonBody) {
        NdLogd(LOG_TAG,"platformSendMessage:msgId="+msgId);
        myLog("msgId="+msgId+"___msgJsonBody="+msgJsonBody);
        if(MSG_ID_CREATE_ROLE.equals(msgId)) {
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                OmniSDK.getInstance().onCreateRole(roleInfo);
                onToastShow(roleInfo.toString());
            }
        } else if(MSG_ID_ENTER_GAME.equals(msgId)) {
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                OmniSDK.getInstance().onEnterGame(roleInfo);
                onToastShow(roleInfo.toString());
            }
        } else if(MSG_ID_ROLE_UPGRADE.equals(msgId)) {
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                OmniSDK.getInstance().onRoleLevelUp(roleInfo);
                onToastShow(roleInfo.toString());
            }
        } else if(MSG_ID_PAY_FINISH.equals(msgId)) {
            // The role is parsed before the JSON is checked, so an invalid body is logged as
            // "roleinfo null" and nothing is sent.
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo == null) {
                Log.e(LOG_TAG,"roleinfo null");
                return;
            }
            PayInfo payInfo;
            try {
                JSONObject msgJSONObject = new JSONObject(msgJsonBody);
                // With a stored order, any field missing from the body falls back to the order or
                // product. For example, a missing productQuantity uses mUnionOrder.Total. The
                // platform trade number is always the stored union order id.
                if (mProduct!=null && mUnionOrder!=null){
                    payInfo = new PayInfo(s_accountid,
                            msgJSONObject.optString("productId",mProduct.getProductId()),
                            msgJSONObject.optString("productName",mProduct.getProductName()),
                            msgJSONObject.optString("productDesc",mProduct.getProductDesc()),
                            msgJSONObject.optString("productUnit",mProductUnit),
                            msgJSONObject.optDouble("productUnitPrice",mProduct.getProductPrice()),
                            msgJSONObject.optInt("productQuantity",mUnionOrder.Total),
                            msgJSONObject.optDouble("totalAmount",mProduct.getPayAmount()), // 单位 元，这里使用的服务端返回的order的Amount字段
                            msgJSONObject.optDouble("payAmount",mProduct.getPayAmount()), // 单位 元，这里使用的服务端返回的order的Amount字段
                            msgJSONObject.optString("currencyName"),
                            roleInfo.getRoleId(),
                            roleInfo.getRoleName(),
                            roleInfo.getRoleLevel(),
                            roleInfo.getRoleVipLevel(),
                            roleInfo.getServerId(),
                            roleInfo.getZoneId(),
                            roleInfo.getPartyName(),
                            roleInfo.getBalance(),
                            msgJSONObject.optString("customInfo"),
                            msgJSONObject.optString("gameTradeNo",mUnionOrder.UnionOrderId),
                            msgJSONObject.optString("paymentTypeName","unknown"),
                            msgJSONObject.optString("additionalParams"),
                            mUnionOrder.UnionOrderId
                    );
                }else {
                    // Without a stored order, org.json defaults apply: optString gives "", optInt
                    // gives 0 and optDouble gives NaN for absent keys. platTradeNo is then read
                    // from the body.
                    payInfo = new PayInfo(s_accountid,
                            msgJSONObject.optString("productId"),
                            msgJSONObject.optString("productName"),
                            msgJSONObject.optString("productDesc"),
                            msgJSONObject.optString("productUnit"),
                            msgJSONObject.optDouble("productUnitPrice"),
                            msgJSONObject.optInt("productQuantity"),
                            msgJSONObject.optDouble("totalAmount"),
                            msgJSONObject.optDouble("payAmount"),
                            msgJSONObject.optString("currencyName"),
                            roleInfo.getRoleId(),
                            roleInfo.getRoleName(),
                            roleInfo.getRoleLevel(),
                            roleInfo.getRoleVipLevel(),
                            roleInfo.getServerId(),
                            roleInfo.getZoneId(),
                            roleInfo.getPartyName(),
                            roleInfo.getBalance(),
                            msgJSONObject.optString("customInfo"),
                            msgJSONObject.optString("gameTradeNo"),
                            msgJSONObject.optString("paymentTypeName","unknown"),
                            msgJSONObject.optString("additionalParams"),
                            msgJSONObject.optString("platTradeNo")
                    );
                }
                OmniSDK.getInstance().onPayFinish(payInfo);
                onToastShow(payInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(MSG_ID_EXIT_GAME.equals(msgId)) {
            Log.d(LOG_TAG, "当前版本不需要调用:"+MSG_ID_EXIT_GAME);
        } else if(MSG_ID_PAY_INFO.equals(msgId)) {
            Log.d(LOG_TAG, "当前版本不需要调用:"+MSG_ID_PAY_INFO);
        } else if(MSG_ID_YYB_BBS.equals(msgId)) {
            Log.d(LOG_TAG, "当前版本还不支持:"+MSG_ID_YYB_BBS);
        } else if(MSG_ID_YYB_V_PLUS.equals(msgId)) {
            Log.d(LOG_TAG, "当前版本还不支持:"+MSG_ID_YYB_V_PLUS);
        } else if(MSG_ID_CHANGE_PLAYER_NAME.equals(msgId)) {
            Log.d(LOG_TAG, "当前版本还不支持:"+MSG_ID_CHANGE_PLAYER_NAME);
        } else if(MSG_ID_OPPO_BBS.equals(msgId)) {
            Log.d(LOG_TAG, "当前版本还不支持:"+MSG_ID_OPPO_BBS);
        } else if(MSG_ID_UPLOAD_MOSHI.equals(msgId)) {
            // buildRoleInfo has just assigned mRoleInfo, so the mRoleInfo passed below is the role
            // parsed from this body.
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                    OmniSDK.getInstance().onVirtualCurrencyConsume(
                            mRoleInfo,
                            msgJSONObject.optInt("amount"),
                            msgJSONObject.optString("virtualCurrencyType"),
                            msgJSONObject.optInt("virtualCurrencyTotal"),
                            msgJSONObject.optString("itemName"),
                            msgJSONObject.optInt("itemNum"),
                            msgJSONObject.optString("itemType")
                    );
                    onToastShow(msgJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if(MSG_ID_MOSHI_REWARD.equals(msgId)) {
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                    OmniSDK.getInstance().onVirtualCurrencyReward(
                            mRoleInfo,
                            msgJSONObject.optInt("amount"),
                            msgJSONObject.optString("virtualCurrencyType"),
                            msgJSONObject.optInt("virtualCurrencyTotal"),
                            msgJSONObject.optString("gainChannel"),
                            msgJSONObject.optString("gainChannelType"),
                            msgJSONObject.optString("gameTradeNo")
                    );
                    onToastShow(msgJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if("MSG_ID_CHECK_NEED_BIND".equals(msgId)) {
            if (OmniSDK.getInstance().getBindAccountMode(s_parentActivity) == 0) {
                onBindAccount(false,"","","不支持账号绑定");
                return;
            }
            Map<String, String> ext = new HashMap<>();
            ext.put("accountType", mAccountType + "");
            OmniSDK.getInstance().bindAccount(s_parentActivity, ext);
        } else if("MSG_ID_GET_ID_CARD_STATUS".equals(msgId)){
            doGetVerifiedInfo(false);
        } else if (MSG_ID_ON_EVENT.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                    String eventBody = "";
                    try {
                        eventBody=msgJSONObject.optString("eventBody","");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    OmniSDK.getInstance().onEvent(roleInfo,
                            msgJSONObject.optString("eventId"),
                            msgJSONObject.optString("eventDesc"),
                            msgJSONObject.optInt("eventVal"),
                            eventBody);
                    onToastShow(msgJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (MSG_ID_INIT_QUESTIONNIARE.equals(msgId)){
            Log.d(LOG_TAG, "本版本还不支持:"+MSG_ID_INIT_QUESTIONNIARE);
        } else if (MSG_ID_REFRESH_QUESTIONNIARE.equals(msgId)){
            Log.d(LOG_TAG, "本版本还不支持:"+MSG_ID_REFRESH_QUESTIONNIARE);
        } else if (MSG_ID_SHOW_QUESTIONNIARE.equals(msgId)){
            Log.d(LOG_TAG, "本版本还不支持:"+MSG_ID_SHOW_QUESTIONNIARE);
        } else if (MSG_ID_NEW_USER_MISSION.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                OmniSDK.getInstance().onNewUserMission(roleInfo);
                onToastShow(roleInfo.toString());
            }
        } else if (MSG_ID_MISSION_BEGIN.equals(msgId)){
            // The three mission branches share one body layout: missionId, missionName,
            // doMissionTimes, roleCurrentPower and customInfo. A body that does not parse returns
            // without a report.
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                OmniSDK.getInstance().onMissionBegin(roleInfo,
                        msgJSONObject.optString("missionId"),
                        msgJSONObject.optString("missionName"),
                        msgJSONObject.optInt("doMissionTimes"),
                        msgJSONObject.optInt("roleCurrentPower"),
                        msgJSONObject.optString("customInfo")
                );
                onToastShow(msgJsonBody);
            }
        } else if (MSG_ID_MISSION_SUCCESS.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                OmniSDK.getInstance().onMissionSuccess(roleInfo,
                        msgJSONObject.optString("missionId"),
                        msgJSONObject.optString("missionName"),
                        msgJSONObject.optInt("doMissionTimes"),
                        msgJSONObject.optInt("roleCurrentPower"),
                        msgJSONObject.optString("customInfo")
                );
                onToastShow(msgJsonBody);
            }
        } else if (MSG_ID_MISSION_FAIL.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                OmniSDK.getInstance().onMissionFail(roleInfo,
                        msgJSONObject.optString("missionId"),
                        msgJSONObject.optString("missionName"),
                        msgJSONObject.optInt("doMissionTimes"),
                        msgJSONObject.optInt("roleCurrentPower"),
                        msgJSONObject.optString("customInfo")
                );
                onToastShow(msgJsonBody);
            }
        } else if (MSG_ID_DATA_CONSUME.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                    OmniSDK.getInstance().dataConsumeEvent(roleInfo,msgJSONObject.optInt("amount"));
                    onToastShow(msgJsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (MSG_ID_OPEN_USERCENTER.equals(msgId)){
            OmniSDK.getInstance().openUserCenter(s_parentActivity);
        } else if (MSG_ID_ADD_COMMON_ATTRIBUTE.equals(msgId)){
            try {
                JSONObject msgJSONObject;
                msgJSONObject = new JSONObject(msgJsonBody);
                OmniSDK.getInstance().addCommonAttribute(msgJSONObject.optString("key"),msgJSONObject.optString("value"));
                onToastShow(msgJsonBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MSG_ID_ON_OPEN_ANNOUNCEMENT.equals(msgId)){
            OmniSDK.getInstance().onOpenAnnouncement();
        } else if (MSG_ID_ON_CLOSE_ANNOUNCEMENT.equals(msgId)){
            OmniSDK.getInstance().onCloseAnnouncement();
        } else if (MSG_ID_GET_CHANNEL_NAME.equals(msgId)){
            String channelName = OmniSDK.getInstance().getChannelName();
            OnExtraData(5551, channelName);
        } else if (MSG_ID_GET_SDK_VERSION.equals(msgId)){
            OnExtraData(5552, OmniSDK.getInstance().getSDKVersion());
        } else if (MSG_ID_ON_GAME_LOAD_CONFIG.equals(msgId)){
            OmniSDK.getInstance().onGameLoadConfig();
        } else if (MSG_ID_ON_GAME_LOAD_RESOURCE.equals(msgId)){
            OmniSDK.getInstance().onGameLoadResource();
        } else if (MSG_ID_PUBLIC_FUNCODE_USE.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                    OmniSDK.getInstance().onPublicFunCodeUse(roleInfo,
                            msgJSONObject.optString("funCode"),
                            msgJSONObject.optString("funCodeDesc"),
                            msgJSONObject.optString("funCodeType"),
                            msgJSONObject.optString("funCodeBatchId")
                    );
                    onToastShow(msgJsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (MSG_ID_PRIVATE_FUNCODE_USE.equals(msgId)){
            RoleInfo roleInfo = buildRoleInfo(msgJsonBody);
            if (roleInfo != null) {
                JSONObject msgJSONObject;
                try {
                    msgJSONObject = new JSONObject(msgJsonBody);
                    OmniSDK.getInstance().onPrivateFunCodeUse(roleInfo,
                            msgJSONObject.optString("funCode"),
                            msgJSONObject.optString("funCodeDesc"),
                            msgJSONObject.optString("funCodeType"),
                            msgJSONObject.optString("funCodeBatchId")
                    );
                    onToastShow(msgJsonBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            myLog("error message id");
        }
    }

    /**
     * Returns null only when the body is not a JSON object. Absent keys become "". The uid always
     * comes from s_accountid, so messages sent before login carry whatever that field holds. The
     * result is also stored in mRoleInfo as a side effect.
     */
    private static RoleInfo buildRoleInfo(String msgJsonBody) {
        JSONObject msgJSONObject;
        try {
            msgJSONObject = new JSONObject(msgJsonBody);
        } catch (JSONException e) {
            myLog("msg:json exception");
            e.printStackTrace();
            return null;
        }
        RoleInfo info = new RoleInfo();
        info.setAccountAgeInGame(msgJSONObject.optString("accountAgeInGame"));
        info.setRoleId(msgJSONObject.optString("roleId"));
        info.setRoleName(msgJSONObject.optString("roleName"));
        info.setAgeInGame(msgJSONObject.optString("ageInGame"));
        info.setServerId(msgJSONObject.optString("serverId"));
        info.setRoleLevel(msgJSONObject.optString("roleLevel"));
        info.setGender(msgJSONObject.optString("gender"));
        info.setRoleCreateTime(msgJSONObject.optString("roleCreateTime"));
        info.setServerName(msgJSONObject.optString("serverName"));
        info.setRoleVipLevel(msgJSONObject.optString("roleVipLevel"));
        // The balance comes from the key "virtualCurrencyBalance" and the ext field from
        // "customInfo", not from keys with matching names.
        info.setBalance(msgJSONObject.optString("virtualCurrencyBalance"));
        info.setExt(msgJSONObject.optString("customInfo"));
        info.setRoleType(msgJSONObject.optString("roleType"));
        info.setPartyName(msgJSONObject.optString("partyName"));
        info.setZoneId(msgJSONObject.optString("zoneId"));
        info.setZoneName(msgJSONObject.optString("zoneName"));
        info.setUid(s_accountid);
        info.setRoleFigure(msgJSONObject.optString("roleFigure"));
        mRoleInfo=info;
        return info;
    }

    private static final String TIP_AGE_BELOW_18 = "根据国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》要求，禁止未成年用户在周五、周六、周日和法定节假日的20:00~21:00外时间登录。合理安排时间，享受健康生活。";
    private static final String TIP_UNREAL_NAME = "您当前的账户尚未完成实名认证（或不符合18位身份证规则），根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求，用户必须全部完成实名注册，不得为未实名的玩家提供服务。现请您前往认证页面进行认证，认证完成后重新登入即可正常进入游戏。";
    private static final int VERIFIED_MSG_OMNI_CODE=200001;
    /**
     * Maps Omni certification "0", "1" and "2" to 1, 4 and 5. Any other value, empty user info or
     * unparsable user info gives 8. For example, a user whose certification is "1" yields state 4.
     */
    private static int getStateByCertification(){
        final String infoStr=OmniSDK.getInstance().getUserInfo();
        if (TextUtils.isEmpty(infoStr)){
            return 8;
        }
        UserInfo userInfo= OmniUtils.parseUserInfo(infoStr);
        if (userInfo==null){
            return 8;
        }
        String certificateState=userInfo.getCertification();
        int state=8;
        switch (certificateState){
            case "0":
                state=1;
                break;
            case "1":
                state=4;
                break;
            case "2":
                state=5;
                break;
            default:
                state=8;
                break;
        }

        return state;
    }

    /**
     * Builds a request such as {"state":"4"} for the base VerifiedCheckV2. Both outcomes re-send
     * the state through OnExtraData 1000. Only the login path, where the flag is true, also
     * reports OnLogin and updates s_login: 1 with the stored session on success, -1 with the
     * message on failure.
     */
    private static void doGetVerifiedInfo(final boolean isLoginCallback){

        String request="{"+"\"state\":\""+getStateByCertification()+"\"}";
        VerifiedCheckV2(request, new OnVerifiedCheckCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                OnExtraData(1000, "" + getStateByCertification());
                if (isLoginCallback){
                    OnLogin(1,"success", s_accountid,
                            s_accountname,s_sessionId,s_sessionSecret);
                    s_login=true;
                }
            }
            @Override
            public void onFailed(int code, String msg) {
                OnExtraData(1000, "" + getStateByCertification());
                if (isLoginCallback){
                    OnLogin(-1,msg, "",
                            "","","");
                    s_login=false;
                }
            }
        });
    }

    /**
     * Written from checkIsEmulator's return value and read inside the emulator callback.
     */
    private static boolean isEmulator;
    /**
     * Methods not listed here and an empty name are ignored with no callback. OMNI_INVOKE_METHOD
     * needs a String method name first and forwards up to four further arguments. A list of five
     * or more entries passes entries 1 to 4 only.
     */
    public static void ExtraMethod(String methodName, ArrayList<Object> arrayList, final ExtraMethodCallback callback) {
        Log.d(LOG_TAG,"ExtraMethod->"+methodName);
        if (TextUtils.isEmpty(methodName)) return;
        if ("OMNI_INVOKE_METHOD".equals(methodName)) {
            if (arrayList != null && arrayList.size() > 0) {
                if ((arrayList.get(0) instanceof String)) {
                    String apiMethodName = (String)arrayList.get(0);
                    if (arrayList.size() == 1) {
                        OmniSDK.getInstance().invokeMethod(apiMethodName);
                    } else if (arrayList.size() == 2) {
                        OmniSDK.getInstance().invokeMethod(apiMethodName, arrayList.get(1));
                    } else if (arrayList.size() == 3) {
                        OmniSDK.getInstance().invokeMethod(apiMethodName, arrayList.get(1), arrayList.get(2));
                    } else if (arrayList.size() == 4) {
                        OmniSDK.getInstance().invokeMethod(apiMethodName, arrayList.get(1), arrayList.get(2), arrayList.get(3));
                    } else {
                        OmniSDK.getInstance().invokeMethod(apiMethodName, arrayList.get(1), arrayList.get(2), arrayList.get(3), arrayList.get(4));
                    }
                } else {
                    Log.e(LOG_TAG, "调用方法：" + methodName + "第一个参数要求使用String类型");
                }
            } else {
                Log.e(LOG_TAG, "调用方法：" + methodName + "未传递参数!");
            }
        }else if ("OMNI_GET_CPSNAME".equals(methodName)){
            String cpsName="";
            if (arrayList!=null && arrayList.size()>0 && arrayList.get(0) instanceof Context){
                Context context=(Context)arrayList.get(0);
                cpsName=OmniSDK.getInstance().getCpsName(context);
            }else {
                cpsName=OmniSDK.getInstance().getCpsName(s_parentActivity);
            }
            if (callback!=null){
                Bundle bundle=new Bundle();
                bundle.putString("cpsName",cpsName);
                callback.onResult(bundle);
            }else {
                Log.e(LOG_TAG, "OMNI_GET_CPSNAME have no callback");
            }
        }else if ("OMNI_CHECK_IS_EMULATOR".equals(methodName)){
            Context context=s_parentActivity;
            if (arrayList!=null && arrayList.size()>0 && arrayList.get(0) instanceof Context){
                context=(Context)arrayList.get(0);
            }
            int checkMode=3;
            if (arrayList!=null && arrayList.size()>1 && arrayList.get(1) instanceof Integer){
                checkMode=(Integer)arrayList.get(1);
            }

            isEmulator= OmniSDK.getInstance().checkIsEmulator(context,new EmulatorCallback() {
                @Override
                public void onEmulator(String emulatorInfo) {
                    if (callback!=null){
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isEmulator",isEmulator);
                        bundle.putString("emulatorInfo",emulatorInfo);
                        callback.onResult(bundle);
                    }
                }
            },checkMode);

        } else if ("OMNI_GET_CHANNEL_NAME".equals(methodName)){
            getChannelInfo(callback);
        }
    }

    /**
     * Returns the channel id, channel name and cps name in one Bundle. Nothing is sent without a
     * callback.
     */
    private static void getChannelInfo(final ExtraMethodCallback callback){
        if (callback!=null){
            Bundle bundle=new Bundle();
            bundle.putString("channelId",OmniSDK.getInstance().getChannelId());
            bundle.putString("channelName", OmniSDK.getInstance().getChannelName());
            bundle.putString("cpsChannel",OmniSDK.getInstance().getCpsName(s_parentActivity));
            callback.onResult(bundle);
        }
    }


    /**
     * Despite the name, returns the Omni channel name, not s_subChannelId.
     */
    public static String getSubChannelId(){
        String channelName = OmniSDK.getInstance().getChannelName();
        NdLogd(LOG_TAG,"channelName="+channelName);
        return channelName;
    }

    /**
     * Reads the config once and caches it. An empty value is re-read on every call. Only "1"
     * disables forwarding of the Application callbacks to Omni.
     */
    private static boolean igoreOmniAppApi(){
        if (TextUtils.isEmpty(sIgoreOmniAppApi)){
            sIgoreOmniAppApi=getConfigParam("igore_omni_app_api");
        }

        return "1".equals(sIgoreOmniAppApi);
    }
}
