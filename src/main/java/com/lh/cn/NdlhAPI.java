/*
 * Passes game calls to an implementation class that is loaded at runtime by class name through one
 * shared NdDynamicClass instance. The calls are init, login, logout, charges, messages and
 * Activity and Application lifecycle events. InitAPI, onCreate(Context, Bundle), setEnvironment,
 * the context form of ExtraMethod and the first three app* methods create that instance and load
 * the class. Most other entry points return silently while it is null. Each forward hands
 * NdDynamicClass a method name and parameter types, then the arguments in the same order, so both
 * lists must stay in step with the target signature. The class holds static state: the parent
 * activity, the callback, the environment, the skin and a login throttle flag.
 */
package com.lh.cn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.cn.entity.UnionPayInfo;

import java.util.ArrayList;

public class NdlhAPI {

    private static final String TAG = "NdlhAPI";

    /**
     * Bound to the main looper, so the posted reset in Login runs on the UI thread; in this class
     * only Login uses it.
     */
    public static Handler s_handler = new Handler(Looper.getMainLooper());
    /**
     * Set by InitAPI and by onCreate(Context, Bundle). The context-less ExtraMethod passes it on,
     * and Login refuses to run while it is null.
     */
    private static Activity s_parentActivity;
    /**
     * Created lazily by initDynamicClass and never set back to null here, so the null checks below
     * only test whether a creating call has run.
     */
    private static NdDynamicClass s_channelSdk;

    /**
     * 回调接口
     */
    public static CallBack mSdkCallBack = null;
    /**
     * LoginType is read only for the log line in Login; the two fields below give its 0 and 1
     * values.
     */
    public static int LoginType = 0;
    public static int LOGIN_NORMAL = 0;
    public static int SWITCH_ACCOUNT = 1;

    public interface CallBack {
        /**
         * 扩展返回参数
         *
         * @param id   事件id
         * @param data 事件数据
         */
        void OnExtraData(int id, String data);

        /**
         * 初始化回调
         *
         * @param state 初始化结果
         * @param data  结果数据
         */
        void OnInitResult(int state, String data);

        /**
         * 登录回调
         *
         * @param state     登录结果
         * @param loginData 登录返回的数据
         * @param uid       当前登录玩家的uid
         * @param token     当前登录玩家的token
         * @param channel   渠道id
         * @param thirdId   渠道的唯一标识
         */
        void OnLogin(int state, String loginData, String uid, String token, String channel, String thirdId);

        /**
         * 登出回调
         *
         * @param state 登出结果
         * @param data  登出返回值
         */
        void OnLogout(int state, String data);

        /**
         * 充值回调
         *
         * @param state 充值结果
         * @param data  充值返回的数据
         */
        void OnRecharge(int state, String data);

        /**
         * 退出回调
         *
         * @param state 退出结果
         * @param data  退出返回值
         */
        void OnExit(int state, String data);
    }

    /**
     * setEnvironment matches these names case-insensitively but stores these exact constants, so
     * the is* methods can compare them with a plain equals.
     */
    public interface Environment {
        /**
         * 生产环境
         */
        String Production = "Production";
        /**
         * 沙箱环境
         */
        String Sandbox = "Sandbox";
        /**
         * 预生产环境
         */
        String PreProduction = "PreProduction";
    }

    /**
     * Stays Production until setEnvironment runs; getEnvironment and the is* checks read it.
     */
    private static String mEnvironment = Environment.Production;// 默认环境

    /**
     * Stays null until setSkin; this class only stores and returns it and never forwards it to the
     * implementation.
     */
    private static String mSkin = null;// 皮肤名

