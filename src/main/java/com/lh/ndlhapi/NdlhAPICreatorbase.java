/*
 * Static bridge between a game and the channel SDK layer. InitAPI keeps the game's Activity and
 * result Handler and loads the encrypted channel config. After that, the On* entry points (init,
 * login, recharge, logout, exit, extra data) normalize result codes and forward them to the game
 * as Messages on s_handlerCallBack, while internal follow-up steps such as order and account-ID
 * replies go to s_handler. Order, account-ID and pay-report requests build fixed-width or JSON
 * payloads, encrypt them through the native DES functions and post them with NdlhAPIHttp. Session,
 * token, charge and role data live in static fields shared by all of these flows, so any flow can
 * overwrite what another one reads. Most methods first ask PatchProxy and return its result
 * instead of running their own body when it reports isSupported.
 */
package com.lh.ndlhapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lh.cn.NdDynamicClass;
import com.lh.cn.NdlhAPI;
import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.cn.entity.UnionPayInfo;
import com.lh.ndlhapi.config.SdkConfig;
import com.lh.ndlhapi.entity.UnionOrderInfo;
import com.lh.ndlhapi.gme.GmeExtraMethodImpl;
import com.lh.ndlhapi.gme.GmeHelper;
import com.lh.ndlhapi.manager.GameServer;
import com.lh.ndlhapi.manager.GameServerManager;
import com.lh.ndlhapi.request.RequestConstant;
import com.lh.ndlhapi.request.RequestTask;
import com.lh.ndlhapi.request.UnionTokenManager;
import com.lh.ndlhapi.widget.MySDKProgressDialog;
import com.lh.ui.NdlhUi;
import com.lh.ui.NdlhUiCallback;
import com.lh.ui.analy.AnalyticsHelper;
import com.lh.ui.analy.ErrorCacheUtils;
import com.lh.ui.mvp.view.NdLoadingDialog;
import com.lh.ui.net.Constant;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.permission.PermissionHelper;
import com.lh.ui.utils.ConfigUtils;
import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NdlhAPICreatorbase {
    /**
     * Handed to PatchProxy.proxy by the static methods of this class; each anonymous callback
     * carries its own field of the same name. When a proxy call reports isSupported, the method
     * returns the proxy's result, cast to its own return type, and skips the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Loads the native library in the class initializer, so it is loaded before any of the
        // native Des/Aes methods declared below is first called.
        System.loadLibrary("CPlusPlus");
    }

    /**
     * Path appended to the HTTPS-formatted s_serverName by VerifiedCheck; the server's reply
     * decides mVerifiedState.
     */
    public static final String URL_VERIFIED_CHECK = "/VerifiedUser.html";
    public static final String URL_VERIFIED_CHECK_V2 = "/CheckUserRealName.html";
    /**
     * 应用-渠道管理接口地址
     */
    public static final String URL_APP_CHANNEL_LIMIT = "/AppChannelLimit.html";

    /**
     * Real-name states as strings. VerifiedCheck stores the server's VerifiedState in
     * mVerifiedState in this same numeric form, so a reply value 3 becomes "3", which equals
     * VERIFIED_STATE_ADULT.
     */
    public static final String VERIFIED_STATE_NONE = "0";//未进行实名认证
    public static final String VERIFIED_STATE_FAILURE = "1";//实名认证未通过
    public static final String VERIFIED_STATE_JUVENILES = "2";//实名认证通过为未成年
    public static final String VERIFIED_STATE_ADULT = "3";//实名认证通过为成年
    public static final String VERIFIED_STATE_VERIFYING = "4";//实名认证中
    public static final String VERIFIED_STATE_CANCEL = "5";
    //---------------------------------------------------------
    public static final String URL_NOTIFY_EXIT_GAME_XG = "/ExitGame.html";        //通知用户游戏退出的接口
    //---------------------------------------------------------

    //XG定义
    public static final int EXT_STR_CUSTOM_DATA_LEN = 64;
    /**
     * Field widths of the order strings. getExtString and getXGExtString pass the same numbers as
     * literals: OS 2, app ID 64, server ID 4, product ID 32, custom data 64, package name 64 and
     * XG ad channel 64.
     */
    public static final int EXT_STR_APP_ID = 64;
    public static final int EXT_STR_OS_LEN = 2;
    public static final int EXT_STR_SERVER_ID_LEN = 4;
    public static final int EXT_STR_PRODUCT_ID_LEN = 32;
    public static final int EXT_STR_PACKAGENAME_LEN = 64;
    public static final int EXT_STR_XG_AD_CHANNEL_ID_LEN = 64;
    //---------------------------------------------------------

    //IOS/Android
    private static final String OS_TYPE_IOS = "1";                                     //平台标识：苹果IOS
    /**
     * Written as the first 2-character field of the order string. getExtString picks
     * OS_TYPE_ANDROID whenever isIOSMode is false, and GetOrder and GetXGOrder always pass false.
     */
    private static final String OS_TYPE_ANDROID = "2";                                //平台标识：安卓Android

    /**
     * These what values mark Messages sent to the game's s_handlerCallBack, and the senders write
     * them as literals: 1 in onV3Login/onV1Login, 2 in OnRecharge, 3 in OnLogout, 4 in
     * callbackInitResult, 5 in doOnExit and 6 in OnExtraData.
     */
    private static final int ND_LH_API_MSG_ON_LOGIN = 1;		//登录请求CB消息
    private static final int ND_LH_API_MSG_ON_CHARGE = 2;		//充值请求CB消息
    private static final int ND_LH_API_MSG_ON_LOGOUT = 3;		//登出请求CB消息
    private static final int ND_LH_API_MSG_ON_INIT = 4;			//初始化请求CB消息
    private static final int ND_LH_API_MSG_ON_EXIT = 5;			//退出请求CB消息
    private static final int ND_LH_API_MSG_ON_EXTRA_DATA = 6;	//透传请求CB消息
    private static final int ND_LH_API_MSG_GET_ID_CARD_STATUS = 7;

    /**
     * Bundle keys of those callback Messages. Every callback Message built in this class carries
     * the code key and nearly all carry the message key; login results also carry the account and
     * token keys below.
     */
    protected static final String ND_LH_API_CALLBACK_PARAM_CODE = "ND_LH_API_CALLBACK_PARAM_CODE";				//code参数 操作结果 1成功; 非1失败
    private static final String ND_LH_API_CALLBACK_PARAM_MESSAGE = "ND_LH_API_CALLBACK_PARAM_MESSAGE";		//msg参数 操作结果 详细说明
    private static final String ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID = "ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID";	//用户标识
    private static final String ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME = "ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME";
    private static final String ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN = "ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN";		//用户token
    private static final String ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET = "ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET";

    //充值相关/获取订单号时需要的参数
    protected static final String ND_LH_API_CHARGE_TOTAL_RMB_CENT = "ND_LH_API_CHARGE_TOTAL_RMB_CENT";    //RMB总金额 单位人民币分
    protected static final String ND_LH_API_CHARGE_COIN_NAME = "ND_LH_API_CHARGE_COIN_NAME";           //充值 货币名称
    protected static final String ND_LH_API_CHARGE_COUNT = "ND_LH_API_CHARGE_COUNT";                  //充值 平台货币数量
    protected static final String ND_LH_API_CHARGE_PRODUCT_ID = "ND_LH_API_CHARGE_PRODUCT_ID";         //充值商品ID
    protected static final String ND_LH_API_CHARGE_PRODUCT_NAME = "ND_LH_API_CHARGE_PRODUCT_NAME";       //充值商品名称
    protected static final String ND_LH_API_CHARGE_PRODUCT_DESC = "ND_LH_API_CHARGE_PRODUCT_DESC";       //充值商品描述
    protected static final String ND_LH_API_CHARGE_GAME_SERVER_ID = "ND_LH_API_CHARGE_GAME_SERVER_ID";    //充值游戏区服ID
    protected static final String ND_LH_API_CHARGE_CUSTOM_DATA = "ND_LH_API_CHARGE_GAME_CUSTOM_DATA";    //充值 CP自定义数据

    //GetOrder得到订单号
    protected static final String ND_LH_API_ON_GET_ORDER = "ND_LH_API_ON_GET_ORDER";           //下单结果
    //GetAccountId透传
    protected static final String ND_LH_API_ON_GET_ACCOUNT_ID = "ND_LH_API_ON_GET_ACCOUNT_ID"; //通过接口获取AccountId对外业务透传

    protected static final String ND_LH_API_SPECIALOPERATE_ACTION = "PARAM_SPECIALOPERATE_ACTION";
    protected static final String ND_LH_API_SPECIALOPERATE_PARAM1 = "PARAM_SPECIALOPERATE_PARAM1";
    protected static final String ND_LH_API_SPECIALOPERATE_PARAM2 = "PARAM_SPECIALOPERATE_PARAM2";
    protected static final String ND_LH_API_SPECIALOPERATE_PARAM3 = "PARAM_SPECIALOPERATE_PARAM3";
    protected static final String ND_LH_API_SPECIALOPERATE_PARAM4 = "PARAM_SPECIALOPERATE_PARAM4";
    /**
     * Config keys looked up through getConfigParam(String). The UniSDK app ID decides isV3Api, and
     * alert_protocol_on_init is read by isAlertProcotolOnInit, where only the value "1" means
     * true.
     */
    public static final String CONFIG_KEY_JSDK_HOST = "unisdk_jsdk_host";
    private static final String CONFIG_KEY_UNI_APP_ID = "unisdk_app_id";// UniSDK appId
    private static final String CONFIG_KEY_ALERT_PROCOTOL_ON_INIT = "alert_protocol_on_init";// 是否在初始化时候弹出协议
    /**
     * Message IDs the game sends to onSendBaseMsg. Only the IDs tested in its dispatch chain are
     * acted on; any other ID is logged as an error.
     */
    protected static final String MSG_ID_CHECK_NEED_BIND = "MSG_ID_CHECK_NEED_BIND"; //检查config是否需要绑定手机号或第三方账号
    protected static final String MSG_ID_CHECK_NEED_BIND_MOBILE_THIRD_PLATFORM = "MSG_ID_CHECK_NEED_BIND_MOBILE_THIRD_PLATFORM"; //检查是否需要绑定手机号或第三方账号
    protected static final String MSG_ID_OPEN_BIND_MOBILE_THIRD_PLATFORM = "MSG_ID_OPEN_BIND_MOBILE_THIRD_PLATFORM"; //打开绑定页
    protected static final String MSG_ID_OPEN_BIND_MOBILE_THIRD_INFO = "MSG_ID_OPEN_BIND_MOBILE_THIRD_INFO"; //获取第三方绑定信息
    protected static final String MSG_ID_EXIT_ACCOUNT_BIND = "MSG_ID_EXIT_ACCOUNT_BIND"; //关闭绑定页
    protected static final String MSG_ID_EXIT_GAME = "MSG_ID_EXIT_GAME"; //退出游戏
    protected static final String MSG_ID_ENTER_GAME = "MSG_ID_ENTER_GAME"; //进入游戏
    protected static final String MSG_ID_USER_GUID = "MSG_ID_USER_GUID"; //展示用户须知
    protected static final String MSG_ID_SHOW_ENTER_GAME = "MSG_ID_SHOW_ENTER_GAME"; //隐藏闪屏页
    protected static final String MSG_ID_SHOW_LOGIN_GAME = "MSG_ID_SHOW_LOGIN_GAME"; //显示闪屏页
    protected static final String MSG_ID_DOWNLOAD_UPDATE_BEGIN = "MSG_ID_DOWNLOAD_UPDATE_BEGIN"; //开始下载
    protected static final String MSG_ID_DOWNLOAD_UPDATE_FAIL = "MSG_ID_DOWNLOAD_UPDATE_FAIL"; //下载失败
    protected static final String MSG_ID_DOWNLOAD_UPDATE_COMPLETED = "MSG_ID_DOWNLOAD_UPDATE_COMPLETED"; //下载成功
    protected static final String MSG_ID_DOWNLOAD_UPDATE_CHECK = "MSG_ID_DOWNLOAD_UPDATE_CHECK"; //检验结果
    protected static final String MSG_ID_UNZIP_GAME_BEGIN = "MSG_ID_UNZIP_GAME_BEGIN"; //开始解压
    protected static final String MSG_ID_UNZIP_GAME_FAIL = "MSG_ID_UNZIP_GAME_FAIL"; //解压失败
    protected static final String MSG_ID_UNZIP_GAME_COMPLETED = "MSG_ID_UNZIP_GAME_COMPLETED"; //解压成功
    protected static final String MSG_ID_SELECT_SERVER = "MSG_ID_SELECT_SERVER"; //选择游戏分区
    protected static final String MSG_ID_GUEST_BIND_ACCOUNT = "MSG_ID_GUEST_BIND_ACCOUNT"; //游客绑定账号
    protected static final String MSG_ID_GET_GUEST_STATE = "MSG_ID_GET_GUEST_STATE"; //获取游客状态
    protected static final String MSG_ID_OPEN_EXTENSION_PAGE = "MSG_ID_OPEN_EXTENSION_PAGE";//增加统一拓展帐号选择页面
    protected static final String MSG_ID_OPEN_BIND_EXTENSION_ACCOUNT = "MSG_ID_OPEN_BIND_EXTENSION_ACCOUNT";//第三方绑定账号管理
    protected static final String MSG_ID_IS_BIND_EXTENSION_ACCOUNT = "MSG_ID_IS_BIND_EXTENSION_ACCOUNT";//判断是否第三方绑定账号
    protected static final String MSG_ID_GET_UNION_TOKEN = "MSG_ID_GET_UNION_TOKEN";//获取联运token
    /**
     * onSendBaseMsg routes the GME IDs to GmeHelper with the parent Activity. Enter-room and
     * action also receive the game's callback handler.
     */
    protected static final String MSG_ID_GME_ENTER_ROOM = "MSG_ID_GME_ENTER_ROOM";
    protected static final String MSG_ID_GME_EXIT_ROOM = "MSG_ID_GME_EXIT_ROOM";
    protected static final String MSG_ID_GME_CONTROL_MIC = "MSG_ID_GME_CONTROL_MIC";
    protected static final String MSG_ID_GME_CONTROL_SPEAKER = "MSG_ID_GME_CONTROL_SPEAKER";
    protected static final String MSG_ID_GME_ACCOMPANY = "MSG_ID_GME_ACCOMPANY";
    protected static final String MSG_ID_GME_ACTION = "MSG_ID_GME_ACTION";
    /**
     * 认证页面调取接口，校验是否已经实名认证结果
     */
    public  static  final String MSG_ID_VERIFY_ID_CARD = "MSG_ID_VERIFY_ID_CARD";

    public static final String MSG_ID_VERIFY_ID_CARD_ALERT = "MSG_ID_VERIFY_ID_CARD_ALERT";

    /**
     * 游戏获取认证状态接口，单纯获取实名认证状态
     */
    public  static  final String MSG_ID_GET_ID_CARD_STATUS = "MSG_ID_GET_ID_CARD_STATUS";

    //发往 s_handler 的消息
    protected static final int MSG_LOGIN = 100;
    /**
     * what values for s_handler, a series that MSG_LOGIN starts at 100. In this class
     * MSG_ON_GET_ORDER (108) carries order replies and MSG_ON_GET_ACCOUNT_ID (109) account-ID
     * replies. MSG_GET_ID_CARD_STATUS_FOR_PAY and MSG_VERIFY_ID_CARD_FOR_PAY start the real-name
     * steps of payment, and MSG_ON_INIT_FINISH carries the init code.
     */
    protected static final int MSG_CHARGE = 101;
    protected static final int MSG_LOGOUT = 102;
    protected static final int MSG_INIT = 103;
    protected static final int MSG_ACCOUNTMGR = 104;
    protected static final int MSG_ANALYTICS = 105;
    protected static final int MSG_REGIST = 106;
    protected static final int MSG_SPECIAL_OPERATE = 107;
    protected static final int MSG_ON_GET_ORDER = 108;
    protected static final int MSG_ON_GET_ACCOUNT_ID = 109;
    public static final int MSG_ON_QUERY_MOBILE_THIRD_PLATFORM_BIND_RESULT = 110;
    public static final int MSG_ON_OPEN_MOBILE_THIRD_PLATFORM_BIND_RESULT = 111;
    public static final int MSG_ON_CLOSE_MOBILE_THIRD_PLATFORM = 112;
    protected static final int MSG_ON_UPLOAD_MOSHI_RESULT = 1120;
    protected static final int MSG_GET_ID_CARD_STATUS_FOR_PAY = 1130;
    protected static final int MSG_VERIFY_ID_CARD_FOR_PAY = 1131;
    protected static final int MSG_ON_GET_GUEST_STATE = 1133;
    protected static final int MSG_ON_GET_HISTORY_ROLE = 1134;
    public static final int MSG_ON_UPLOAD_CONSUME_INFO_CALLBACK = 1135;
    protected static final int MSG_GET_PASSPOD_STATUS = 1136;
    /**
     * The value 1137 is also the code getUnionToken passes to OnExtraData, so the token reply
     * reaches the game as extra data rather than through s_handler.
     */
    public static final int MSG_ON_GET_UNION_TOKEN = 1137;
    public static final int MSG_ON_XG_FINISH_QUESTIONNAIRE = 1138;
    public static final int MSG_ON_XG_REFRESH_QUESTIONNAIRE = 1139;
    public static final int MSG_ON_INIT_FINISH = 1140;

    /**
     * Config index whose value "1" switches InitChannelConfig to the sandbox environment, but only
     * when the config came from the external file.
     */
    public static final int CONFIG_INDEX_DEBUG = 4;// 调试开关

    /**
     * Codes used as the first argument of OnExtraData: onBindAccount sends 2000, VerifiedCheck
     * 1000, postErrotLog 3000 and onToastShow 4000. InitChannelConfig sends 5000 when it uses the
     * external config file, GetProductList sends 6000, and postAlertTaost sends
     * SHOW_ALERT_MSG_CODE 3001.
     */
    public static final int BIND_ACCOUNT_MSG_CODE = 2000;					//用于监听游戏账号绑定回掉

    public static final int VERIFIED_MSG_CODE = 1000;   //用于监听游戏实名认证回掉
    public static final int UPLOAD_LOG_MSG_CODE = 3000;   //用于请求后台打印日志用
    public static final int TOAST_SHOW_MSG_CODE = 4000;   //Toast消息通知
    public static final int EXTRA_MSG_ID_OUT_CONFIG = 5000;   //使用外部配置文件
    public static final int EXTRA_MSG_ID_GET_PRODUCT_LIST = 6000;   //商品列表

    public static final int YYB_AUTO_LOGIN_MSG_CODE = 10000;   //应用宝自动登录

    public static final int CONFIG_INDEX_SERVER_NAME = 1;//服务器IP地址/域名

    //返回值常量
    public static final int SDKOC_FAILED_WITH_ALERT = -1;	//操作失败 弹出提示框并返回错误信息
    /**
     * Result codes shared with the channel layer. OnLogin and OnRecharge turn
     * SDKOC_FAILED_WITH_ALERT (-1) into an alert plus SDKOC_FAILED (0). OnInitResult keeps 1 and
     * 999 and turns any other code into 0 once device info has been requested.
     */
    public static final int SDKOC_FAILED = 0;				//操作失败
    public static final int SDKOC_SUCESS = 1;				//操作成功
    public static final int SDKOC_SUCESS_999 = 999;				//操作成功
    public static final int SDKOC_SUCESS_DO_NOT_CALL_LOGIN = 2;//操作成功 初始化成功 不需要调用登录
    public static final int SDKOC_NO_CHANNEL_EXITER = -3;//渠道无退出框 不要调用OnExit
    public static final int SDKOC_CANCEL = -2;//操作取消
    public static final int UNCHECK_PRIVACY_AGREEMENT = 10087;//未同意隐私政策

    public static final String URL_YYB_CPD_AD_ACTIVE = "/TecentYSDK_PlatformNotify/CPDAdActive.html";//应用宝广告相关接口

    /**
     * Widths of the account and role fields in the order string. Unlike the other widths they are
     * mutable: getExtString and getXGExtString set both to 32 when s_isOldFormat is "1", and
     * nothing in this class sets them back.
     */
    public static int EXT_STR_ROLE_ID_LEN = 16;              //默认长度ROLEID
    public static int EXT_STR_ACCOUNT_ID_LEN = 64;              //默认长度ACCOUNTID

    protected static int idCardLength;

    /**
     * Internal handler that this class only reads. It receives order and account-ID replies, init
     * completion, the delayed paying reset and onSendBaseMsg work. ChargeV3, callbackInitResult
     * and the GetOrder reply use it without a null check, so it must be assigned before those run.
     */
    static protected Handler s_handler = null;
    /**
     * Game's result handler, set by InitAPI. The On* methods log and drop their result while it is
     * null.
     */
    static protected Handler s_handlerCallBack = null;
    /**
     * Activity set by InitAPI, used as the Context for dialogs, toasts, requests, analytics and
     * asset reads.
     */
    static public Activity s_parentActivity = null;
    /**
     * Parsed channel config. It stays null until InitChannelConfig runs, and getConfigParam
     * returns "" while it is null.
     */
    static protected NdlhAPIXML s_NdlhAPIXML = null;

    public static final int SHOW_ALERT_MSG_CODE = 3001;



    /**
     * Gate for myLog, set from isFileDebug inside InitChannelConfig, so log lines written before
     * that call are dropped.
     */
    private static boolean mFileDebug = false;
    /**
     * Platform ID, compared against fixed IDs throughout, such as 1077/1083 in OnInitResult and
     * 1014 in ChargeV3. getPlatformId fills it lazily from config index 0.
     */
    protected static String s_platfomrId = "";
    public static String s_serverName = "";
    protected static String s_uniAppId = "";
    /**
     * App ID. getAppId fills it from config index 2 when it is empty, and callbackInitResult
     * writes "0" into it when it is still empty.
     */
    protected static String s_appId = "";
    /**
     * Also the key appended to GetProductList's MD5 input and passed to the extension-account UI
     * calls.
     */
    protected static String s_appkey = ""; //APPkey 用于签名
    protected static String s_gamename = "";

    /**
     * Session fields set by OnLogin. s_accountid doubles as the logged-in test in canRecharge and
     * VerifiedCheck; OnLogout clears it and GetAccountId or VerifiedCheckV2 can replace it.
     */
    protected static String s_accountid = "";
    protected static String s_sessionId = "";
    protected static String s_sessionSecret = "";
    protected static String s_accountname = "";
    protected static String s_rolename = "";
    /**
     * "1" selects the old order format: zero padding in getPackString and 32-character account and
     * role fields.
     */
    protected static String s_isOldFormat = "0";
    /**
     * Starts as the literal text null, which is what the checkChannel* requests post as SubChannel
     * until something replaces it.
     */
    protected static String s_subChannelId = "null";
    /**
     * Set by OnGetIdCardStatusForPay and posted as RealNameStatus by checkChannelChargeLimit.
     */
    protected static int s_realNameStatus = 0;
    protected static String s_adChannelId = "";
    /**
     * Filled from expireTime in a successful VerifiedCheckV2 reply, or 0 when that key is absent.
     */
    protected static int s_guestExpireTime = 0;

    /**
     * Guest flag. Together with isNDSDK it blocks the mobile/third-party bind page.
     */
    protected static boolean s_isGuest = false;

    protected static boolean s_isGuestV2 = false;
    /**
     * True after OnLogin with code 1. A failed login, a failed V1 token fetch, and OnLogout with
     * code 1 or 2 clear it.
     */
    protected static boolean s_login = false;

    /**
     * Union token. VerifiedCheckV2 and the V1 token fetches set it; V3 login results and
     * createOrder send it; OnLogout clears it.
     */
    protected static String mUnionToken = "";
    protected static String mRefreshToken = "";
    protected static String s_ndanaly_channel = "";

    protected static String s_alertProcotolOnInit = "";

    /**
     * Charge data that ChargeV3 copies from the order; GetOrder and GetXGOrder read it when
     * building the order string.
     */
    protected static int s_CharegeTotalRmbCent = 0;              //人民币总金额
    protected static String s_CharegeCoinName = "";                //货币名称
    protected static int s_CharegeCount = 0;            //平台货币数量
    protected static String s_CharegeProductId = "";               //计费ID
    protected static String s_CharegeProductName = "";             //商品名称
    protected static String s_CharegeProductDesc = "";             //商品描述
    protected static int s_CharegeGameServerId = 0;              //游戏服务器ID
    protected static String s_CharegecustomData = "";              //游戏自定义数据 可选
    protected static String s_OutOrderCode = "";                   //CP订单号
    /**
     * Also overwritten by onEnterGame from the game's role JSON, with "0" when the key is missing.
     */
    protected static String s_RoleId = "0";                        //角色ID
    protected static String s_ServerId = "0";                    //服务器Id
    /**
     * Union order ID from the last successful createOrder reply; OnRecharge reports it with the
     * recharge event.
     */
    protected static String s_UnionOrderId = "";               //联运订单号
    /**
     * Plain order string built by GetOrder/GetXGOrder and cleared when the server replies.
     */
    private static String mOrderInfo = "";                                 //存储订单信息
    private static String mLoginInfo = "";

    /**
     * Native cipher entry points that take text and return raw bytes. Callers wrap DES output with
     * toURLEncoded, and InitChannelConfig decodes DES-decrypted bytes as GB2312.
     */
    public native static byte[] DesDecrypt(String data);                //解密函数

    public native static byte[] DesEncrypt(String data);

    public native static byte[] AesDecrypt(String data);                //解密函数

    public native static byte[] AesEncrypt(String data);

    public native static byte[] AesEncryptWithKey(String key, String data);                //加密函数

    public native static byte[] AesDecryptWithKey(String key, String data);

    public static String GetTheme() {
        return "";
    }

    /**
     * Starts as "1", the value of VERIFIED_STATE_FAILURE. VerifiedCheck and VerifiedCheckV2
     * overwrite it, and createOrder sends it with each order it requests.
     */
    protected static String mVerifiedState = String.valueOf(1);
    protected static String mVerifiedCryptData = "";

    /**
     * Result of VerifiedCheckV2: onSuccess when the server allows login, onFailed otherwise. Both
     * carry the real-name state and a message.
     */
    public interface OnVerifiedCheckCallback {
        void onSuccess(int verifiedState, String msg);
        void onFailed(int verifiedState, String msg);
    }

    /**
     * Builds the analytics init extra by string concatenation, e.g. platform ID 1234 gives
     * {"platformId":"1234"}.
     */
    public static String getInitEventExtra() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 160, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "{\"platformId\":\"" + s_platfomrId + "\"}";
    }

    /**
     * Entry point for the channel's init result. Analytics starts here unless the platform is an
     * NDSDK one or 1032, and for 1077 and 1083 it starts only on code 1. The game then hears the
     * result through callbackInitResult, after a device-info request that is made until it
     * succeeds once. For example, code 999 with a successful device request reports 999, while a
     * failed request or any other code reports 0.
     */
    public static void OnInitResult(final int code, final String fMsg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), fMsg}, null, changeQuickRedirect, true, 161, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Log.d("ndlh", "OnInitResult->code=" + code + ",msg=" + fMsg);
        if (!isNDSDK() && !"1032".equals(s_platfomrId)) {
            if ("1077".equals(s_platfomrId) || "1083".equals(s_platfomrId)) {
                if (code == 1) {
                    AnalyticsHelper.init(s_parentActivity, NdlhAPI.isSandBox(), ConfigUtils.getChannelSdkVersion(s_parentActivity), s_sessionId, s_ndanaly_channel, getInitEventExtra());
                }
            } else {
                AnalyticsHelper.init(s_parentActivity, NdlhAPI.isSandBox(), ConfigUtils.getChannelSdkVersion(s_parentActivity), s_sessionId, s_ndanaly_channel, getInitEventExtra());
            }
        }
        // Analytics has already started above, so it runs even when no game handler is set and the
        // result itself is dropped.
        if (s_handlerCallBack == null) {
            myLog("NdlhAPICreatorbase>>please set call back!");
            return;
        }
        int onCode = code;
        if (code != 1) {
            // Platforms 1077 and 1083 report a failure code unchanged and skip the device-info
            // request.
            if ("1077".equals(s_platfomrId) || "1083".equals(s_platfomrId)) {
                callbackInitResult(code);
                return;
            }
        }
        // Once device info has succeeded, later init results skip the request. Codes other than 1
        // and 999 are reported as 0, e.g. -1 becomes 0.
        if (s_initDeviceSuccess) {
            if (!(code == 1 || code == 999)) {
                onCode = 0;
            }
            callbackInitResult(onCode);
            return;
        }
        RequestTask.initDeviceInfo(s_parentActivity, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int result, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), msg}, this, changeQuickRedirect, false, 271, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Log.d("ndlh", "initDeviceInfo->result=" + result);
                // Records the outcome so a later OnInitResult call can skip this request. A failed
                // request leaves the flag false, so the next call asks again.
                NdlhAPICreatorbase.s_initDeviceSuccess = result == RequestConstant.SUCCESS;
                if (result == RequestConstant.SUCCESS && (code == 1 || code == 999)) {
                    NdlhAPICreatorbase.callbackInitResult(code);
                    SDKEventAnalyMgr.uploadOnInitEvent(NdlhAPICreatorbase.s_parentActivity, code, fMsg);
                    return;
                }
                NdlhAPICreatorbase.callbackInitResult(0);
                // Any failure reports 0. In V3 mode the uploaded message appends the device
                // request's message to the channel's.
                SDKEventAnalyMgr.uploadOnInitEvent(NdlhAPICreatorbase.s_parentActivity, 0, NdlhAPICreatorbase.isV3Api() ? fMsg + msg : fMsg);
            }
        });
    }

    /**
     * Sends the init code to the game as what 4 with the message "platformId appId", plus the
     * sub-channel for platforms 1057, 1083 and 1215. It then notifies s_handler with
     * MSG_ON_INIT_FINISH carrying the same code. Both handlers must be non-null, and OnInitResult
     * checks only s_handlerCallBack before calling here.
     */
    private static void callbackInitResult(int code) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code)}, null, changeQuickRedirect, true, 162, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        String msg;
        if (!"1057".equals(s_platfomrId) && !"1083".equals(s_platfomrId) && !"1215".equals(s_platfomrId)) {
            // An empty app ID becomes "0" and stays stored, e.g. platform 1001 with no app ID
            // gives the message "1001 0".
            if (TextUtils.isEmpty(s_appId)) {
                s_appId = "0";
            }
            msg = s_platfomrId + " " + s_appId;
        } else {
            msg = s_platfomrId + " " + s_appId + " " + s_subChannelId;
        }
        Log.d("ndlh", "callbackInitResult->code=" + code + ",msg=" + msg + ",s_platfomrId:" + s_platfomrId + ",s_appId:" + s_appId + ",s_subChannelId:" + s_subChannelId);
        Message message = s_handlerCallBack.obtainMessage();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
        Message msgToNdlhAPI = s_handler.obtainMessage();
        msgToNdlhAPI.what = 1140;
        Bundle bundleToNdlhAPI = new Bundle();
        bundleToNdlhAPI.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        msgToNdlhAPI.setData(bundleToNdlhAPI);
        s_handler.sendMessage(msgToNdlhAPI);
        // Starts the ThinkingData plugin after each init report, whether it succeeded or not.
        SDKPluginManager.initThinkingData(s_parentActivity);
    }


    /**
     * Records the channel's session, uploads the login event, then normalizes the result. Code 1
     * sets s_login and replaces the message with "platformId appId"; -1 posts the message as an
     * alert and becomes 0; other codes pass through with s_login false. The V3 or V1 path then
     * tells the game.
     */
    public static void OnLogin(final int code, final String msg, final String accountId, final String accountName, final String sessionId, final String sessionSecret) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg, accountId, accountName, sessionId, sessionSecret}, null, changeQuickRedirect, true, 163, new Class[]{int.class, String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The session fields are stored before the callback check, so they are kept even when no
        // game handler is set.
        s_accountid = accountId;
        s_sessionId = sessionId;
        s_sessionSecret = sessionSecret;
        myLog("OnLogin->code=" + code + ",msg=" + msg + ",accountId=" + accountId);
        if (s_handlerCallBack == null) {
            myLog("NdlhAPICreatorbase>>please set call back!");
            return;
        }
        String msg2 = msg;
        int onCode = code;
        // The event carries the channel's original code and message, before -1 is mapped to 0 and
        // before a success message is replaced.
        SDKEventAnalyMgr.uploadOnLoginEvent(s_parentActivity, onCode, msg2);
        if (onCode == 1) {
            msg2 = s_platfomrId + " " + s_appId;
            s_login = true;
        } else {
            s_login = false;
            if (onCode == -1) {
                postAlertTaost(msg2);
                onCode = 0;
            }
        }
        if (isV3Api()) {
            onV3Login(onCode, msg2);
        } else {
            onV1Login(onCode, msg2);
        }
    }

    /**
     * V3 login result: sends what 1 at once with mUnionToken as the access token. In this class
     * that token is set by VerifiedCheckV2 rather than fetched here.
     */
    private static void onV3Login(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 164, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Message message = s_handlerCallBack.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID", s_accountid);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME", s_accountname);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN", mUnionToken);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET", s_sessionSecret);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
        // Config value show_platform_fetch_page equal to "1" opens the platform fetch page right
        // after the result.
        if ("1".equals(getConfigParam("show_platform_fetch_page"))) {
            BaseExtraMethodImpl.showPlatformFetchPage(s_parentActivity, null);
        }
        // Code 999 starts the heartbeat (argument 20) even though OnLogin leaves s_login false for
        // it.
        if (s_login || code == 999) {
            AnalyticsHelper.startHeart(s_parentActivity, "{\"action\":\"logined\"}", 20);
        }
    }

    /**
     * V1 login result. When logged in, or on code 999, the union token is fetched first, and the
     * game hears the result only after that request returns. Otherwise the result is sent straight
     * away with the channel session ID in the token field.
     */
    private static void onV1Login(final int code, final String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 165, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        if (s_login || code == 999) {
            // The loading dialog covers the token request; the callback hides it before anything
            // else.
            showLoading("", 5);
            SDKEventAnalyMgr.uploadGetUnionTokenEvent(s_parentActivity);
            RequestTask.requestUnionToken(s_parentActivity, s_platfomrId, s_accountid, s_appId, s_sessionId, s_sessionSecret, new NdlhAPIHttp.CallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onNet(int resultCode, String resultToken) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), resultToken}, this, changeQuickRedirect, false, 287, new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    NdlhAPICreatorbase.hideLoading();
                    String errorMsg = "";
                    // On failure the callback's second argument is error text, so it moves to
                    // errorMsg and the token becomes empty.
                    if (resultCode != 1) {
                        errorMsg = resultToken;
                        resultToken = "";
                    }
                    // Stored even when empty, so a failed fetch also clears any earlier token.
                    NdlhAPICreatorbase.updateUnionToken(resultToken);
                    // Success needs both code 1 and a non-empty token. A code 1 with an empty
                    // token falls to the failure branch and uses the default message.
                    if (resultCode == 1 && !TextUtils.isEmpty(resultToken)) {
                        Message message = NdlhAPICreatorbase.s_handlerCallBack.obtainMessage();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID", NdlhAPICreatorbase.s_accountid);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME", NdlhAPICreatorbase.s_accountname);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN", resultToken);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET", NdlhAPICreatorbase.s_sessionSecret);
                        message.setData(bundle);
                        NdlhAPICreatorbase.s_handlerCallBack.sendMessage(message);
                        SDKEventAnalyMgr.uploadGetUnionTokenSuccessEvent(NdlhAPICreatorbase.s_parentActivity);
                        AnalyticsHelper.startHeart(NdlhAPICreatorbase.s_parentActivity, "{\"action\":\"logined\"}", 20);
                    } else {
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "Token获取失败，检查网络后重新登录！";
                        }
                        // A login that the channel reported as successful becomes a failure here:
                        // s_login is cleared and the game gets code 0 with an empty token.
                        NdlhAPICreatorbase.s_login = false;
                        NdToast.showToast(NdlhAPICreatorbase.s_parentActivity, errorMsg, 1);
                        SDKEventAnalyMgr.uploadGetUnionTokenFailEvent(NdlhAPICreatorbase.s_parentActivity, resultCode, errorMsg);
                        Message message = NdlhAPICreatorbase.s_handlerCallBack.obtainMessage();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", 0);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", errorMsg);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID", NdlhAPICreatorbase.s_accountid);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME", NdlhAPICreatorbase.s_accountname);
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN", "");
                        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET", NdlhAPICreatorbase.s_sessionSecret);
                        message.setData(bundle);
                        NdlhAPICreatorbase.s_handlerCallBack.sendMessage(message);
                    }
                }
            });
            return;
        }
        Message message = s_handlerCallBack.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_ID", s_accountid);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCOUNT_NAME", s_accountname);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN", s_sessionId);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_ACCESS_TOKEN_SECRET", s_sessionSecret);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
    }

    private static boolean paying = false;

    //充值返回
    public static void OnRecharge(int code, String msg) {
        // Forwards a recharge result to the game as what 2 and turns -1 into an alert plus 0. It
        // first schedules paying to clear 500 ms later, which ends ChargeV3's repeat guard. That
        // reset is scheduled before the handler check, so it happens even when no game handler is
        // set.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 166, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        myLog("OnRecharge->code=" + code + ",msg=" + msg);
        s_handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], void.class).isSupported) {
                    return;
                }
                NdlhAPICreatorbase.paying = false;
            }
        }, 500L);
        if (s_handlerCallBack == null) {
            myLog("NdlhAPICreatorbase>>please set call back!");
            return;
        }
        int onCode = code;
        String msg2 = msg;
        if (onCode == -1) {
            postAlertTaost(msg2);
            onCode = 0;
        }
        Message message = s_handlerCallBack.obtainMessage();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", onCode);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg2);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
        // The recharge event pairs the normalized code with the union order ID of the last
        // successful createOrder.
        SDKEventAnalyMgr.uploadOnRechargeEvent(s_parentActivity, onCode, s_UnionOrderId, msg2);
    }

    //登出返回
    public static void OnLogout(int code, String msg) {
        // Clears the account ID, the union token and the UnionTokenManager state and stops the
        // heartbeat before checking the game handler, so the session is dropped even when no
        // result can be delivered. s_login is cleared only for codes 1 and 2; any other code
        // leaves it as it was.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 167, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        myLog("OnLogout->code=" + code + ",msg=" + msg);
        s_accountid = "";
        updateUnionToken("");
        UnionTokenManager.getInstance().clean();
        if (code == 1 || code == 2) {
            s_login = false;
        }
        AnalyticsHelper.stopHeart(s_parentActivity);
        if (s_handlerCallBack == null) {
            myLog("NdlhAPICreatorbase>>please set call back!");
            return;
        }
        Message message = s_handlerCallBack.obtainMessage();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
        SDKEventAnalyMgr.uploadOnLogoutEvent(s_parentActivity, code, msg);
    }

    //退出
    public static void OnExit(final int code, final String msg) {
        // Delivers the exit result 500 ms later on s_handler and uploads the exit event first.
        // Without s_handler it delivers the result at once and uploads no exit event.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 168, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        myLog("OnExit->code=" + code + ",msg=" + msg);
        if (s_handlerCallBack == null) {
            myLog("NdlhAPICreatorbase>>please set call back!");
            return;
        }
        Handler handler = s_handler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], void.class).isSupported) {
                        return;
                    }
                    SDKEventAnalyMgr.uploadExitEvent(NdlhAPICreatorbase.s_parentActivity);
                    NdlhAPICreatorbase.doOnExit(code, msg);
                }
            }, 500L);
        } else {
            doOnExit(code, msg);
        }
    }

    /**
     * Sends what 5 with the code and message. Its only caller, OnExit, has already checked that
     * s_handlerCallBack is non-null.
     */
    private static void doOnExit(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 169, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Message message = s_handlerCallBack.obtainMessage();
        message.what = 5;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
    }

    //透传数据回调
    public static void OnExtraData(int code, String msg) {
        // Sends what 6 with a numeric code and free text. The codes used in this class (1000,
        // 1137, 2000, 3000, 3001, 4000, 5000, 6000) tell the game how to read the text.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, null, changeQuickRedirect, true, 170, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        myLog("OnExtraData->code=" + code + ",msg=" + msg);
        Handler handler = s_handlerCallBack;
        if (handler == null) {
            myLog("NdlhAPICreatorbase>>please set call back!");
            return;
        }
        Message message = handler.obtainMessage();
        message.what = 6;
        Bundle bundle = new Bundle();
        bundle.putInt("ND_LH_API_CALLBACK_PARAM_CODE", code);
        bundle.putString("ND_LH_API_CALLBACK_PARAM_MESSAGE", msg);
        message.setData(bundle);
        s_handlerCallBack.sendMessage(message);
    }

    //游戏内调用的消息分发
    public static void onSendBaseMsg(final String msgId, final String msgJsonBody) {
        // Runs the dispatch on s_handler's thread, so the caller returns before the work happens.
        // With no s_handler the request is dropped without a log. The chain matches msgId against
        // the MSG_ID constants and passes the raw JSON body to the matching helper.
        if (PatchProxy.proxy(new Object[]{msgId, msgJsonBody}, null, changeQuickRedirect, true, 171, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Handler handler = s_handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], void.class).isSupported) {
                    return;
                }
                if (NdlhAPICreatorbase.MSG_ID_EXIT_ACCOUNT_BIND.equals(msgId)) {
                    NdlhAPICreatorbase.closeBaseBindDialog();
                } else if (NdlhAPICreatorbase.MSG_ID_OPEN_BIND_MOBILE_THIRD_PLATFORM.equals(msgId)) {
                    NdlhAPICreatorbase.openBindMobileThirdPlatform(msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_CHECK_NEED_BIND_MOBILE_THIRD_PLATFORM.equals(msgId)) {
                    NdlhAPICreatorbase.checkBindMobileThirdPlatform();
                } else if (NdlhAPICreatorbase.MSG_ID_GME_ENTER_ROOM.equals(msgId)) {
                    GmeHelper.gmeEnterRoom(NdlhAPICreatorbase.s_parentActivity, msgJsonBody, NdlhAPICreatorbase.s_handlerCallBack);
                } else if (NdlhAPICreatorbase.MSG_ID_GME_EXIT_ROOM.equals(msgId)) {
                    GmeHelper.gmeExitRoom(NdlhAPICreatorbase.s_parentActivity);
                } else if (NdlhAPICreatorbase.MSG_ID_GME_CONTROL_MIC.equals(msgId)) {
                    GmeHelper.gmeControlMIC(NdlhAPICreatorbase.s_parentActivity, msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_GME_CONTROL_SPEAKER.equals(msgId)) {
                    GmeHelper.gmeControlSpeaker(NdlhAPICreatorbase.s_parentActivity, msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_OPEN_BIND_EXTENSION_ACCOUNT.equals(msgId)) {
                    NdlhAPICreatorbase.openBindExtensionAccount(msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_IS_BIND_EXTENSION_ACCOUNT.equals(msgId)) {
                    NdlhAPICreatorbase.isBindExtensionAccount(msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_OPEN_EXTENSION_PAGE.equals(msgId)) {
                    NdlhAPICreatorbase.openExtensionDialog(msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_GME_ACCOMPANY.equals(msgId)) {
                    GmeHelper.gmeAccompany(NdlhAPICreatorbase.s_parentActivity, msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_GME_ACTION.equals(msgId)) {
                    GmeHelper.gmeAction(NdlhAPICreatorbase.s_parentActivity, NdlhAPICreatorbase.s_handlerCallBack, msgJsonBody);
                } else if (NdlhAPICreatorbase.MSG_ID_GET_UNION_TOKEN.equals(msgId)) {
                    NdlhAPICreatorbase.getUnionToken();
                } else {
                    // Unmatched IDs end here, including MSG_ID_ENTER_GAME, MSG_ID_EXIT_GAME and
                    // the download and unzip IDs.
                    NdlhAPICreatorbase.myLog("error msg id");
                }
            }
        });
    }

    public static String getUnionSDKToken() {
        return mUnionToken;
    }

    /**
     * Answers MSG_ID_GET_UNION_TOKEN through OnExtraData code 1137, with JSON built by
     * RequestConstant.getUnionTokenJsonStr(code, token, message). A user who is not logged in gets
     * code 0. V3 lets UnionTokenManager check the token; V1 returns a cached token when one exists
     * and otherwise fetches one and caches it.
     */
    private static void getUnionToken() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 172, new Class[0], void.class).isSupported) {
            return;
        }
        if (!isLogin()) {
            myLog("NdlhAPICreatorbase>>user unlogin!");
            OnExtraData(1137, RequestConstant.getUnionTokenJsonStr(0, "", "您当前未登录，请重登后再操作！"));
        } else if (isV3Api()) {
            UnionTokenManager.getInstance().checkToken(s_parentActivity, mUnionToken, new UnionTokenManager.OnTokenCheck() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(String token) {
                    if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 296, new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    NdlhAPICreatorbase.OnExtraData(1137, RequestConstant.getUnionTokenJsonStr(1, NdlhAPICreatorbase.mUnionToken, ""));
                }

                public void onFail(int code, String desc) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), desc}, this, changeQuickRedirect, false, 297, new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    NdlhAPICreatorbase.OnExtraData(1137, RequestConstant.getUnionTokenJsonStr(0, "", desc));
                }
            });
        } else if (!TextUtils.isEmpty(mUnionToken)) {
            OnExtraData(1137, RequestConstant.getUnionTokenJsonStr(1, mUnionToken, "从缓存获取Token"));
        } else {
            RequestTask.requestUnionToken(s_parentActivity, s_platfomrId, s_accountid, s_appId, s_sessionId, s_sessionSecret, new NdlhAPIHttp.CallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onNet(int resultCode, String resultToken) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), resultToken}, this, changeQuickRedirect, false, 298, new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    String msg = "";
                    // A non-1 result carries error text in the token argument. That text becomes
                    // the message and the token is blanked before caching, so a failed fetch
                    // clears the cache.
                    if (resultCode != 1) {
                        msg = resultToken;
                        resultToken = "";
                    }
                    String extra = RequestConstant.getUnionTokenJsonStr(resultCode, resultToken, msg);
                    NdlhAPICreatorbase.updateUnionToken(resultToken);
                    NdlhAPICreatorbase.OnExtraData(1137, extra);
                }
            });
        }
    }

    /**
     * Reads gameUid from the JSON body, using "" when the body is not valid JSON, and opens the
     * extension-account bind UI with the current account, app, platform and key.
     */
    private static void openBindExtensionAccount(String gameJson) {
        if (PatchProxy.proxy(new Object[]{gameJson}, null, changeQuickRedirect, true, 173, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>openBindExtensionAccount()->gameJson=" + gameJson);
        String gameUid = "";
        try {
            gameUid = new JSONObject(gameJson).optString("gameUid");
        } catch (Exception e) {
        }
        NdlhUi.openBindExtensionAccount(s_parentActivity, s_handlerCallBack, gameUid, s_accountid, s_appId, s_platfomrId, s_appkey);
    }


    //判断是否绑定了第三方账号
    private static void isBindExtensionAccount(String gameJson) {
        // Parses gameUid the same way as openBindExtensionAccount and passes it, with
        // s_handlerCallBack and the session fields, to NdlhUi.isBindAccount.
        if (PatchProxy.proxy(new Object[]{gameJson}, null, changeQuickRedirect, true, 174, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>isBindExtensionAccount()->gameJson=" + gameJson);
        String gameUid = "";
        try {
            gameUid = new JSONObject(gameJson).optString("gameUid");
        } catch (Exception e) {
        }
        NdlhUi.isBindAccount(s_parentActivity, s_handlerCallBack, gameUid, s_accountid, s_appId, s_platfomrId, s_appkey);
    }

    private static void openExtensionDialog(String gameJson) {
        if (PatchProxy.proxy(new Object[]{gameJson}, null, changeQuickRedirect, true, 175, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>openExtensionDialog()->gameJson=" + gameJson);
        String gameUid = "";
        String roleId = gameUid;
        String zoneId = roleId;
        String serverName = zoneId;
        String serverId = serverName;
        String roleName = serverId;
        String zoneName = roleName;
        // Only the JSONObject constructor can throw here, so malformed JSON leaves every field
        // empty, while valid JSON fills each missing key with "".
        try {
            JSONObject obj = new JSONObject(gameJson);
            gameUid = obj.optString("gameUid");
            roleId = obj.optString("roleId");
            zoneName = obj.optString("zoneName");
            // zoneId may be a number in the JSON: opt plus String.valueOf turns 12 into "12", and
            // a missing key gives "".
            zoneId = obj.has("zoneId") ? String.valueOf(obj.opt("zoneId")) : "";
            serverName = obj.optString("serverName");
            serverId = obj.optString("serverId");
            roleName = obj.optString("roleName");
        } catch (Exception e) {
        }
        // The app ID goes through getAppId, so an empty s_appId is filled from config first.
        NdlhUi.openExtensionDialog(s_parentActivity, s_accountid, gameUid, s_sessionId, roleName, roleId, s_platfomrId, getAppId(), zoneName, zoneId, serverName, serverId, s_appkey);
    }

    public static String getAppId() {
        // Platform 1011 reads config index 2 on every call without caching it. Other platforms
        // store the config value in s_appId while it is empty, so an empty config value is read
        // again on the next call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 176, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if ("1011".equals(s_platfomrId)) {
            return getConfigParam(2);
        }
        if (TextUtils.isEmpty(s_appId)) {
            s_appId = getConfigParam(2);
        }
        return s_appId;
    }

    public static String getUniAppId() {
        // Lazily loads the UniSDK app ID from config. An empty result is not kept, so later calls
        // read config again.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 177, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(s_uniAppId)) {
            s_uniAppId = getConfigParam(CONFIG_KEY_UNI_APP_ID);
        }
        return s_uniAppId;
    }

    //是否在初始化时候弹出协议
    public static boolean isAlertProcotolOnInit() {
        // Keeps the config value once it is non-empty and returns true only for "1"; an empty
        // value is read again on each call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 178, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(s_alertProcotolOnInit)) {
            s_alertProcotolOnInit = getConfigParam(CONFIG_KEY_ALERT_PROCOTOL_ON_INIT);
        }
        return "1".equals(s_alertProcotolOnInit);
    }

    //START V3 API相关
    private static boolean mIsV3Api = true;

    /**
     * V3 mode starts on, and the first call that finds no UniSDK app ID switches it off. Calling
     * this before InitChannelConfig has loaded the config therefore turns V3 off, because
     * getConfigParam returns "" then. setV3Api can switch it back on, but the next call here turns
     * it off again while the app ID is still empty.
     */
    public static boolean isV3Api() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 179, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(getUniAppId())) {
            mIsV3Api = false;
        }
        Log.d("ndlh", "isV3Api->" + mIsV3Api);
        return mIsV3Api;
    }

    /**
     * Reads support_go_v2 from config on every call; only "1" means V2.
     */
    public static boolean isV2Api() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 180, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isV2Api = "1".equals(getConfigParam("support_go_v2"));
        Log.d("ndlh", "isV2Api->" + isV2Api);
        return isV2Api;
    }

    public static void setV3Api(boolean isV3Api) {
        if (PatchProxy.proxy(new Object[]{new Byte(isV3Api ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 181, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mIsV3Api = isV3Api;
        Log.d("ndlh", "setV3Api->" + mIsV3Api);
    }
    //END

    public static String getPlatformId() {
        // Lazily fills s_platfomrId from config index 0 when it is empty. Code that reads
        // s_platfomrId directly sees "" until this method or another assignment runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 182, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(s_platfomrId)) {
            s_platfomrId = getConfigParam(0);
        }
        return s_platfomrId;
    }

    /**
     * Calls NdlhUi.checkBindMobileThirdPlatform by reflection with the parent Activity, the game
     * handler and the current platform, account, app, session and account name. Any failure,
     * including a missing method, is only logged.
     */
    private static void checkBindMobileThirdPlatform() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 183, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            Class<?> c = Class.forName("com.lh.ui.NdlhUi");
            Method m = c.getMethod("checkBindMobileThirdPlatform", new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class});
            m.setAccessible(true);
            m.invoke(null, new Object[]{s_parentActivity, s_handlerCallBack, s_platfomrId, s_accountid, s_appId, s_sessionId, s_accountname});
            m.setAccessible(false);
        } catch (Exception e) {
            myLog("exception e =" + e.toString());
        }
    }

    private static void openBindMobileThirdPlatform(String localNotification) {
        if (PatchProxy.proxy(new Object[]{localNotification}, null, changeQuickRedirect, true, 184, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // On platforms 1014 and 1070 a guest gets a toast instead of the bind page.
        if (isNDSDK() && s_isGuest) {
            NdToast.showToast(s_parentActivity, "游客不允许操作");
            return;
        }
        try {
            Class<?> c = Class.forName("com.lh.ui.NdlhUi");
            Method m = c.getMethod("openBindMobileThirdPlatform", new Class[]{Context.class, Handler.class, String.class, String.class, String.class, String.class, String.class, String.class});
            m.setAccessible(true);
            // A null or empty notification is sent as "" so the reflected call always receives a
            // string.
            if (TextUtils.isEmpty(localNotification)) {
                localNotification = "";
            }
            m.invoke(null, new Object[]{s_parentActivity, s_handlerCallBack, s_platfomrId, s_accountid, s_appId, s_sessionId, s_accountname, localNotification});
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant that passes uiCallback in place of the game handler; the Handler argument of the
     * reflected call is null. Guests on NDSDK platforms are blocked the same way, and failures
     * print a stack trace.
     */
    private static void openBindMobileThirdPlatform(String localNotification, NdlhUiCallback uiCallback) {
        if (PatchProxy.proxy(new Object[]{localNotification, uiCallback}, null, changeQuickRedirect, true, 185, new Class[]{String.class, NdlhUiCallback.class}, void.class).isSupported) {
            return;
        }
        if (isNDSDK() && s_isGuest) {
            NdToast.showToast(s_parentActivity, "游客不允许操作");
            return;
        }
        try {
            Class<?> c = Class.forName("com.lh.ui.NdlhUi");
            Method m = c.getMethod("openBindMobileThirdPlatform", new Class[]{Context.class, Handler.class, NdlhUiCallback.class, String.class, String.class, String.class, String.class, String.class, String.class});
            m.setAccessible(true);
            if (TextUtils.isEmpty(localNotification)) {
                localNotification = "";
            }
            m.invoke(null, new Object[]{s_parentActivity, null, uiCallback, s_platfomrId, s_accountid, s_appId, s_sessionId, s_accountname, localNotification});
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the bind dialog through NdlhUi.hideBindDialog by reflection; failures are logged.
     */
    private static void closeBaseBindDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 186, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            Class<?> c = Class.forName("com.lh.ui.NdlhUi");
            Method m = c.getMethod("hideBindDialog", new Class[0]);
            m.setAccessible(true);
            m.invoke(null, new Object[0]);
            m.setAccessible(false);
        } catch (Exception e) {
            myLog("exception e =" + e.toString());
        }
    }

    /**
     * Switches the environment to Sandbox when an Activity is set, and has no effect before
     * InitAPI.
     */
    @Deprecated
    public static void SetDebug() {
        if (s_parentActivity != null) {
            NdlhAPI.setEnvironment(s_parentActivity, "Sandbox");
        }
    }

    /**
     * Reports NdlhAPI's sandbox flag, which InitChannelConfig also consults to choose the plain
     * config asset and to skip decryption.
     */
    @Deprecated
    public static boolean isSetDebug() {
        return NdlhAPI.isSandBox();
    }

    /**
     * Shows a simple alert from string resource IDs. The button listener is empty, so the button
     * only closes the dialog.
     */
    public static void MsgDlg(Context ctx, int titleId, int msgId, String btnCaption) {
        if (PatchProxy.proxy(new Object[]{ctx, Integer.valueOf(titleId), Integer.valueOf(msgId), btnCaption}, null, changeQuickRedirect, true, 187, new Class[]{Context.class, int.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(titleId);
        builder.setMessage(msgId);
        builder.setPositiveButton(btnCaption, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Loads and parses the channel config; once it exists, repeat calls return true without
     * reading again. If the privacy policy is agreed and ChannelConfigEncrypt.xml exists in the
     * app's external files dir, that file takes precedence and is DES-decrypted as GB2312.
     * Otherwise an asset is used: plain ChannelConfig.xml in sandbox, or DES-decrypted
     * ChannelConfigEncrypt.xml otherwise. It returns false on read errors, empty text or a parse
     * failure.
     */
    public static boolean InitChannelConfig(Context Activity) {
        String resultStr;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Activity}, null, changeQuickRedirect, true, 188, new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (s_NdlhAPIXML != null) {
            myLog("配置文件已经初始化过，无需再次初始化");
            return true;
        }
        s_NdlhAPIXML = new NdlhAPIXML();
        // Set here, before later steps log, so myLog output depends on whether the debug file is
        // present at init time.
        mFileDebug = isFileDebug();
        boolean bFileExistInSDCard = false;
        File configFile = null;
        // The external file is looked for only after the privacy policy is agreed; before that the
        // asset is always used.
        if (isAgreePrivatePolicy()) {
            configFile = new File(Activity.getExternalFilesDir(""), "ChannelConfigEncrypt.xml");
            bFileExistInSDCard = configFile.exists();
        }
        if (!bFileExistInSDCard || configFile == null) {
            String fileName = "ChannelConfigEncrypt.xml";
            // Sandbox reads the plain asset and skips DES, so the two asset names differ in
            // content as well as name.
            if (NdlhAPI.isSandBox()) {
                fileName = "ChannelConfig.xml";
            }
            try {
                resultStr = inputStream2String(Activity.getResources().getAssets().open(fileName));
                if (!NdlhAPI.isSandBox()) {
                    resultStr = new String(DesDecrypt(resultStr), "GB2312");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                resultStr = new String(DesDecrypt(inputStream2String(new FileInputStream(configFile))), "GB2312");
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            }
            // Tells the game, with extra code 5000, that an external config file is in use.
            OnExtraData(5000, "");
        }
        if (resultStr == null || resultStr.equalsIgnoreCase("")) {
            return false;
        }
        // The decrypted text is turned back into bytes with the platform default charset before
        // parsing.
        if (!s_NdlhAPIXML.Load(new ByteArrayInputStream(resultStr.getBytes()))) {
            myLog("NdlhAPICreatorbase>>NdlhAPICreatorbase.InitAPI Load ChannelConfig.xml failed!");
            if (NdlhAPI.isSandBox()) {
                Toast.makeText(s_parentActivity, "NdlhAPICreatorbase.InitAPI Load ChannelConfig.xml failed!", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // An external file can switch a release build to sandbox: config index 4
        // (CONFIG_INDEX_DEBUG) equal to "1" sets the Sandbox environment.
        if (bFileExistInSDCard && !NdlhAPI.isSandBox()) {
            if ("1".equals(getConfigParam(4))) {
                NdlhAPI.setEnvironment(Activity, "Sandbox");
            }
        }
        return true;
    }

    //主程序入口
    public static boolean InitAPI(Object activity_, Handler callback_) {
        // Main entry. It keeps the Activity and the game's result handler, then loads the channel
        // config and returns that result. activity_ must be an Activity, or the cast throws
        // ClassCastException. s_handler is not set here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity_, callback_}, null, changeQuickRedirect, true, 189, new Class[]{Object.class, Handler.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        s_parentActivity = (Activity) activity_;
        s_handlerCallBack = callback_;
        return InitChannelConfig(s_parentActivity);
    }

    //获取是否允许充值
    public static boolean canRecharge() {
        // Charging is allowed once an account ID is known. OnLogout clears the ID, and
        // GetAccountId or VerifiedCheckV2 can set it from a server reply.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 190, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return !s_accountid.equalsIgnoreCase("");
    }

    //inputStream 转换为字符串
    public static String inputStream2String(InputStream in) throws IOException {
        // Reads byte by byte until read() returns -1, then decodes with the platform default
        // charset. The stream is closed in finally even when reading throws.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, null, changeQuickRedirect, true, 191, new Class[]{InputStream.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while (true) {
                int i = in.read();
                if (i == -1) {
                    return out.toString();
                }
                out.write(i);
            }
        } finally {
            in.close();
        }
    }

    //URL编码
    public static String toURLEncoded(byte[] buf) {
        // Decodes the bytes as UTF-8 and URL-encodes the text, e.g. the bytes of "a b" give "a+b".
        // An empty array, or any exception, gives "", which callers treat as failure.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buf}, null, changeQuickRedirect, true, 192, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (buf.length == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(new String(buf, "UTF-8"), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Legacy order request. It needs a known account, packs the charge fields into the fixed-width
     * order string, DES-encrypts and URL-encodes it, and posts it as OrderInfo. The reply text,
     * whatever its result code, goes to s_handler as MSG_ON_GET_ORDER under
     * ND_LH_API_ON_GET_ORDER. It returns false on a local failure, otherwise whatever
     * NdlhAPIHttp.post returns.
     */
    public static boolean GetOrder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 193, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!canRecharge()) {
            myLog("NdlhAPICreatorbase>>canRecharge false");
            return false;
        }
        myLog("getOrder()->s_CharegeProductId=" + s_CharegeProductId + ",s_CharegeCoinName=" + s_CharegeCoinName
                + ",s_CharegeCount=" + s_CharegeCount + ",s_CharegeTotalRmbCent="
                + s_CharegeTotalRmbCent + ",s_CharegeProductName=" + s_CharegeProductName
                + ",s_CharegeProductDesc=" + s_CharegeProductDesc + ",s_CharegeGameServerId="
                + s_CharegeGameServerId + ",s_CharegecustomData=" + s_CharegecustomData
                + ",s_accountid=" + s_accountid
                + ",s_CharegeGameServerId=" + s_CharegeGameServerId
                + ",s_ChargeRoleId=" + s_RoleId);
        // Uses the charge fields stored by ChargeV3. The OS field is Android because isIOSMode is
        // false.
        mOrderInfo = getExtString(false, s_appId, String.valueOf(s_CharegeGameServerId), s_accountid, s_RoleId, s_CharegeProductId, s_CharegecustomData);
        // getExtString pads every field, so an empty result can come only from a PatchProxy
        // override.
        if (mOrderInfo.length() == 0) {
            myLog("NdlhAPICreatorbase>>mOrderInfo == 0");
            return false;
        }
        // An empty encoding means the cipher output could not be encoded, so nothing is posted.
        String orderInfo = toURLEncoded(DesEncrypt(mOrderInfo));
        if (orderInfo.length() == 0) {
            myLog("NdlhAPICreatorbase>>orderInfo len == 0");
            return false;
        }
        ArrayList<String> nvParams = new ArrayList<String>();
        nvParams.add("OrderInfo");
        nvParams.add(orderInfo);
        return httpPost(NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + "/CommonFuncExt/GetOrderExt.html", nvParams, new NdlhAPIHttp.CallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onNet(int result, String data) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 299, new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        myLog("NdlhAPICreatorbase>>data:" + data);
                        Message msg = s_handler.obtainMessage();
                        msg.what = 108;
                        Bundle bundle = new Bundle();
                        bundle.putString(ND_LH_API_ON_GET_ORDER, data);
                        msg.setData(bundle);
                        // The plain order string is cleared only once a reply arrives, so it holds
                        // the last request until then.
                        mOrderInfo = "";
                        s_handler.sendMessage(msg);
                    }
                }

                , 0);
    }

    /**
     * Same flow as GetOrder, but the game package name and the given ad channel ID are appended to
     * the order string and the request goes to the XG order path.
     */
    public static boolean GetXGOrder(String xgAdChannelID) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{xgAdChannelID}, null, changeQuickRedirect, true, 194, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!canRecharge()) {
            myLog("NdlhAPICreatorbase>>canRecharge false");
            return false;
        }
        mOrderInfo = getXGExtString(false, s_appId, String.valueOf(s_CharegeGameServerId), s_accountid, s_RoleId, s_CharegeProductId, s_CharegecustomData, getGamePackageName(), xgAdChannelID);
        if (mOrderInfo.length() == 0) {
            myLog("NdlhAPICreatorbase>>mOrderInfo == 0");
            return false;
        }
        String orderInfo = toURLEncoded(DesEncrypt(mOrderInfo));
        if (orderInfo.length() == 0) {
            myLog("NdlhAPICreatorbase>>orderInfo len == 0");
            return false;
        }
        ArrayList<String> nvParams = new ArrayList<String>();
        nvParams.add("OrderInfo");
        nvParams.add(orderInfo);
        return httpPost(NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + "/CommonFuncXGExt/GetOrderExt.html", nvParams, new NdlhAPIHttp.CallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onNet(int result, String data) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 272, new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        myLog("NdlhAPICreatorbase>>data:" + data);
                        Message msg = s_handler.obtainMessage();
                        msg.what = 108;
                        Bundle bundle = new Bundle();
                        bundle.putString(ND_LH_API_ON_GET_ORDER, data);
                        msg.setData(bundle);
                        mOrderInfo = "";
                        s_handler.sendMessage(msg);
                    }
                }

                , 0);
    }

    /**
     * Exchanges the channel's session for the SDK account ID. The login info JSON is
     * DES-encrypted, URL-encoded and posted as LoginInfo to accountIdUrl. The raw reply goes to
     * s_handler as MSG_ON_GET_ACCOUNT_ID first, and then AccountId from the reply replaces
     * s_accountid.
     */
    public static boolean GetAccountId(String platfomrAccountId, String platfomrSessionId, String platfomrSessionSecret, String platfomrAccountName, final String accountIdUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platfomrAccountId, platfomrSessionId, platfomrSessionSecret, platfomrAccountName, accountIdUrl}, null, changeQuickRedirect, true, 195, new Class[]{String.class, String.class, String.class, String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        mLoginInfo = NdlhAPICreatorbase.getExtLoginInfo(s_platfomrId, s_appId, platfomrAccountId, platfomrSessionId, platfomrSessionSecret, platfomrAccountName);
        if (TextUtils.isEmpty(mLoginInfo)) {
            NdlhAPICreatorbase.myLog("NdlhAPICreatorbase>>GetAccountId info null");
            return false;
        }
        NdlhAPICreatorbase.myLog("NdlhAPICreatorbase>>mLoginInfo length=" + mLoginInfo.length());
        String loginInfoEncode = NdlhAPICreatorbase.toURLEncoded(NdlhAPICreatorbase.DesEncrypt(mLoginInfo));
        if (TextUtils.isEmpty(loginInfoEncode)) {
            NdlhAPICreatorbase.myLog("NdlhAPICreatorbase>>GetAccountId loginInfoEncode null");
            return false;
        }
        NdlhAPICreatorbase.myLog("NdlhAPICreatorbase>>loginInfoEncode = %s >>" + loginInfoEncode);
        ArrayList<String> nvParams = new ArrayList<String>();
        nvParams.add("LoginInfo");
        nvParams.add(loginInfoEncode);
        // The URL is checked only after encryption; an invalid URL returns false before any event
        // is uploaded or request made.
        if (!URLUtil.isValidUrl(accountIdUrl)) {
            NdlhAPICreatorbase.myLog("NdlhAPICreatorbase>>url inValid");
            return false;
        }
        SDKEventAnalyMgr.uploadGetAccountIdEvent(s_parentActivity);
        final NdlhAPIHttp ndlhAPIHttp = new NdlhAPIHttp();
        return ndlhAPIHttp.post(accountIdUrl, nvParams, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int result, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 273, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Message msg = NdlhAPICreatorbase.s_handler.obtainMessage();
                msg.what = 109;
                Bundle bundle = new Bundle();
                bundle.putString(NdlhAPICreatorbase.ND_LH_API_ON_GET_ACCOUNT_ID, data);
                msg.setData(bundle);
                NdlhAPICreatorbase.s_handler.sendMessage(msg);
                boolean bError = false;
                String errMsg = "";
                try {
                    // An empty reply, unparsable JSON or a reply without AccountId counts as an
                    // error.
                    if (TextUtils.isEmpty(data)) {
                        bError = true;
                    } else {
                        JSONObject jSONObject = new JSONObject(data);
                        // s_accountid is overwritten even when the reply lacks AccountId, e.g.
                        // {"ErrMsg":"x"} leaves it "" and makes canRecharge false.
                        s_accountid = jSONObject.optString("AccountId", "");
                        if (TextUtils.isEmpty(NdlhAPICreatorbase.s_accountid)) {
                            errMsg = jSONObject.optString("ErrMsg", "");
                            bError = true;
                        }
                    }
                } catch (Exception e) {
                    bError = true;
                }
                if (!bError) {
                    try {
                        SDKEventAnalyMgr.uploadGetAccountIdSuccessEvent(NdlhAPICreatorbase.s_parentActivity);
                    } catch (Exception e) {
                    }
                }
                if (bError) {
                    JSONObject jsonObject = new JSONObject();
                    // Errors from the HTTP layer take precedence over the reply's ErrMsg. The code
                    // stays -1 unless the HTTP layer reports a non-zero one.
                    if (!TextUtils.isEmpty(ndlhAPIHttp.getErrorMsg())) {
                        errMsg = ndlhAPIHttp.getErrorMsg();
                    }
                    int errorCode = -1;
                    if (ndlhAPIHttp.getErrorCode() != 0) {
                        errorCode = ndlhAPIHttp.getErrorCode();
                    }
                    try {
                        jsonObject.put("code", errorCode);
                        jsonObject.put("msg", errMsg);
                    } catch (Exception e2) {
                    }
                    // The failure event is uploaded only when ErrorCacheUtils.isExpired returns
                    // true for this URL and message.
                    if (ErrorCacheUtils.isExpired(accountIdUrl, errMsg)) {
                        SDKEventAnalyMgr.uploadGetAccountIdFailEvent(NdlhAPICreatorbase.s_parentActivity, jsonObject.toString());
                    }
                }
            }
        }, 0);
    }

    /**
     * Posts caller-built parameters to an older account-ID URL and forwards the raw reply as
     * MSG_ON_GET_ACCOUNT_ID without parsing it. Null params or an invalid URL return false.
     */
    public static boolean GetAccountIdOnOldPlatform(String accounAiIdUrl, ArrayList<String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accounAiIdUrl, params}, null, changeQuickRedirect, true, 196, new Class[]{String.class, ArrayList.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (params == null) {
            myLog("NdlhAPICreatorbase>>param inValid");
            return false;
        } else if (!URLUtil.isValidUrl(accounAiIdUrl)) {
            myLog("NdlhAPICreatorbase>>oldUrl inValid");
            return false;
        } else {
            return httpPost(accounAiIdUrl, params, new NdlhAPIHttp.CallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onNet(int result, String data) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 274, new Class[]{int.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            Message msg = s_handler.obtainMessage();
                            msg.what = 109;
                            Bundle bundle = new Bundle();
                            bundle.putString(ND_LH_API_ON_GET_ACCOUNT_ID, data);
                            msg.setData(bundle);
                            s_handler.sendMessage(msg);
                        }
                    }

                    , 0);
        }
    }

    //充值数据上报
    public static void collectPayEvent(final String orderCode, final long payMoney, final String roleId, final String roleName, final String subChannelCode, final String channelSource) {
        // Pay reporting for non-V3 mode; in V3 it does nothing. It asks for the OAID and then the
        // union device ID, and each failed lookup is replaced by "". The private overload
        // therefore runs once, with one of four combinations of the two IDs.
        if (PatchProxy.proxy(new Object[]{orderCode, new Long(payMoney), roleId, roleName, subChannelCode, channelSource}, null, changeQuickRedirect, true, 197, new Class[]{String.class, long.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (!isV3Api()) {
            PhoneUtils.getDeviceOAID(s_parentActivity, new OAIDProxyInvoke.InvokeCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(final String oaid) {
                    if (PatchProxy.proxy(new Object[]{oaid}, this, changeQuickRedirect, false, 275, new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    PhoneUtils.getUnionDeviceId(s_parentActivity, new UnionIdProxyInvoke.InvokeCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onSuccess(String unionDeviceId) {
                            if (PatchProxy.proxy(new Object[]{unionDeviceId}, this, changeQuickRedirect, false, 277, new Class[]{String.class}, void.class).isSupported) {
                                return;
                            }
                            collectPayEvent(orderCode, payMoney, roleId, roleName, subChannelCode, channelSource, unionDeviceId, oaid);
                        }

                        public void onFailed(String msg) {
                            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 278, new Class[]{String.class}, void.class).isSupported) {
                                return;
                            }
                            collectPayEvent(orderCode, payMoney, roleId, roleName, subChannelCode, channelSource, "", oaid);
                        }
                    });
                }

                public void onFailed(String msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 276, new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    PhoneUtils.getUnionDeviceId(s_parentActivity, new UnionIdProxyInvoke.InvokeCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onSuccess(String unionDeviceId) {
                            if (PatchProxy.proxy(new Object[]{unionDeviceId}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, void.class).isSupported) {
                                return;
                            }
                            collectPayEvent(orderCode, payMoney, roleId, roleName, subChannelCode, channelSource, unionDeviceId, "");
                        }

                        public void onFailed(String msg) {
                            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 280, new Class[]{String.class}, void.class).isSupported) {
                                return;
                            }
                            collectPayEvent(orderCode, payMoney, roleId, roleName, subChannelCode, channelSource, "", "");
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the PAY event JSON with order, role and device details and posts it as DataInfo to
     * /DataFunc/Collect.html; the reply is only logged. formatNull turns null fields into "". Any
     * exception while building or posting is printed and the event is dropped.
     */
    private static void collectPayEvent(String orderCode, long payMoney, String roleId, String roleName, String subChannelCode, String channelSource, String unionDeviceId, String oaid) {
        if (PatchProxy.proxy(new Object[]{orderCode, new Long(payMoney), roleId, roleName, subChannelCode, channelSource, unionDeviceId, oaid}, null, changeQuickRedirect, true, 198, new Class[]{String.class, long.class, String.class, String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (!isV3Api()) {
            try {
                String apiUrl = NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + "/DataFunc/Collect.html";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AppId", formatNull(s_appId));
                jsonObject.put("ChannelSource", formatNull(channelSource));
                jsonObject.put("DataInfo", formatNull(orderCode));
                jsonObject.put("DataType", 1);
                jsonObject.put("EventCode", "PAY");
                jsonObject.put("EventName", "充值");
                jsonObject.put("Imei", formatNull(PhoneUtils.getImei(s_parentActivity)));
                jsonObject.put("Imsi", formatNull(PhoneUtils.getImsi(s_parentActivity)));
                jsonObject.put("Model", formatNull(Build.MODEL));
                jsonObject.put("OsVersion", formatNull(Build.VERSION.RELEASE));
                jsonObject.put("PackageName", formatNull(getGamePackageName()));
                jsonObject.put("PayMoneny", payMoney);
                jsonObject.put("PlatformId", formatNull(s_platfomrId));
                jsonObject.put("RoleId", formatNull(roleId));
                jsonObject.put("RoleName", formatNull(roleName));
                jsonObject.put("SubChannelCode", formatNull(subChannelCode));
                jsonObject.put("UserId", formatNull(s_accountid));
                jsonObject.put("Currencytype", "CNY");
                // Short display name of the default time zone with daylight saving (style 0 is
                // TimeZone.SHORT).
                jsonObject.put("Tz", TimeZone.getDefault().getDisplayName(true, 0));
                jsonObject.put("OsType", "Android");
                jsonObject.put("Androidid", formatNull(PhoneUtils.getAndroidId(s_parentActivity)));
                jsonObject.put("UnionDeviceId", unionDeviceId);
                jsonObject.put("Oaid", oaid);
                jsonObject.put("Serail", formatNull(PhoneUtils.getDeviceSerial()));
                jsonObject.put("Mac", formatNull(PhoneUtils.getDeviceMac(s_parentActivity)));
                String collectInfo = jsonObject.toString();
                myLog("collectPayEvent->" + collectInfo);
                // The JSON is URL-encoded before DES and the cipher bytes are URL-encoded after
                // it, so the posted value carries both encoding layers.
                String dataInfo = toURLEncoded(DesEncrypt(URLEncoder.encode(collectInfo, "UTF-8")));
                if (dataInfo.length() == 0) {
                    myLog("NdlhAPICreatorbase>>dataInfo len == 0");
                    return;
                }
                ArrayList<String> params = new ArrayList<String>();
                params.add("DataInfo");
                params.add(dataInfo);
                httpPost(apiUrl, params, new NdlhAPIHttp.CallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onNet(int result, String data) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 281, new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        myLog("collectPayEvent->onNet:" + data);
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses a fresh NdlhAPIHttp for each request. params alternate names and values, and
     * timeoutSeconds is passed through; callers here use 0 or 10.
     */
    public static boolean httpPost(String domain, ArrayList<String> params, NdlhAPIHttp.CallBack callBack, int timeoutSeconds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{domain, params, callBack, Integer.valueOf(timeoutSeconds)}, null, changeQuickRedirect, true, 199, new Class[]{String.class, ArrayList.class, NdlhAPIHttp.CallBack.class, int.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return new NdlhAPIHttp().post(domain, params, callBack, timeoutSeconds);
    }

    /**
     * Returns "" before InitChannelConfig has created the config, so callers that keep only
     * non-empty values (getAppId, getPlatformId, getUniAppId) read it again later.
     */
    public static String getConfigParam(int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, null, changeQuickRedirect, true, 200, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (s_NdlhAPIXML == null) {
            return "";
        }
        return s_NdlhAPIXML.getParam(index);
    }

    public static String getConfigParam(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 201, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (s_NdlhAPIXML == null) {
            return "";
        }
        return s_NdlhAPIXML.getParam(key);
    }

    private static String formatNull(String key) {
        if (key == null) {
            return "";
        }
        return key;
    }

    // 按固定长度在左侧补齐，超长时截断
    public static String getPackString(String text, int format_length) {
        // Fits text to exactly format_length characters. Shorter text is left-padded with spaces,
        // or zeros in old format, and longer text keeps its first format_length characters. For
        // example, "abc" at width 8 gives five spaces then "abc", and "abcdefghij" at width 8
        // gives "abcdefgh".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, new Integer(format_length)}, null, changeQuickRedirect, true, 202, new Class[]{String.class, int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = "";
        if (text == null) {
            text = "";
        }
        // Old format pads with "0", so "abc" at width 8 becomes "00000abc".
        String paddingChar = "1".equals(s_isOldFormat) ? "0" : " ";
        int padding_len;
        int text_len = text.length();
        if (text_len > format_length) {
            padding_len = 0;
        } else {
            padding_len = format_length - text_len;
        }
        for (int i = 0; i < padding_len; i++) {
            result = result + paddingChar;
        }
        // No padding means the text is at least as long as the field, so it is cut to the field
        // width. When padding exists, format_length minus padding_len equals the text length, so
        // the whole text follows. Null or empty text gives padding only, because format_length
        // then equals padding_len.
        if (result.length() == 0) {
            result = text.substring(0, format_length);
        } else if (format_length > padding_len) {
            result = result + text.substring(0, format_length - padding_len);
        }
        return result;
    }

    /**
     * JSON for GetAccountId with OsType 2 (Android). A JSONException gives "", which GetAccountId
     * treats as failure.
     */
    public static String getExtLoginInfo(String PlatformId, String AppId_, String AccountId, String SessionId, String SessionSecret, String AccountName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{PlatformId, AppId_, AccountId, SessionId, SessionSecret, AccountName}, null, changeQuickRedirect, true, 203, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        JSONObject obj = new JSONObject();
        String result = "";
        try {
            obj.put("PlatformId", PlatformId);
            obj.put("AppId", AppId_);
            obj.put("AccountId", AccountId);
            obj.put("SessionId", SessionId);
            obj.put("SessionSecret", SessionSecret);
            obj.put("AccountName", AccountName);
            obj.put("OsType", 2);
            result = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Concatenates fixed-width fields in this order: OS (2), app ID (64), server ID (4), account,
     * role, product ID (32), custom data (64). With the default widths, account 64 and role 16,
     * the string is 246 characters; old format sets both to 32, giving 230. Field order and widths
     * define the layout, so each value is cut or padded to fit.
     */
    public static String getExtString(boolean isIOSMode, String pszAppId, String pszServerId, String pszAccountId, String pszRoleId, String pszProductId, String pszCustomData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isIOSMode ? (byte) 1 : (byte) 0), pszAppId, pszServerId, pszAccountId, pszRoleId, pszProductId, pszCustomData}, null, changeQuickRedirect, true, 204, new Class[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The widths are changed in place, so after one old-format call they stay 32 for this
        // class's later calls.
        if ("1".equals(s_isOldFormat)) {
            EXT_STR_ACCOUNT_ID_LEN = 32;
            EXT_STR_ROLE_ID_LEN = 32;
        }
        String osType_ = OS_TYPE_IOS;
        if (!isIOSMode) {
            osType_ = OS_TYPE_ANDROID;
        }
        String result = "";
        String result2 = result + getPackString(osType_, 2);
        String result3 = result2 + getPackString(pszAppId, 64);
        String result4 = result3 + getPackString(pszServerId, 4);
        String result5 = result4 + getPackString(pszAccountId, EXT_STR_ACCOUNT_ID_LEN);
        String result6 = result5 + getPackString(pszRoleId, EXT_STR_ROLE_ID_LEN);
        String result7 = result6 + getPackString(pszProductId, 32);
        String result8 = result7 + getPackString(pszCustomData, 64);
        return result8;
    }

    /**
     * Same layout as getExtString followed by package name (64) and ad channel ID (64): 374
     * characters with the default widths, 358 in old format.
     */
    public static String getXGExtString(boolean isIOSMode, String pszAppId, String pszServerId, String pszAccountId, String pszRoleId, String pszProductId, String pszCustomData, String packName, String XAdChannelID) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isIOSMode ? (byte) 1 : (byte) 0), pszAppId, pszServerId, pszAccountId, pszRoleId, pszProductId, pszCustomData, packName, XAdChannelID}, null, changeQuickRedirect, true, 205, new Class[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if ("1".equals(s_isOldFormat)) {
            EXT_STR_ACCOUNT_ID_LEN = 32;
            EXT_STR_ROLE_ID_LEN = 32;
        }
        String osType_ = OS_TYPE_IOS;
        if (!isIOSMode) {
            osType_ = OS_TYPE_ANDROID;
        }
        String result = "";
        String result2 = result + getPackString(osType_, 2);
        String result3 = result2 + getPackString(pszAppId, 64);
        String result4 = result3 + getPackString(pszServerId, 4);
        String result5 = result4 + getPackString(pszAccountId, EXT_STR_ACCOUNT_ID_LEN);
        String result6 = result5 + getPackString(pszRoleId, EXT_STR_ROLE_ID_LEN);
        String result7 = result6 + getPackString(pszProductId, 32);
        String result8 = result7 + getPackString(pszCustomData, 64);
        String result9 = result8 + getPackString(packName, 64);
        String result10 = result9 + getPackString(XAdChannelID, 64);
        return result10;
    }

    /**
     * The lifecycle hooks from here to onNewIntent only log, except onDestroy, which also forwards
     * onDestroy to GME.
     */
    public static void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, null, changeQuickRedirect, true, 206, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onCreate");
    }

    public static void onCreate(Context context, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{context, savedInstanceState}, null, changeQuickRedirect, true, 207, new Class[]{Context.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onCreate->context");
    }

    public static void onResume(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 208, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onResume");
    }

    public static void onPause(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 209, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onPause");
    }

    public static void onResume() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 210, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onResume");
    }

    public static void onPause() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 211, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onPause");
    }

    public static void onStart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 212, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onStart");
    }

    public static void onRestart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 213, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onRestart");
    }

    public static void onStop() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 214, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onStop");
    }

    public static void onDestroy() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 215, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onDestroy");
        GmeHelper.gmeMethod(s_parentActivity, "onDestroy");
    }

    public static void onActivityResult(String requestCode, String resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, null, changeQuickRedirect, true, 216, new Class[]{String.class, String.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // Both strings are parsed and the results discarded, so null or non-numeric text throws
        // NumberFormatException.
        Integer.valueOf(requestCode).intValue();
        Integer.valueOf(resultCode).intValue();
        myLog("NdlhAPICreatorbase>>onActivityResult");
    }

    public static void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 217, new Class[]{Intent.class}, void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>onNewIntent");
    }

    /**
     * Reports a successful exit through OnExit, so the game receives what 5 with code 1, after 500
     * ms when s_handler is set.
     */
    public static void Exit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 218, new Class[0], void.class).isSupported) {
            return;
        }
        myLog("NdlhAPICreatorbase>>NdlhAPICreator.Exit");
        OnExit(1, "success");
    }

    /**
     * Set by OnInitResult's device-info request. Once true, later init results skip that request.
     */
    private static boolean s_initDeviceSuccess = false;

    //日志操作
    public static void NdLogd(String TAG, String text, Object... text2) {
        // Formats with String.format and logs regardless of mFileDebug. A format that does not
        // match its arguments throws from String.format.
        if (PatchProxy.proxy(new Object[]{TAG, text, text2}, null, changeQuickRedirect, true, 219, new Class[]{String.class, String.class, Object[].class}, void.class).isSupported) {
            return;
        }
        Log.d("NdlhAPI", TAG + " " + String.format(text, text2));
    }

    // 通用退出关闭接口
    public static void notifyExitGameXG(String channelUserId, String channelToken, String channelExtId, NdlhAPIHttp.CallBack cb) {
        // Posts the channel user ID, token and extra ID, with the platform and app IDs, to the
        // exit-game path with a 10-second timeout. The name=value string is built only for the log
        // line, and cb receives the reply.
        if (PatchProxy.proxy(new Object[]{channelUserId, channelToken, channelExtId, cb}, null, changeQuickRedirect, true, 220, new Class[]{String.class, String.class, String.class, NdlhAPIHttp.CallBack.class}, void.class).isSupported) {
            return;
        }

        final String apiUrl = NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + URL_NOTIFY_EXIT_GAME_XG;

        ArrayList<String> params = new ArrayList<String>();
        params.add("PlatformId");
        params.add(s_platfomrId);
        params.add("AppId");
        params.add(s_appId);
        params.add("AccountId");
        params.add(channelUserId);
        params.add("SessionId");
        params.add(channelToken);
        params.add("SessionSecret");
        params.add(channelExtId);

        String postData = "";
        for (int i = 0; i < params.size(); i += 2) {
            if (i != 0) {
                postData += "&";
            }
            postData += params.get(i) + "=" + params.get(i + 1);
        }
        myLog("NdlhAPICreatorbase:notifyExitGameXG url=" + apiUrl + "?" + postData.toString());
        httpPost(apiUrl, params, cb, 10);

    }

    /**
     * 游戏获取实名认证信息接口
     */
    public static void VerifiedCheck() {
        // Overload with no session secret and the default reply handling.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 221, new Class[0], void.class).isSupported) {
            return;
        }
        VerifiedCheck("", null);
    }

    public static void VerifiedCheck(String SessionSecret) {
        if (PatchProxy.proxy(new Object[]{SessionSecret}, null, changeQuickRedirect, true, 222, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        VerifiedCheck(SessionSecret, null);
    }

    public static void VerifiedCheck(NdlhAPIHttp.CallBack cb) {
        if (PatchProxy.proxy(new Object[]{cb}, null, changeQuickRedirect, true, 223, new Class[]{NdlhAPIHttp.CallBack.class}, void.class).isSupported) {
            return;
        }
        VerifiedCheck("", cb);
    }

    /**
     * Asks the server for the real-name state of the current account; nothing is sent while the
     * account ID is empty. A session secret is added only when non-empty. With no cb, the reply
     * sets mVerifiedState and reaches the game as extra code 1000, and if the user is not yet
     * logged in it completes the login through OnLogin.
     */
    public static void VerifiedCheck(final String SessionSecret, NdlhAPIHttp.CallBack cb) {
        if (PatchProxy.proxy(new Object[]{SessionSecret, cb}, null, changeQuickRedirect, true, 224, new Class[]{String.class, NdlhAPIHttp.CallBack.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(s_accountid)) {
            return;
        }
        final String apiUrl = NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + URL_VERIFIED_CHECK;

        ArrayList<String> params = new ArrayList<String>();
        params.add("PlatformId");
        params.add(s_platfomrId);
        params.add("AppId");
        params.add(s_appId);
        params.add("AccountId");
        params.add(s_accountid);
        params.add("SessionId");
        params.add(s_sessionId);
        if (!TextUtils.isEmpty(SessionSecret)) {
            params.add("SessionSecret");
            params.add(SessionSecret);
        }
        String postData = "";
        for (int i = 0; i < params.size(); i += 2) {
            if (i != 0) {
                postData += "&";
            }
            postData += params.get(i) + "=" + params.get(i + 1);
        }
        myLog("NdlhAPICreatorbase:VerifiedCheck url=" + apiUrl + "?" + postData.toString());
        httpPost(apiUrl, params, cb == null ? new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int result, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 282, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                myLog("VerifiedCheck>>data:" + data);
                // Defaults to 1, the failure state. Empty or malformed replies, and replies whose
                // Result is not 1, keep it: {"Result":1,"VerifiedState":3} gives "3", but
                // {"Result":0} gives "1".
                int stateCode = 1;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (obj.optInt("Result", 0) == 1) {
                            stateCode = obj.optInt("VerifiedState", 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mVerifiedState = String.valueOf(stateCode);
                OnExtraData(NdlhAPICreatorbase.VERIFIED_MSG_CODE, mVerifiedState);
                if (!s_login) {
                    // OnLogin with code 1 sets s_login and runs the V1 or V3 result path. The
                    // secret passed here replaces s_sessionSecret, even when it is "".
                    NdlhAPICreatorbase.OnLogin(1, "Login success", s_accountid, s_accountname, s_sessionId, SessionSecret);
                }
            }
        }

            : cb, 10);
    }
    //----------------------------------------------------------

    /**
     * V2新版实名认证
     *
     * @param nickName 用户昵称
     * @param cb       回调
     */
    public static void VerifiedCheckV2(String nickName, OnVerifiedCheckCallback cb) {
        // Overload without an ID card number; it passes null as idCard.
        if (PatchProxy.proxy(new Object[]{nickName, cb}, null, changeQuickRedirect, true, 225, new Class[]{String.class, OnVerifiedCheckCallback.class}, void.class).isSupported) {
            return;
        }
        VerifiedCheckV2(nickName, null, cb);
    }

    /**
     * V2新版实名认证
     *
     * @param nickName 用户昵称
     * @param cb       回调
     */
    public static void VerifiedCheckV2(String nickName, String idCard, final OnVerifiedCheckCallback cb) {
        // Checks the real name through RequestTask.checkUserRealName. A successful reply also
        // installs the union and refresh tokens, the guest expiry and possibly a server-side
        // account ID, and hands the raw reply to onGetLoginInfo. The callback's onSuccess runs
        // only when the server's canLogin is 1; every other outcome reaches onFailed.
        if (PatchProxy.proxy(new Object[]{nickName, idCard, cb}, null, changeQuickRedirect, true, 226, new Class[]{String.class, String.class, OnVerifiedCheckCallback.class}, void.class).isSupported) {
            return;
        }
        SDKEventAnalyMgr.uploadCheckRealNameEvent(s_parentActivity);
        RequestTask.checkUserRealName(s_parentActivity, s_sessionId, nickName, idCard, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int code, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), data}, this, changeQuickRedirect, false, 283, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                String msg = "登录失败，请检查网络后重试";
                int state = -1;
                int canLogin = 0;
                try {
                    if (code == RequestConstant.SUCCESS) {
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing data object makes resultObj null; the next line then throws,
                        // and the catch turns that into state -1 with the default message.
                        JSONObject resultObj = jsonObject.optJSONObject("data");
                        mVerifiedState = resultObj.optInt("userRealNameState", 0) + "";
                        state = Integer.parseInt(mVerifiedState);
                        canLogin = resultObj.optInt("canLogin", 0);
                        mUnionToken = resultObj.optString("token", "");
                        mRefreshToken = resultObj.optString("refreshToken", "");
                        String expireTime = resultObj.optString("expireIn");
                        // The token, its expiry text and the refresh token go to
                        // UnionTokenManager, which V3 getUnionToken later checks against.
                        UnionTokenManager.getInstance().updateToken(mUnionToken, expireTime, mRefreshToken);
                        s_guestExpireTime = resultObj.optInt("expireTime", 0);
                        msg = jsonObject.optString("message", "登录失败，请检查网络后重试");
                        // A non-empty uid3 replaces the channel account ID.
                        if (resultObj.has("uid3") && !TextUtils.isEmpty(resultObj.optString("uid3"))) {
                            s_accountid = resultObj.optString("uid3");
                            NdlhAPICreatorbase.myLog("accountId使用服务端返回的值");
                        }
                        // The hook receives the whole reply, not only the data object.
                        onGetLoginInfo(data);
                    } else {
                        // A non-success code gives state 0 and uses the reply text, when present,
                        // as the message.
                        state = 0;
                        if (!TextUtils.isEmpty(data)) {
                            msg = data;
                        }
                    }
                } catch (Exception e) {
                    state = -1;
                    e.printStackTrace();
                }
                NdlhAPICreatorbase.myLog("VerifiedCheckV2->code=" + code + ",canLogin=" + canLogin);
                // canLogin is set only on the success path, so any request failure ends in
                // onFailed.
                if (canLogin == 1) {
                    int realNameState = 1;
                    try {
                        realNameState = Integer.parseInt(mVerifiedState);
                    } catch (Exception e2) {
                    }
                    cb.onSuccess(realNameState, msg);
                    SDKEventAnalyMgr.uploadCheckRealNameSuccessEvent(s_parentActivity);
                    return;
                }
                // Codes 4505, 4506 and 4507 report state 1 to onFailed.
                if (code == 4505 || code == 4506 || code == 4507) {
                    state = 1;
                }
                cb.onFailed(state, msg);
                JSONObject json = new JSONObject();
                try {
                    json.put("code", code);
                    json.put("msg", msg);
                } catch (Exception e3) {
                }
                // A success code with canLogin not 1, and the listed limit codes, are uploaded as
                // a limit event; every other failure is uploaded as a fail event.
                if (code == RequestConstant.SUCCESS || code == 4505 || code == 4506 || code == 4507 || code == 4895 || code == 4897 || code == 4898) {
                    SDKEventAnalyMgr.uploadCheckRealNameLimitEvent(NdlhAPICreatorbase.s_parentActivity, json.toString());
                } else {
                    SDKEventAnalyMgr.uploadCheckRealNameFailEvent(NdlhAPICreatorbase.s_parentActivity, json.toString());
                }
            }
        });
    }

    /**
     * Platforms 1014 and 1070 count as NDSDK. They skip analytics init in OnInitResult, and guests
     * on them are blocked from the bind page.
     */
    static boolean isNDSDK() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 159, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return "1014".equals(s_platfomrId) || "1070".equals(s_platfomrId);
    }

    public static void myLog(String text) {
        if (PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 227, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Off until InitChannelConfig sets mFileDebug, and stays off unless the debug file exists.
        if (mFileDebug) {
            Log.d("NdlhAPICreator", text);
        }
    }

    public static boolean checkSDCardAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 228, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean isFileExistsInSDCard(String path, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, fileName}, null, changeQuickRedirect, true, 229, new Class[]{String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // When storage is not mounted the result is false without checking the file.
        if (checkSDCardAvailable() && new File(path, fileName).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Debug logging is on only when a dynamic context exists, the privacy policy is agreed,
     * READ_EXTERNAL_STORAGE is granted, and a file named debug exists in sjmy_sdk under external
     * storage.
     */
    public static boolean isFileDebug() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 230, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return NdDynamicClass.getContext() != null && isAgreePrivatePolicy() && PermissionHelper.checkSelfPermission(NdDynamicClass.getContext(), "android.permission.READ_EXTERNAL_STORAGE") && isFileExistsInSDCard(Environment.getExternalStorageDirectory().toString() + "/sjmy_sdk/", "debug");
    }

    private static MySDKProgressDialog myProgressDialog;

    /**
     * 显示加载框
     *
     * @param msg 显示文本
     */
    public static void showLoading(String msg, int time) {
        // Shows the shared loading dialog on the UI thread unless the Activity is finishing.
        // Nothing happens before InitAPI sets the Activity.
        if (PatchProxy.proxy(new Object[]{msg, new Integer(time)}, null, changeQuickRedirect, true, 231, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        if (s_parentActivity != null) {
            s_parentActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 284, new Class[0], void.class).isSupported) {
                        return;
                    }
                    if (!s_parentActivity.isFinishing()) {
                        NdLoadingDialog.instance(s_parentActivity).showLoading();
                    }
                }
            });
        }
    }

    public static void hideLoading() {
        // Counterpart of showLoading; onV1Login pairs the two around its token request.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 232, new Class[0], void.class).isSupported) {
            return;
        }
        if (s_parentActivity != null) {
            s_parentActivity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], void.class).isSupported) {
                        return;
                    }
                    if (!s_parentActivity.isFinishing()) {
                        NdLoadingDialog.instance(s_parentActivity).hideLoading();
                    }
                }
            });
        }
    }

    /**
     * 检查 登录权限
     */
    public static void checkChannelLoginLimit(final AppChannelLimitResultCallback callback) {
        // Asks AppChannelLimit whether login is allowed (Action login) for this platform, app,
        // package, sub-channel and signing certificate. The callback gets Result and Msg from the
        // JSON reply, or -1 and "" when the reply is empty or unreadable. A null callback is
        // ignored.
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 233, new Class[]{AppChannelLimitResultCallback.class}, void.class).isSupported) {
            return;
        }
        String url = NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + URL_APP_CHANNEL_LIMIT;
        ArrayList<String> nvParams = new ArrayList<String>();
        nvParams.add("PlatformId");
        nvParams.add(s_platfomrId);
        nvParams.add("AppId");
        nvParams.add(s_appId);
        nvParams.add("PackageName");
        nvParams.add(getGamePackageName());
        nvParams.add("Action");
        nvParams.add("login");
        nvParams.add("SubChannel");
        nvParams.add(s_subChannelId);
        nvParams.add("PackageSign");
        nvParams.add(getPackageSign());
        String postData = "";
        for (int i = 0; i < nvParams.size(); i += 2) {
            if (i != 0) {
                postData += "&";
            }
            try {
                // The query string is only for logging, and only non-empty values are URL-encoded
                // in it; httpPost receives the raw list.
                postData += nvParams.get(i) + "=" + (TextUtils.isEmpty(nvParams.get(i + 1)) ? nvParams.get(i + 1) : URLEncoder.encode(nvParams.get(i + 1), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        myLog("checkLoginLimit url=" + url + "?" + postData.toString());
        httpPost(url, nvParams, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int result, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 286, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                myLog("checkLoginLimit->" + data);
                int code = -1;
                String msg = "";
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        code = jsonObject.optInt("Result", -1);
                        msg = jsonObject.optString("Msg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        }

            , 10);
    }

    /**
     * 检查 充值权限
     */
    public static void checkChannelChargeLimit(int money, final AppChannelLimitResultCallback callback) {
        // Same request with Action recharge. It adds the account ID, PayFee from money and
        // RealNameStatus from s_realNameStatus, the value that OnGetIdCardStatusForPay stores.
        if (PatchProxy.proxy(new Object[]{new Integer(money), callback}, null, changeQuickRedirect, true, 234, new Class[]{int.class, AppChannelLimitResultCallback.class}, void.class).isSupported) {
            return;
        }
        String url = NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + URL_APP_CHANNEL_LIMIT;
        ArrayList<String> nvParams = new ArrayList<String>();
        nvParams.add("AccountId");
        nvParams.add(s_accountid);
        nvParams.add("PlatformId");
        nvParams.add(s_platfomrId);
        nvParams.add("AppId");
        nvParams.add(s_appId);
        nvParams.add("PayFee");
        nvParams.add(String.valueOf(money));
        nvParams.add("PackageName");
        nvParams.add(getGamePackageName());
        nvParams.add("Action");
        nvParams.add("recharge");
        nvParams.add("SubChannel");
        nvParams.add(s_subChannelId);
        nvParams.add("PackageSign");
        nvParams.add(getPackageSign());
        nvParams.add("RealNameStatus");
        nvParams.add(String.valueOf(s_realNameStatus));
        String postData = "";
        for (int i = 0; i < nvParams.size(); i += 2) {
            if (i != 0) {
                postData += "&";
            }
            try {
                postData += nvParams.get(i) + "=" + (TextUtils.isEmpty(nvParams.get(i + 1)) ? nvParams.get(i + 1) : URLEncoder.encode(nvParams.get(i + 1), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        myLog("checkChannelChargeLimit url=" + url + "?" + postData.toString());
        httpPost(url, nvParams, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int result, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 288, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                myLog("checkChannelChargeLimit->" + data);
                int code = -1;
                String msg = "";
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        code = jsonObject.optInt("Result", -1);
                        msg = jsonObject.optString("Msg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        }

            , 10);
    }

    /**
     * 检查是否需要绑定
     */
    public static void checkChannelNeedBind(final AppChannelLimitResultCallback callback) {
        // Same request with Action bind, without the account or fee fields.
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 235, new Class[]{AppChannelLimitResultCallback.class}, void.class).isSupported) {
            return;
        }
        String url = NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + URL_APP_CHANNEL_LIMIT;
        ArrayList<String> nvParams = new ArrayList<String>();
        nvParams.add("PlatformId");
        nvParams.add(s_platfomrId);
        nvParams.add("AppId");
        nvParams.add(s_appId);
        nvParams.add("PackageName");
        nvParams.add(getGamePackageName());
        nvParams.add("Action");
        nvParams.add("bind");
        nvParams.add("SubChannel");
        nvParams.add(s_subChannelId);
        nvParams.add("PackageSign");
        nvParams.add(getPackageSign());
        String postData = "";
        for (int i = 0; i < nvParams.size(); i += 2) {
            if (i != 0) {
                postData += "&";
            }
            try {
                postData += nvParams.get(i) + "=" + (TextUtils.isEmpty(nvParams.get(i + 1)) ? nvParams.get(i + 1) : URLEncoder.encode(nvParams.get(i + 1), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        myLog("checkLoginLimit url=" + url + "?" + postData.toString());
        httpPost(url, nvParams, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int result, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 289, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                myLog("checkLoginLimit->" + data);
                int code = -1;
                String msg = "";
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        code = jsonObject.optInt("Result", -1);
                        msg = jsonObject.optString("Msg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        }

            , 10);
    }

    /**
     * Returns "" before InitAPI. The result is used in the XG order string, the pay report and the
     * limit checks.
     */
    public static String getGamePackageName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 236, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (s_parentActivity != null) {
            return s_parentActivity.getPackageName();
        }
        return "";
    }

    /**
     * Returns the label only when it is set as a string resource; a label without a resource ID
     * gives "". s_parentActivity must be set.
     */
    public static String getAppName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 237, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return s_parentActivity.getApplicationInfo().labelRes > 0 ? s_parentActivity.getResources().getString(s_parentActivity.getApplicationInfo().labelRes) : "";
    }

    /**
     * Signature from NdlhSignUtils for the game package. It is null without an Activity or on
     * error, and the checkChannel* requests then post that null.
     */
    private static String getPackageSign() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 238, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (s_parentActivity != null) {
            try {
                String packageName = getGamePackageName();
                String sign = NdlhSignUtils.getSign(s_parentActivity, packageName);
                myLog("getPackageSign->" + packageName + ":" + sign);
                return sign;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 游戏通知用户绑定结果
    public static void onBindAccount(String bindType, String bindData) {
        // Sends the bind result to the game as extra code 2000 with JSON {account, accountId}. The
        // four-argument form also adds success and errMsg.
        if (PatchProxy.proxy(new Object[]{bindType, bindData}, null, changeQuickRedirect, true, 239, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("account", bindType);
            obj.put("accountId", bindData);
            OnExtraData(BIND_ACCOUNT_MSG_CODE, obj.toString());
            myLog("onBindAccount==>success:" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            myLog("onBindAccount==>format data error");
        }
    }

    /**
     * 游戏通知用户绑定结果
     */
    public static void onBindAccount(boolean isSuccess, String bindType, String bindData, String error) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), bindType, bindData, error}, null, changeQuickRedirect, true, 240, new Class[]{boolean.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("success", isSuccess);
            obj.put("account", bindType);
            obj.put("accountId", bindData);
            obj.put("errMsg", error);
            OnExtraData(BIND_ACCOUNT_MSG_CODE, obj.toString());
            myLog("onBindAccount==>success:" + obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            myLog("onBindAccount==>format data error");
        }
    }

    //弹出提示框
    public static void postAlertTaost(String msg) {
        // Asks the game to show an alert through extra code 3001; OnLogin and OnRecharge call it
        // for code -1.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 241, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            OnExtraData(SHOW_ALERT_MSG_CODE, msg);
            myLog("show alert==>success:" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传报错日志
    public static void postErrotLog(String msg) {
        // Sends the text to the game as extra code 3000.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 242, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            OnExtraData(UPLOAD_LOG_MSG_CODE, msg);
            myLog("post error log==>success:" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Toast消息通知
    public static void onToastShow(String msg) {
        // Sends the text to the game as extra code 4000.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 243, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            OnExtraData(TOAST_SHOW_MSG_CODE, msg);
            myLog("onToastShow==>success:" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检测某应用是否安装了.
    public static boolean isInstalled(Context mContext, String name) {
        // An absent package throws NameNotFoundException, which becomes false. An empty name
        // returns false without a lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mContext, name}, null, changeQuickRedirect, true, 244, new Class[]{Context.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        PackageManager manager = mContext.getPackageManager();
        try {
            if (manager.getPackageInfo(name, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static byte[] encrypt(String text) {
        return DesEncrypt(text);
    }

    @Deprecated
    public static byte[] decrypt(String text) {
        return DesDecrypt(text);
    }

    //新的充值接口
    public static void ChargeV2(int amount, int total, String orderInfo1, String orderInfo2, String orderInfo3, int serverId, String roleId, String callback, String orderInfo4) {
        // Adapts the positional charge call to UnionPayInfo and then runs ChargeV3. orderInfo1
        // becomes the product ID, orderInfo2 the name, orderInfo3 the description, callback the CP
        // order code and orderInfo4 the custom data; AsAccountId is "".
        if (PatchProxy.proxy(new Object[]{new Integer(amount), new Integer(total), orderInfo1, orderInfo2, orderInfo3, new Integer(serverId), roleId, callback, orderInfo4}, null, changeQuickRedirect, true, 245, new Class[]{int.class, int.class, String.class, String.class, String.class, int.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.Amount = amount;
        unionPayInfo.CustomData = orderInfo4;
        unionPayInfo.OutOrderCode = callback;
        unionPayInfo.AsAccountId = "";
        unionPayInfo.ProductDesc = orderInfo3;
        unionPayInfo.ProductId = orderInfo1;
        unionPayInfo.ProductName = orderInfo2;
        unionPayInfo.RoleId = roleId;
        unionPayInfo.ServerId = serverId;
        unionPayInfo.Total = total;
        ChargeV3(unionPayInfo);
    }

    /**
     * Starts a charge and rejects the call while paying is set. It stores the charge fields in the
     * statics that GetOrder reads and copies the order into a UnionOrderInfo. Platform 1014 then
     * asks s_handler for the real-name status first; every other platform creates the order at
     * once.
     */
    public static void ChargeV3(UnionPayInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 246, new Class[]{UnionPayInfo.class}, void.class).isSupported) {
            return;
        }
        // A rejected call reports 0 through OnRecharge, and OnRecharge itself schedules paying to
        // clear 500 ms later.
        if (paying) {
            OnRecharge(0, "操作太频繁，请稍候");
            NdToast.showToast(s_parentActivity, "操作太频繁，请稍候");
            return;
        }
        paying = true;
        // The 20-second reset is rescheduled from now, so paying is cleared at the latest 20
        // seconds after this call if no result arrives first.
        s_handler.removeCallbacks(payingRunnable);
        s_handler.postDelayed(payingRunnable, 20000L);
        s_CharegeTotalRmbCent = info.Amount;
        s_CharegeCount = info.Total;
        s_CharegeProductId = info.ProductId;
        s_CharegeProductName = info.ProductName;
        s_CharegeProductDesc = info.ProductDesc;
        s_CharegeGameServerId = info.ServerId;
        s_CharegecustomData = info.CustomData;
        s_OutOrderCode = info.OutOrderCode;
        s_RoleId = info.RoleId;
        UnionOrderInfo unionOrderInfo = new UnionOrderInfo();
        unionOrderInfo.Amount = info.Amount;
        unionOrderInfo.CustomData = info.CustomData;
        unionOrderInfo.OutOrderCode = info.OutOrderCode;
        unionOrderInfo.AsAccountId = info.AsAccountId;
        unionOrderInfo.ProductDesc = info.ProductDesc;
        unionOrderInfo.ProductId = info.ProductId;
        unionOrderInfo.ProductName = info.ProductName;
        unionOrderInfo.RoleId = info.RoleId;
        unionOrderInfo.ServerId = info.ServerId;
        unionOrderInfo.Total = info.Total;
        // Platform 1014 posts MSG_GET_ID_CARD_STATUS_FOR_PAY with the order as obj.
        // OnGetIdCardStatusForPay is the method in this class that records a status and continues
        // with createOrder.
        if ("1014".equals(s_platfomrId)) {
            Message message = s_handler.obtainMessage();
            message.what = MSG_GET_ID_CARD_STATUS_FOR_PAY;
            message.obj = unionOrderInfo;
            s_handler.sendMessage(message);
        } else {
            createOrder(unionOrderInfo);
        }
    }

    /**
     * Fallback that clears paying 20 seconds after a charge starts, for outcomes that never call
     * OnRecharge.
     */
    private static Runnable payingRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class).isSupported) {
                return;
            }
            paying = false;
        }
    };

    /**
     * Stores the real-name status that checkChannelChargeLimit later posts as RealNameStatus, then
     * creates the order.
     */
    public static void OnGetIdCardStatusForPay(int resultCode, UnionOrderInfo unionOrderInfo) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), unionOrderInfo}, null, changeQuickRedirect, true, 247, new Class[]{int.class, UnionOrderInfo.class}, void.class).isSupported) {
            return;
        }
        s_realNameStatus = resultCode;
        createOrder(unionOrderInfo);
    }

    /**
     * Requests a union order with the pay extra, mVerifiedState and mUnionToken. A reply whose
     * result key is K sends {FLAG, OrderId, NotifyUrl} to s_handler as MSG_ON_GET_ORDER, with the
     * updated UnionOrderInfo as obj. An invalid token or missing login logs the user out; any
     * other outcome shows a toast and reports a failed recharge.
     */
    private static void createOrder(final UnionOrderInfo unionOrderInfo) {
        if (PatchProxy.proxy(new Object[]{unionOrderInfo}, null, changeQuickRedirect, true, 248, new Class[]{UnionOrderInfo.class}, void.class).isSupported) {
            return;
        }
        // Without an account, the guard is cleared at once and the game gets a failed recharge.
        if (!canRecharge()) {
            myLog("NdlhAPICreatorbase>>canRecharge false");
            paying = false;
            OnRecharge(0, "GetOrder failed!");
            return;
        }
        // The parameterless hook takes precedence; the per-order hook is asked only when it
        // returns "".
        String payExtra = onPayExtraData();
        if (TextUtils.isEmpty(payExtra)) {
            payExtra = onPayExtraData(unionOrderInfo);
        }
        RequestTask.createOrder(s_parentActivity, payExtra, mVerifiedState, mUnionToken, unionOrderInfo, new NdlhAPIHttp.CallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onNet(int resultCode, String data) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 291, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                String errMessage = data;
                // 上报失败事件时携带的信息
                String uploadMessage = "";
                boolean success = false;
                if (resultCode == RequestConstant.SUCCESS) {
                    JSONObject json0 = null;
                    try {
                        json0 = new JSONObject(data);
                        // The server's message replaces the raw reply as the error text, and may
                        // be "".
                        errMessage = json0.optString("message");
                        JSONObject json = json0.optJSONObject("data");
                        // When the data object is present but has no resultCode, the key defaults
                        // to K, e.g. {"data":{"orderCode":"A1"}} succeeds with order A1. With no
                        // data object the key is "" and the order fails.
                        String resultKey = json != null ? json.optString("resultCode", "K") : "";
                        String orderId = json != null ? json.optString("orderCode") : "";
                        // In V3 order mode the server's productId and orderMoney replace the
                        // game's values, with "" and 0 when absent.
                        boolean v3 = NdlhAPICreatorbase.isV3Api() || SdkConfig.isOrderV3();
                        if (v3 && json != null) {
                            String productId = json.optString("productId", "");
                            int amount = json.optInt("orderMoney", 0);
                            unionOrderInfo.ProductId = productId;
                            unionOrderInfo.Amount = amount;
                            Log.d("ndlh", "V3Order success");
                        }
                        if ("K".equalsIgnoreCase(resultKey)) {
                            String url = json.optString("PayNotifyUrl", "");
                            // V3 orders with no PayNotifyUrl use the dynamic order/callback URL.
                            if (v3 && TextUtils.isEmpty(url)) {
                                url = Constant.getV3DynamicUrl(s_parentActivity, "order/callback");
                            }
                            String preOrderSign = json.optString("preOrderSign", "");
                            // The server's data object is replaced by a smaller JSON holding only
                            // the flag, order ID and notify URL.
                            json = new JSONObject();
                            json.put("FLAG", resultKey);
                            json.put("OrderId", orderId);
                            json.put("NotifyUrl", url);
                            unionOrderInfo.UnionOrderId = orderId;
                            unionOrderInfo.PayNotifyUrl = url;
                            unionOrderInfo.PreOrderSign = preOrderSign;
                            // Saved so OnRecharge can report this order ID with the recharge
                            // event.
                            s_UnionOrderId = orderId;
                            Message message = s_handler.obtainMessage();
                            message.what = 108;
                            Bundle bundle = new Bundle();
                            bundle.putString(ND_LH_API_ON_GET_ORDER, json.toString());
                            message.setData(bundle);
                            message.obj = unionOrderInfo;
                            s_handler.sendMessage(message);
                            success = true;
                            SDKEventAnalyMgr.uploadOrderSuccessEvent(s_parentActivity, unionOrderInfo);
                        } else {
                            if (TextUtils.isEmpty(errMessage)) {
                                errMessage = "充值失败，请联系客服";
                            }
                            NdToast.showToast(s_parentActivity, errMessage, 1);
                            OnRecharge(0, errMessage);
                            // An orderCode of 99 on a failed order also asks s_handler to start
                            // real-name verification.
                            if ("99".equals(orderId)) {
                                s_handler.sendEmptyMessage(NdlhAPICreatorbase.MSG_VERIFY_ID_CARD_FOR_PAY);
                            }
                            uploadMessage = errMessage;
                        }
                    } catch (Exception e) {
                        // The message is uploaded only if the reply parsed as JSON; a parse
                        // failure uploads "".
                        if (json0 != null) {
                            uploadMessage = errMessage;
                        }
                        NdToast.showToast(s_parentActivity, "服务器繁忙，请稍后再试", 1);
                        OnRecharge(0, "服务器繁忙，请稍后再试");
                        e.printStackTrace();
                    }
                } else if (resultCode == RequestConstant.ERROR_AUTH_TOKEN_INVALID || resultCode == RequestConstant.ERROR_NOT_LOGIN) {
                    NdToast.showToast(s_parentActivity, "充值失败，请重新登录");
                    OnLogout(1, "充值失败，请重新登录");
                } else {
                    // A SERVER_BUSY code or an empty reply is shown as the fixed busy message.
                    if (resultCode == RequestConstant.SERVER_BUSY || TextUtils.isEmpty(errMessage)) {
                        errMessage = "服务器繁忙，请稍后再试";
                    }
                    NdToast.showToast(s_parentActivity, errMessage, 1);
                    OnRecharge(0, errMessage);
                    uploadMessage = errMessage;
                }
                // Each path that did not send the order uploads a fail event; the logout branch
                // uploads an empty message.
                if (!success) {
                    SDKEventAnalyMgr.uploadOrderFailEvent(NdlhAPICreatorbase.s_parentActivity, resultCode, uploadMessage);
                }
            }
        });
    }


    /**
     * 充值透传参数
     */
    public static String onPayExtraData() {
        // Optional hook: calls a static onPayExtraData() on com.lh.impl.NdlhAPICreator by
        // reflection when that class declares it. A missing class or method, or a result that is
        // not a String, gives "".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 249, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Class<?> cls = Class.forName("com.lh.impl.NdlhAPICreator");
            // getDeclaredMethod serves only as an existence check; it throws NoSuchMethodException
            // when the method is absent, and that becomes "".
            cls.getDeclaredMethod("onPayExtraData");
            Object result = ReflectUtils.callStaticReflectMethod("com.lh.impl.NdlhAPICreator", "onPayExtraData", null);
            if (result != null && (result instanceof String)) {
                return (String) result;
            }
            return "";
        } catch (ClassNotFoundException e) {
            return "";
        } catch (NoSuchMethodException e2) {
            return "";
        }
    }

    /**
     * Same hook taking the order info; createOrder asks it only when the parameterless one returns
     * "".
     */
    public static String onPayExtraData(UnionOrderInfo unionOrderInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{unionOrderInfo}, null, changeQuickRedirect, true, 250, new Class[]{UnionOrderInfo.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Class<?> cls3 = Class.forName("com.lh.impl.NdlhAPICreator");
            cls3.getDeclaredMethod("onPayExtraData", UnionOrderInfo.class);
            Object result = ReflectUtils.callStaticReflectMethod("com.lh.impl.NdlhAPICreator", "onPayExtraData", new Class[]{UnionOrderInfo.class}, unionOrderInfo);
            if (result != null && (result instanceof String)) {
                return (String) result;
            }
            return "";
        } catch (ClassNotFoundException e) {
            return "";
        } catch (NoSuchMethodException e2) {
            return "";
        }
    }

    /**
     * 获取登录参数
     *
     * @param loginInfo 登录返回的数据
     */
    public static void onGetLoginInfo(String loginInfo) {
        // Forwards the raw real-name reply to com.lh.impl.NdlhAPICreator.onGetLoginInfo(String)
        // when that exists. A missing class is ignored, and a missing public method prints a stack
        // trace.
        if (PatchProxy.proxy(new Object[]{loginInfo}, null, changeQuickRedirect, true, 251, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            Class<?> cls = Class.forName("com.lh.impl.NdlhAPICreator");
            Method method = cls.getMethod("onGetLoginInfo", String.class);
            if (method != null) {
                ReflectUtils.callStaticReflectMethod("com.lh.impl.NdlhAPICreator", "onGetLoginInfo", new Class[]{String.class}, loginInfo);
            }
        } catch (ClassNotFoundException e2) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts appId, osType 2 and platformId with a sign, then sends the reply text, whatever its
     * code, to the game as extra code 6000.
     */
    public static void GetProductList() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 252, new Class[0], void.class).isSupported) {
            return;
        }
        ArrayList<String> params = new ArrayList<String>();
        params.add("appId");
        params.add(s_appId);
        params.add("osType");
        params.add("2");
        params.add("platformId");
        params.add(s_platfomrId);
        // Lowercase MD5 of the sorted query plus the app key; app 10 on platform 20 signs
        // "appId=10&osType=2&platformId=20&key=" followed by s_appkey.
        String sign = NdlhSignUtils.md5("appId=" + s_appId + "&osType=2&platformId=" + s_platfomrId + "&key=" + s_appkey).toLowerCase();
        params.add("sign");
        params.add(sign);
        httpPost(NdlhAPIHttpUtil.formatDomainHttps(s_serverName) + "/Order/ProductList.html", params, new NdlhAPIHttp.CallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onNet(int result, String data) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), data}, this, changeQuickRedirect, false, 292, new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        myLog("GetProductList->data=" + data);
                        OnExtraData(NdlhAPICreatorbase.EXTRA_MSG_ID_GET_PRODUCT_LIST, data);
                    }
                }

                , 0);
    }

    /**
     * 获取平台SDK的版本号
     *
     * @return 版本号
     */
    public static String getPlatformSdkVersion() {
        // Reads sdk_version from the sdk_info.json asset; a missing file or bad JSON gives "". It
        // needs s_parentActivity, while the Context overload works without it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 253, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sdkVersion = "";
        try {
            String sdkInfoStr = inputStream2String(s_parentActivity.getResources().getAssets().open("sdk_info.json"));
            if (!TextUtils.isEmpty(sdkInfoStr)) {
                JSONObject sdkInfoJson = new JSONObject(sdkInfoStr);
                final String sdkChannel = sdkInfoJson.optString("sdk_channel");
                sdkVersion = sdkInfoJson.optString("sdk_version");
                myLog("NdlhAPICreatorbase>>sdkChannel=" + sdkChannel + ",sdkVersion=" + sdkVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    public static String getPlatformSdkVersion(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 254, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sdkVersion = "";
        try {
            String sdkInfoStr = inputStream2String(context.getResources().getAssets().open("sdk_info.json"));
            if (!TextUtils.isEmpty(sdkInfoStr)) {
                JSONObject sdkInfoJson = new JSONObject(sdkInfoStr);
                final String sdkChannel = sdkInfoJson.optString("sdk_channel");
                sdkVersion = sdkInfoJson.optString("sdk_version");
                myLog("NdlhAPICreatorbase>>sdkChannel=" + sdkChannel + ",sdkVersion=" + sdkVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    /**
     * Reflects s_login, which OnLogin sets only for code 1, so a 999 login reads as not logged in
     * here.
     */
    public static boolean isLogin() {
        return s_login;
    }

    public static String getAdChannelId() {
        return s_adChannelId;
    }

    public static String getAccountId() {
        return s_accountid;
    }

    public static String getSessionId() {
        return s_sessionId;
    }

    public static String getSessionSecret() {
        return s_sessionSecret;
    }

    public static String getAccountName() {
        return s_accountname;
    }

    /**
     * Replaces the cached union token; "" clears it, as OnLogout and failed V1 fetches do.
     */
    public static void updateUnionToken(String unionToken) {
        mUnionToken = unionToken;
    }

    public static void updateRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public static String getRoleId() {
        return s_RoleId;
    }

    public static String getRoleName() {
        return s_rolename;
    }

    public static String getServerId() {
        return s_ServerId;
    }

    /**
     * Logs the method name and params, then routes a name containing GME_ anywhere to
     * GmeExtraMethodImpl and every other name to BaseExtraMethodImpl, returning their result.
     */
    public static boolean BaseExtraMethod(Context context, String methodName, ArrayList<Object> params, ExtraMethodCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, methodName, params, callback}, null, changeQuickRedirect, true, 255, new Class[]{Context.class, String.class, ArrayList.class, ExtraMethodCallback.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String str = "BaseExtraMethod->methodName=" + methodName;
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                if (i > 0) {
                    str += ",";
                }
                str += "param" + i + "=" + params.get(i).toString();
            }
        }
        myLog(str);
        // A plain contains test, so a name such as "X_GME_Y" also goes to the GME handler.
        if (methodName.contains("GME_")) {
            return GmeExtraMethodImpl.extraMethod(context, methodName, params, callback);
        }
        return BaseExtraMethodImpl.extraMethod(context, methodName, params, callback);
    }

    /**
     * Channel handed to AnalyticsHelper.init in OnInitResult, so it must be set before the init
     * result arrives to be included.
     */
    static void setNDAnalyChannel(String ndanalyChannel) {
        s_ndanaly_channel = ndanalyChannel;
    }

    public static String getAnalyChannel() {
        return s_ndanaly_channel;
    }

    public static String parseActvityCredential(String activityPara) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activityPara}, null, changeQuickRedirect, true, 256, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return BaseExtraMethodImpl.parseActvityCredential(activityPara);
    }

    /**
     * Reads the flag entry of uni_protocol_selector through SPSecuredUtils with default false.
     * Without a dynamic context the result is false, so InitChannelConfig ignores the external
     * config and debug logging stays off.
     */
    public static boolean isAgreePrivatePolicy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean agree = false;
        if (NdDynamicClass.getContext() != null) {
            agree = SPSecuredUtils.getBoolean(NdDynamicClass.getContext(), "uni_protocol_selector", "flag", false, true);
        }
        return agree;
    }

    /**
     * 进入游戏，记录角色信息并按配置上传服务器信息
     *
     * @param gameJson 角色及区服信息
     */
    public static void onEnterGame(String gameJson) {
        // Stores the role and server from the game's JSON, with "0" for a missing role or server
        // ID; invalid JSON keeps the previous values. When config upload_server_login is "1", the
        // server is recorded with the login time in seconds, e.g. 12345678 ms becomes 12345.
        String serverName = "";
        if (PatchProxy.proxy(new Object[]{gameJson}, null, changeQuickRedirect, true, 258, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(gameJson);
            s_RoleId = obj.optString("roleId", "0");
            s_ServerId = obj.optString("serverId", "0");
            s_rolename = obj.optString("roleName", "");
            serverName = obj.optString("serverName", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("1".equals(NdlhAPICreatorbase.getConfigParam("upload_server_login"))) {
            Long loginTime = System.currentTimeMillis() / 1000L;
            GameServer gameServer = new GameServer(s_ServerId, serverName, loginTime);
            //上传服务器信息(进入游戏)
            GameServerManager geManager = new GameServerManager(s_parentActivity, s_accountid, mUnionToken);
            geManager.updateGameServer(gameServer);
        }
    }

    public static String getOmniSubChannel() {
        return s_subChannelId;
    }

    /**
     * Asks s_handler to start login again with MSG_LOGIN; the call is ignored when s_handler is
     * null.
     */
    public static void platformReLogin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 259, new Class[0], void.class).isSupported) {
            return;
        }
        if (s_handler != null) {
            s_handler.sendEmptyMessage(MSG_LOGIN);
        }
    }

    /**
     * Reads sdk_channel from the same sdk_info.json asset as getPlatformSdkVersion; any error
     * gives "".
     */
    public static String getPlatformSdkName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 260, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sdkChannel = "";
        try {
            String sdkInfoStr = inputStream2String(s_parentActivity.getResources().getAssets().open("sdk_info.json"));
            if (!TextUtils.isEmpty(sdkInfoStr)) {
                JSONObject sdkInfoJson = new JSONObject(sdkInfoStr);
                sdkChannel = sdkInfoJson.optString("sdk_channel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkChannel;
    }
}