    //***************************SDK接口***************************
    public static void InitAPI(Object context, CallBack sdkCallBack) {
        Log.d(TAG, "NdlhAPI>>InitAPI");

        if (context == null) {
            Log.e(TAG, "InitAPI context is null");
            return;
        }
        // The cast accepts only an Activity; any other object type throws ClassCastException here.
        s_parentActivity = (Activity) context;
        if (s_parentActivity == null) {
            Log.e(TAG, "InitAPI context 必须传Activity对象");
            return;
        }

        // 初始化反射类
        initDynamicClass();

        // 加载类
        boolean loadSuccess = s_channelSdk.loadClass(s_parentActivity, "com.lh.ndlhapi.NdlhAPIImpl", false);
        // On a failed load the callback is not stored and the implementation's InitAPI is never
        // invoked, so no OnInitResult comes from this path.
        if (!loadSuccess) {
            return;
        }

        // 赋值SDK回调
        mSdkCallBack = sdkCallBack;

        // 清空缓存方法
        s_channelSdk.setMethod("InitAPI", Object.class, CallBack.class);
        // 初始化API
        s_channelSdk.callStaticMethod(context, mSdkCallBack);
    }

    /**
     * Forwards login only after the throttle below lets the call through, and only when a parent
     * activity has been set.
     */
    public static void Login() {
        // Throttle: the first call sets isLogining and posts a reset 1000 ms later. For example,
        // calls at 0 s and 0.4 s let only the first through, and a call at 1.2 s passes again. The
        // flag is armed before the null checks, so a call that returns early below still blocks
        // retries for a second.
        if (s_handler != null) {
            if (isLogining) {
                Log.e(TAG, "拦截短时间多次快速调用登录接口。");
                return;
            } else {
                isLogining = true;
                s_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLogining = false;
                    }
                }, 1000);
            }
        }
        Log.d(TAG, "NdlhAPI>>Login->LoginType=" + LoginType);

        if (s_parentActivity == null) {
            Log.e(TAG, "context is null,请先调用初始化接口再调用登录");
            return;
        }

        // staticMethod is given only a name, so the implementation's Login takes no arguments.
        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("Login");
    }

    /**
     * Shared by Login, its delayed reset and Logout; true means a login call was accepted less
     * than a second ago.
     */
    private static boolean isLogining = false;

    // 登出
    public static void Logout() {
        Log.d(TAG, "NdlhAPI>>Logout");

        // Clearing the flag here lets a login that follows straight after a logout through without
        // waiting out the one-second window.
        isLogining = false;

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("Logout");
    }


    // 充值
    public static void Charge(int iD, String orderNo, int amount, String itemName,
                              String productDescribe, String notifyURL, int count, String userData, String token) {
        Log.d(TAG, "NdlhAPI>>Charge");

        // Maps onto ChargeV2 as follows: iD becomes type, amount becomes cpPrice, userData becomes
        // extraInfo and token becomes roleInfo, and extraInfoEx is an empty string.
        ChargeV2(iD, amount, itemName, productDescribe, notifyURL, count, userData, "", token);
    }

    /**
     * 充值接口v2
     *
     * @param type          产品类型
     * @param cpPrice       CP侧商品价格
     * @param productName   商品名称
     * @param productDesc   商品描述
     * @param cpCallbackUrl CP侧通知地址
     * @param count         商品数量
     * @param extraInfo     商品扩展信息
     * @param extraInfoEx   商品扩展信息2
     * @param roleInfo      角色信息
     */
    public static void ChargeV2(int type, int cpPrice, String productName, String productDesc, String cpCallbackUrl, int count, String extraInfo, String extraInfoEx, String roleInfo) {
        Log.d(TAG, "NdlhAPI>>ChargeV2");

        // With no loaded implementation the charge is dropped and no callback fires. The type list
        // given to setMethod below follows the nine parameters in signature order, so changing
        // this signature means changing both lists.
        if (s_channelSdk == null) {
            return;
        }

        // 清空缓存方法
        s_channelSdk.setMethod("ChargeV2", int.class, int.class, String.class, String.class
                , String.class, int.class, String.class, String.class, String.class);
        // 充值
        s_channelSdk.callStaticMethod(type, cpPrice, productName, productDesc, cpCallbackUrl, count, extraInfo, extraInfoEx, roleInfo);
    }

    /**
     * 银联充值
     */
    public static void ChargeV3(UnionPayInfo unionPayInfo) {
        Log.d(TAG, "NdlhAPI>>ChargeV3");

        if (s_channelSdk == null) {
            return;
        }

        // 清空缓存方法
        s_channelSdk.setMethod("ChargeV3", UnionPayInfo.class);
        // The UnionPayInfo reference is passed as given; this class reads none of its fields.
        s_channelSdk.callStaticMethod(unionPayInfo);
    }

    /**
     * 主动向SDK请求商品列表
     */
    public static void GetProductList() {
        Log.d(TAG, "NdlhAPI>>GetProductList");
        if (s_channelSdk == null) {
            return;
        }
        // 清空缓存方法
        s_channelSdk.setMethod("GetProductList");
        // Empty parameter list; this method returns nothing, so any result has to come back
        // through the callback.
        s_channelSdk.callStaticMethod();
    }

    /**
     * 特殊操作，key以字符串形式传给渠道
     */
    public static void SpecialOperate(int key, String value, String reserve1, String reserve2, String reserve3) {
        // Unlike its neighbours this method logs nothing, so a call made before loading leaves no
        // trace.
        if (s_channelSdk == null) {
            return;
        }

        // 清空缓存方法
        s_channelSdk.setMethod("SpecialOperate", int.class, String.class, String.class, String.class, String.class);
        s_channelSdk.callStaticMethod(key, value, reserve1, reserve2, reserve3);
    }

    public static void ExtraMethod(String methodName, ArrayList<Object> args, ExtraMethodCallback callback) {
        // Uses the activity stored by InitAPI or onCreate. If neither has run it passes null,
        // which skips the lazy load in the overload below.
        ExtraMethod(s_parentActivity, methodName, args, callback);
    }

    /**
     * 调用渠道扩展方法
     *
     * @param methodName 为调用的方法名称
     * @param args       为调用methodName需要传递的参数列表
     */
    public static void ExtraMethod(Context context, String methodName, ArrayList<Object> args, ExtraMethodCallback callback) {
        Log.d(TAG, "NdlhAPI>>ExtraMethod->" + methodName);

        // Lets extension methods run before InitAPI: the class is loaded on demand when a context
        // is available. The load result is ignored, and the next check only tests that the
        // instance exists.
        if (s_channelSdk == null && context != null) {
            // 初始化反射类
            initDynamicClass();
            // 加载类
            loadClassForContext(context);
        }

        if (s_channelSdk == null) {
            return;
        }

        // 清空缓存方法
        s_channelSdk.setMethod("ExtraMethod", Context.class, String.class, ArrayList.class, ExtraMethodCallback.class);
        s_channelSdk.callStaticMethod(context, methodName, args, callback);
    }

    @Deprecated
    public static void SetDebug() {
        // Only logs; nothing is forwarded.
        Log.d(TAG, "NdlhAPI>>SetDebug");
    }

    /**
     * 设置SDK运行的环境
     *
     * @param environment {@link Environment}
     */
    public static void setEnvironment(Context context, String environment) {
        Log.d(TAG, "NdlhAPI>>setEnvironment");

        // Matching ignores case, so "sandbox" stores Sandbox. Any unrecognised value or null
        // stores Production.
        if (Environment.PreProduction.equalsIgnoreCase(environment)) {
            mEnvironment = Environment.PreProduction;
        } else if (Environment.Sandbox.equalsIgnoreCase(environment)) {
            mEnvironment = Environment.Sandbox;
        } else {
            mEnvironment = Environment.Production;
        }

        // 初始化反射类
        initDynamicClass();

        // 加载类
        loadClassForApplication(context);

        // 清空缓存方法
        s_channelSdk.setMethod("setEnvironment", String.class);
        // The implementation gets the raw argument rather than the normalised constant, so
        // "sandbox" arrives in lowercase and "test" arrives as "test" even though Production was
        // stored.
        s_channelSdk.callStaticMethod(environment);
    }

    /**
     * 设置皮肤
     *
     * @param skin 皮肤名
     */
    public static void setSkin(String skin) {
        // Only stored for getSkin; calling this before or after loading makes no difference.
        NdlhAPI.mSkin = skin;
    }

    /**
     * 向渠道发送消息
     *
     * @param type    消息类型
     * @param message 消息内容
     */
    public static void SendMessage(String type, String message) {
        Log.d(TAG, "NdlhAPI>>SendMessage->msgId=" + type + ",msg=" + message);

        // Dropped silently before loading; there is no queue for early messages.
        if (s_channelSdk == null) {
            return;
        }

        Log.d(TAG, "NdlhAPI>>SendMessage:" + type);

        // 清空缓存方法
        s_channelSdk.setMethod("SendMessage", String.class, String.class);
        s_channelSdk.callStaticMethod(type, message);
    }

    // 退出游戏
    public static void Exit() {
        Log.d(TAG, "NdlhAPI>>Exit");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("Exit");
    }

    //***************************Activity生命周期***************************
    public static void onResume() {
        Log.d(TAG, "NdlhAPI>>onResume");

        // All Activity lifecycle forwards follow this pattern and do nothing until a loading call
        // has created the instance.
        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("onResume");
    }

    public static void onPause() {
        Log.d(TAG, "NdlhAPI>>onPause");
        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("onPause");
    }

    public static void onStart() {
        Log.d(TAG, "NdlhAPI>>onStart");
        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("onStart");
    }

    public static void onRestart() {
        Log.d(TAG, "NdlhAPI>>onRestart");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("onRestart");
    }

    public static void onStop() {
        Log.d(TAG, "NdlhAPI>>onStop");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "NdlhAPI>>onDestroy");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.staticMethod("onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "NdlhAPI>>onActivityResult");

        if (s_channelSdk == null) {
            return;
        }
        // Primitive int.class types are declared here while the values passed below are boxed
        // ints.
        s_channelSdk.setMethod("onActivityResult", int.class, int.class, Intent.class);
        s_channelSdk.callStaticMethod(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        Log.d(TAG, "NdlhAPI>>onRequestPermissionsResult");

        if (s_channelSdk == null) {
            return;
        }
        // Array types are declared as String[].class and int[].class so the lookup sees the arrays
        // as single parameters.
        s_channelSdk.setMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
        s_channelSdk.callStaticMethod(requestCode, permissions, grantResults);
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "NdlhAPI>>onNewIntent");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.setMethod("onNewIntent", Intent.class);
        s_channelSdk.callStaticMethod(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "NdlhAPI>>onSaveInstanceState");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.setMethod("onSaveInstanceState", Bundle.class);
        s_channelSdk.callStaticMethod(outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "NdlhAPI>>onRestoreInstanceState");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.setMethod("onRestoreInstanceState", Bundle.class);
        s_channelSdk.callStaticMethod(savedInstanceState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "NdlhAPI>>onConfigurationChanged");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.setMethod("onConfigurationChanged", Configuration.class);
        s_channelSdk.callStaticMethod(newConfig);
    }

    public static void onBackPressed() {
        Log.d(TAG, "NdlhAPI>>onBackPressed");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.setMethod("onBackPressed");
        s_channelSdk.callStaticMethod();
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "NdlhAPI>>onKeyDown");

        if (s_channelSdk == null) {
            return false;
        }
        s_channelSdk.setMethod("onKeyDown", int.class, KeyEvent.class);
        Object object = s_channelSdk.callStaticMethodReturn(keyCode, event);
        // Any non-Boolean result, including null, counts as not handled and returns false, as does
        // an unloaded implementation.
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        return false;
    }

    public static void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "NdlhAPI>>onCreate");

        if (s_channelSdk == null) {
            return;
        }
        s_channelSdk.setMethod("onCreate", Bundle.class);
        s_channelSdk.callStaticMethod(savedInstanceState);
    }

    public static void onCreate(Context context, Bundle savedInstanceState) {
        Log.d(TAG, "NdlhAPI>>onCreate->context");
        // The context must be an Activity or the cast throws. initDynamicClass guarantees a
        // non-null instance, so unlike the one-argument onCreate this overload needs no guard.
        s_parentActivity = (Activity) context;

        // 初始化反射类
        initDynamicClass();

        // 加载类
        loadClassForContext(context);

        // 清空缓存方法
        s_channelSdk.setMethod("onCreate", Context.class, Bundle.class);
        s_channelSdk.callStaticMethod(context, savedInstanceState);
    }

    //***************************Application生命周期***************************

    public static void appOnCreate(Application application, Bundle savedInstanceState) {
        // This is one of the calls that loads the class, so it can run before any Activity exists.
        Log.d(TAG, "NdlhAPI>>appOnCreate");

        // 初始化反射类
        initDynamicClass();

        // 加载类
        loadClassForApplication(application);

        // 清空缓存方法
        s_channelSdk.setMethod("appOnCreate", Application.class, Bundle.class);
        s_channelSdk.callStaticMethod(application, savedInstanceState);
    }

    public static void appAttachBaseContext(Context application, Bundle savedInstanceState) {
        Log.d(TAG, "NdlhAPI>>appAttachBaseContext");

        // 初始化反射类
        initDynamicClass();

        // 加载类
        loadClassForApplication(application);

        // 清空缓存方法
        s_channelSdk.setMethod("appAttachBaseContext", Context.class, Bundle.class);
        s_channelSdk.callStaticMethod(application, savedInstanceState);
    }

    /**
     * Loads the class, because attachBaseContext-time callers can run before onCreate has set
     * anything up.
     */
    public static Context appOnGetBaseContext(Context application) {
        Log.d(TAG, "NdlhAPI>>appOnGetBaseContext");

        // 初始化反射类
        initDynamicClass();

        // 加载类
        loadClassForApplication(application);

        // 清空缓存方法
        s_channelSdk.setMethod("appOnGetBaseContext", Context.class);
        // A null result passes through the cast and is returned as null, while a non-Context
        // result throws ClassCastException.
        return (Context) s_channelSdk.callStaticMethodReturn(application);
    }

    public static void appOnTerminate(Application application) {
        Log.d(TAG, "NdlhAPI>>appOnTerminate");

        // No null guard: this expects appOnCreate or another loading call to have run first,
        // otherwise s_channelSdk is null and a NullPointerException follows.
        s_channelSdk.setMethod("appOnTerminate", Application.class);
        s_channelSdk.callStaticMethod(application);
    }

    public static void appOnLowMemory(Application application) {
        Log.d(TAG, "NdlhAPI>>appOnLowMemory");

        // Same precondition as appOnTerminate: an earlier loading call must have created the
        // instance.
        s_channelSdk.setMethod("appOnLowMemory", Application.class);
        s_channelSdk.callStaticMethod(application);
    }

    public static void appOnTrimMemory(Application application, int i) {
        Log.d(TAG, "NdlhAPI>>appOnTrimMemory");

        // The trim level i is passed unchanged as the int parameter.
        s_channelSdk.setMethod("appOnTrimMemory", Application.class, int.class);
        s_channelSdk.callStaticMethod(application, i);
    }

    // *****************公用方法********************************

    // 初始化动态类
    private static void initDynamicClass() {

        // Keeps one instance for the life of the process, so later calls reuse whatever state it
        // holds.
        if (s_channelSdk == null) {
            s_channelSdk = new NdDynamicClass();
        }
    }

    // 在Application生命周期中加载类
    private static void loadClassForApplication(Context application) {
        // The boolean from loadClass is ignored here, unlike in InitAPI, so a failed load goes
        // unnoticed by this path.
        s_channelSdk.loadClass(application, "com.lh.ndlhapi.NdlhAPIImpl", false);
    }

    // 以传入的Context加载类
    private static void loadClassForContext(Context application) {
        // Loads the same class name with the same flag as loadClassForApplication; the two differ
        // only in name.
        s_channelSdk.loadClass(application, "com.lh.ndlhapi.NdlhAPIImpl", false);
    }

    public static String getSkin() {
        return mSkin;
    }

    public static String getEnvironment() {
        return mEnvironment;
    }

    public static boolean isSandBox() {
        // mEnvironment is always one of the constants, so getEnvironment never returns null and
        // this equals cannot throw.
        return getEnvironment().equals(NdlhAPI.Environment.Sandbox);
    }

    public static boolean isProduction() {
        return getEnvironment().equals(NdlhAPI.Environment.Production);
    }

    public static boolean isPreProduction() {
        return getEnvironment().equals(NdlhAPI.Environment.PreProduction);
    }
}
