/*
 * Bridges a Unity game and the NdlhAPI channel SDK. Unity calls the public methods with string
 * arguments, and most of them forward the work to NdlhAPI on the UI thread. SDK results come back
 * through the callbacks registered in initSDK, plus the exit and pay listeners held in fields;
 * each one builds a small JSON string and delivers it with UnityPlayer.UnitySendMessage to the
 * object named by unityGameObjectName. onCreate must run before anything else: it records the
 * static instance, the mHandler that pay depends on, and spFileName, which the protocol flow
 * needs. That flow lets initSDK run only after the user has agreed to the protocol, and it keeps
 * that agreement in a secured preference.
 */
package com.ixtetra.buglyinit2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lh.cn.NdlhAPI;
import com.lh.cn.entity.ExtraMethodCallback;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.UploadRoleCallBack;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host activity for the Unity player, and also the object that Unity calls into; it also passes
 * every lifecycle event on to NdlhAPI.
 */
public class XiGuActivity extends com.unity3d.player.UnityPlayerActivity {

    /**
     * Points at the live activity once onCreate has run; any later onCreate overwrites it.
     */
    public static XiGuActivity instance;

    /**
     * Returns the activity recorded by onCreate. Only when none has been recorded does it build
     * one directly with new, and Android never starts that object.
     */
    public static XiGuActivity getInstance() {
        if(instance==null)
        {
            instance=new XiGuActivity();
        }
        return instance;
    }

    private static final String TAG = "ZWWX";
    /**
     * Holds the absolute width of the last notch rectangle, not its height. For a rect with left
     * 400 and right 680 it is 280. It stays 0 when the screen has no notch.
     */
    private float notchHeight =  0;
    /**
     * Set from the notch callback in onCreate; it is read straight after the request to decide
     * whether to draw into the notch.
     */
    private boolean  isNotch = false;
    /**
     * Same object as this, kept so the exit observer can hand an Activity to stopFloating.
     */
    private Activity baseActivity = null;
    /**
     * Name of the Unity GameObject that gets every callback. The Unity side needs an object with
     * this exact name and methods such as onPaySuccess, onLoginSuccess and doExit.
     */
    private String unityGameObjectName = "XiGuSDKCallbackWrapper";
    /**
     * Last message text received by OnInitResult.
     */
    private String _initResultMsg ="";
    /**
     * Preference file that holds the protocol-accepted flag; onCreate sets it to the package name
     * plus "_setting", so it is empty until then.
     */
    private String spFileName = "";
    /**
     * Last space-separated token of the init message; OnLogout compares it with "10041". It stays
     * "" until the init callback runs.
     */
    private String ChannelCode = "";
    private String extra_param;
    //权限请求
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both keys appear in the JSON that verifyStoragePermissions sends to Unity, each with a
     * numeric state.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    //延迟Handler
    private Handler mHandler;

    // 退出回调
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Result code 0 is only logged. Code 1 stops the floating view, tells Unity doExit,
            // finishes the activity and ends the process. Any other code does nothing.
            switch (exitResult.mResultCode) {
                case 0:
                    Log.e(TAG, "退出回调:调用退出弹窗失败");
                    break;
                case 1:
                    Log.i(TAG, "退出回调:点击了退出程序确认弹窗中确定按钮");
                    MCApiFactory.getMCApi().stopFloating(baseActivity);
                    UnityPlayer.UnitySendMessage(unityGameObjectName, "doExit", "");
                    XiGuActivity.this.finish();
                    // Terminates the whole process right after finish(), so nothing after this
                    // line in the app keeps running.
                    System.exit(0);
                    break;
            }
        }
    };

    // 支付回调，"0"为支付成功
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void callback(String errorcode) {
            // A null or empty code sends nothing to Unity.
            if (TextUtils.isEmpty(errorcode)) {
                return;
            }
            Log.w(TAG, errorcode);
            // The payload is {"code":errorcode,"msg":...}. For example "0" produces onPaySuccess
            // with msg 支付成功, while "-1" or any other non-empty code produces onPayFail. OnRecharge
            // uses the same Unity message names, so Unity cannot tell which path a result came
            // from.
            JSONObject _json = new JSONObject();
            try {
                _json.put("code", errorcode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String messageName;
            // Only the exact string "0" counts as success; "00" or " 0" fall to the failure
            // branch.
            if ("0".equals(errorcode)) {
                Log.i(TAG, "sdk支付回调：支付成功");
                try {
                    _json.put("msg", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                messageName = "onPaySuccess";
            } else {
                Log.e(TAG, "sdk支付回调：支付失败");
                try {
                    _json.put("msg", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                messageName = "onPayFail";
            }
            UnityPlayer.UnitySendMessage(unityGameObjectName, messageName, _json.toString());
        }
    };

    // 上传角色回调，"1"为上传成功
    private UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack() {
        @Override
        public void onUploadComplete(String result) {
            // The result is only logged; Unity is never told whether the role upload succeeded.
            if ("1".equals(result)) {
                Log.i(TAG, "sdk上传角色回调：上传角色成功");
            } else {
                Log.e(TAG, "sdk上传角色回调：上传角色失败");
            }
        }
    };

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives onCreate straight after the Unity player has been set up by super.
        NdlhAPI.onCreate(savedInstanceState);
        // Created on the main thread. pay posts its delayed ChargeV2 call through this field, so
        // pay only works after onCreate, and it uses whichever Handler OnLogout last put here.
        mHandler = new Handler();

        baseActivity = this;
        // Makes getInstance return this real activity instead of constructing one.
        instance = this;

        // 用户协议界面要用到设置文件保存相关信息，选定文件名
        spFileName = getPackageName() + "_setting";

        Log.i("screen notch","XiGuActivity OnCreate");
        // The callback records whether the screen has a notch and derives notchHeight from the
        // notch rectangles.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
                    @Override
                    public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                        Log.i("screen notch","Is this screen notch? " + notchScreenInfo.hasNotch);
                        isNotch = notchScreenInfo.hasNotch;
                        if (notchScreenInfo.hasNotch) {
                            for (Rect rect : notchScreenInfo.notchRects) {
                                Log.i("screen notch","notch screen Rect =  " + rect.toShortString());
                                // Each pass overwrites the value, so with several notch rects only
                                // the last one counts.
                                notchHeight = Math.abs(rect.right-rect.left);
                            }
                        }

                    }
                });
        // isNotch is true here only if the callback above has already run before this line;
        // otherwise setDisplayInNotch is skipped on this launch.
        if (isNotch)
        {
            NotchScreenManager.getInstance().setDisplayInNotch(this);

        }
    }



    /**
     * Exposes the rect width stored by the notch callback; it returns 0 before that callback runs
     * or when there is no notch.
     */
    public float getNotchHeight()
    {
        return this.notchHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在onResume生命周期中调用SDK的onResume()
        NdlhAPI.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在onPause生命周期中调用SDK的onPause()
        NdlhAPI.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // 在onStop生命周期中调用SDK的onStop()
        NdlhAPI.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在onActivityResult生命周期中调用SDK的onActivityResult()
        NdlhAPI.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在onDestroy生命周期中调用SDK的onDestroy()
        NdlhAPI.onDestroy();
    }


    /**
     * 取初始化消息中最后一个以空格分隔的字段作为渠道号
     */
    private String getChannelCode(String msg){
        // Returns the last token: "init ok 10041" gives "10041", and "a b " gives "b" because
        // split drops trailing empty strings. A message with no space gives "".
        if(msg.contains(" ")){
            String[] m = msg.split(" ");
            if(m.length>0){
                return m[m.length-1];
            }
        }
        return "";
    }
    /**
     * Registers one callback object that handles every SDK result. Each method copies code and msg
     * into JSON and maps the code to a Unity method name. initXiGuSDK runs this on the UI thread,
     * and so does the protocol flow after the user agrees.
     */
    public void initSDK(final Activity context) {

        /** 初始化SDK
         * CallBack：SDK的所有回调都在本回调类中
         *            OnInitResult: 初始化回调
         *            OnLogin: 登录回调
         *            OnLogout: 登出回调
         *            OnRecharge: 充值回调
         *            OnExit: 退出游戏回调
         *            OnExtraData: 其他事件回调
         */
        NdlhAPI.InitAPI(context, new NdlhAPI.CallBack() {
            @Override
            public void OnInitResult(int code, String msg) {
                Log.d("->NdlhAPI.InitAPI的回调", "code=" + code + "-msg=" + msg);
                // Both fields are written before Unity is notified, so any Unity call made in
                // response sees the new ChannelCode.
                _initResultMsg = msg;
                ChannelCode = getChannelCode(msg);
                Log.d("->ZWWX", "channelCode:" + ChannelCode);
                JSONObject _json = new JSONObject();
                try {
                    _json.put("code", code);
                    _json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String messageName;
                // A non-zero code maps to onInitSuccess and code 0 maps to onInitFail; for example
                // code 1 sends onInitSuccess with {"code":1,"msg":...}.
                if (code != 0)
                {
                    messageName = "onInitSuccess";
                }
                else
                {
                    messageName = "onInitFail";
                }

                // Both branches above assign a non-empty literal, so this test passes and the init
                // result always reaches Unity.
                if (messageName != "") {
                    String objectName = _json.toString();
                    UnityPlayer.UnitySendMessage(unityGameObjectName, messageName, objectName);
                }
            }

            @Override
            public void OnLogin(int code, String msg, String accountId, String accountName,
                                String accessToken, String accessTokenSecret) {
                Log.d("->NdlhAPI.Login的回调", "code=" + code + "-msg=" + msg + "-accountId=" + accountId + "-accountName=" + accountName);
                JSONObject _json = new JSONObject();
                try {
                    _json.put("code", code);
                    _json.put("msg", msg);
                    // Unity receives the account id with a "jf__" prefix; SDK id 12345 arrives as
                    // "jf__12345".
                    _json.put("accountId","jf__"+accountId);
                    _json.put("accountName", accountName);
                    _json.put("accessToken", accessToken);
                    _json.put("accessTokenSecret", accessTokenSecret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String messageName = "";
                // Code 0 maps to onLoginFail, 1 or 999 to onLoginSuccess, and -2 to onLoginCancel.
                // Any other code leaves messageName as "", so Unity hears nothing.
                if (code == 0)
                {
                    messageName = "onLoginFail";
                }else if(code == 1 || code == 999)
                {
                    messageName = "onLoginSuccess";
                    // After a successful login the activity's own onResume is invoked directly,
                    // which calls super.onResume and NdlhAPI.onResume again.
                    XiGuActivity.this.onResume();
                }
                else if(code == -2)
                {
                    messageName = "onLoginCancel";
                }

                if (messageName != "") {
                    String objectName =_json.toString();
                    UnityPlayer.UnitySendMessage(unityGameObjectName, messageName, objectName);
                }


            }

            @Override
            public void OnLogout(int code, String msg) {
                Log.d("->NdlhAPI.Logout的回调", "code=" + code + "-msg=" + msg);
                // Declared final because the delayed Runnable below captures it.
                final JSONObject _json = new JSONObject();
                try {
                    _json.put("code", code);
                    _json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For channel "10041", onLogoutFinish reaches Unity 3000 ms later. For every other
                // channel, including "" before init, it is sent at once.
                if(ChannelCode.equals("10041")){
                    Log.d("ZWWX", "ChannelCode equals 10041");
                    // new Handler() binds to the calling thread's Looper, and this replaces the
                    // handler that pay later posts ChargeV2 through.
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable(){
                        public void run() {
                            Log.d("ZWWX", "ChannelCode equals 10041 run");
                            String objectName = _json.toString();
                            UnityPlayer.UnitySendMessage(unityGameObjectName, "onLogoutFinish", objectName);
                        }
                    },3000);
                }else{
                    Log.d("ZWWX", "ChannelCode !equals 10041");
                    String objectName = _json.toString();
                    UnityPlayer.UnitySendMessage(unityGameObjectName, "onLogoutFinish", objectName);
                }

                // Code 2 still sends onLogoutFinish as above. It also shows a toast and ends the
                // process after 3000 ms.
                if(code == 2) {
                    Toast.makeText(XiGuActivity.this,"强制退出，应用三秒后关闭",
                            Toast.LENGTH_SHORT).show();
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable(){
                        public void run() {
                            Log.d("ZWWX", "code equals 2 ,system exit");
                            System.exit(0);
                        }
                    },3000);
                }

            }

            @Override
            public void OnRecharge(int code, String msg) {
                Log.d("->NdlhAPI.ChargeV2的回调", "code=" + code + "-msg=" + msg);
                JSONObject _json = new JSONObject();
                try {
                    _json.put("code", code);
                    _json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String messageName = "";
                // Code 1 maps to onPaySuccess, and code -2 to onPayCancel. Code 0 maps to
                // onPayFail, except that a msg containing 200003 or 200004 is treated as success:
                // code 0 with msg "err 200004" sends onPaySuccess. Any other code sends nothing.
                if (code == 1) {
                    messageName = "onPaySuccess";
                }else if(code == 0) {
                        // 失败消息含200003或200004时仍按支付成功处理
                        if(msg.contains("200003")||msg.contains("200004"))
                        {
                            messageName = "onPaySuccess";
                        }else{
                            messageName = "onPayFail";
                        }
                }else if(code == -2){
                    messageName = "onPayCancel";
                }


                if (messageName != "") {
                    String result=_json.toString();
                    UnityPlayer.UnitySendMessage(unityGameObjectName, messageName, result);
                }

            }

            @Override
            public void OnExit(int code, String s) {
                Log.d("->NdlhAPI.Exit()的回调", "code=" + code + "-msg=" + s);
                JSONObject _json = new JSONObject();
                try {
                    _json.put("code", code);
                    _json.put("msg", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String messageName = "";
                // Code 1 sends doExit and -3 sends onNoChannelExiter. Code 0 and unknown codes
                // send nothing. This path only notifies Unity and does not finish the activity
                // itself.
                if(code == 1){
                    messageName = "doExit";
                }else  if(code == 0){
                    messageName = "";
                }else  if(code == -3){
                    messageName = "onNoChannelExiter";
                }

                if (messageName != "") {
                    String result= _json.toString();
                    UnityPlayer.UnitySendMessage(unityGameObjectName, messageName, result);
                }


            }

            @Override
            public void OnExtraData(int code, String s) {
                Log.d("->OnExtraData的回调", "code=" + code + "-msg=" + s);

                // Only codes 3001, 1139, 1000 and 2000 are handled; any other code is just logged
                // above.
                switch (code) {
                    case 3001: {
                        // 用回调消息弹出提示框
                        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(s);
                        // Uses the Activity passed to initSDK, not necessarily this one; the
                        // single list entry is the callback text, shown as the dialog message.
                        NdlhAPI.ExtraMethod(context, "OPEN_ALERT_DIALOG", params, null);

                    }
                    break;
                    case 1139 : {

                        if (s!=null) {
                            // A null payload is dropped, so Unity's doFreshQuestionnaire only ever
                            // receives a non-null string.
                            UnityPlayer.UnitySendMessage(unityGameObjectName, "doFreshQuestionnaire",s);
                        }

                    }
                    break;
                    case 1000 : {
                        // 校验状态值是否为整数
                        try {
                            // The parsed value is thrown away; a non-integer s only causes a stack
                            // trace and an error log, and nothing is sent to Unity.
                            Integer.parseInt(s);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("NdlhDemo", "verify state parse error");
                        }
                    }
                    break;
                    case 2000 : {
                        // Shows the bound account text to the user as a short toast; Unity is not
                        // told.
                        Toast.makeText(XiGuActivity.this, "帐号绑定，帐号信息：" + s,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                }

            }
        });
    }

    /**
     * --------------初始化SDK
     */
    public  void  initXiGuSDK(String args1)
    {
        // args1 is only logged; initialisation does not depend on it.
        Log.d("->initWLSDK初始化WLSDK", "args1=" + args1);

        // Posts to the UI thread so initSDK, and the callback registration inside it, happen on
        // the main thread whatever thread Unity called from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSDK(XiGuActivity.this);
            }
        });


    }

    /**
     * 展示用户使用说明和隐私政策协议
     */
    private void showNDProtocolDialog() {
        //检查是否已经显示过了.
        ArrayList<Object> p = new ArrayList<Object>();
        // The list is built in a fixed order: preference file, key, default false, then a trailing
        // true. The PUT call below reuses the first two entries with the value true.
        p.add(spFileName);
        p.add(PREF_KEY_HAS_SHOW_PROTOCOL);
        p.add(false);
        p.add(true);
        NdlhAPI.ExtraMethod(this, "SHARE_PREFERENCE_SECURED_GET", p, new ExtraMethodCallback() {
            @Override
            public void onResult(Bundle bd) {
                // A missing "val" counts as false, so the dialog is shown.
                boolean b = bd.getBoolean("val", false);
                //已经显示并且接受，就不再显示了.
                if (!b) {
                    // The dialog opens only while the stored flag is not true, so a user who has
                    // agreed never sees it again.
                    NdlhAPI.ExtraMethod(XiGuActivity.this, "OPEN_PROCOTOL_DIALOG", null, new ExtraMethodCallback() {
                        @Override
                        public void onResult(Bundle bundle) {
                            // A null bundle ends the flow: no init and no exit.
                            if (bundle != null) {
                                // On agreement the flag is stored first, then Unity is told and
                                // the SDK is initialised. Declining calls exit(""), which only
                                // runs NdlhAPI.Exit on the UI thread.
                                if (bundle.getBoolean("yes")) {
                                    //同意了
                                    ArrayList<Object> pp = new ArrayList<Object>();
                                    pp.add(spFileName);
                                    pp.add(PREF_KEY_HAS_SHOW_PROTOCOL);
                                    pp.add(true);
                                    NdlhAPI.ExtraMethod(XiGuActivity.this, "SHARE_PREFERENCE_SECURED_PUT", pp, null);
                                    UnityPlayer.UnitySendMessage(unityGameObjectName, "onProtocolDialogAgree", "true");
                                    initSDK(XiGuActivity.this);
                                } else {
                                    exit("");
                                }
                            }
                        }
                    });
                } else {
                    //延迟500毫秒后通知同意并初始化SDK
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Unity gets the same onProtocolDialogAgree message here as after a
                            // fresh agreement, so both paths end in initSDK.
                            UnityPlayer.UnitySendMessage(unityGameObjectName, "onProtocolDialogAgree", "true");
                            initSDK(XiGuActivity.this);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Preference key for the accepted flag; it is stored in the file named by spFileName.
     */
    private static final String PREF_KEY_HAS_SHOW_PROTOCOL = "PREF_KEY_HAS_SHOW_PROTOCOL";

    /**
     * --------------打开用户隐私协议弹窗
     */
    public void showProtocolDialog(String args1)
    {
        Log.d("->用户隐私协议弹窗", "args1=" + args1);
        // getInstance returns the activity that onCreate recorded, so the dialog is shown on the
        // running activity.
        XiGuActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNDProtocolDialog();
            }
        });
    }

    /**
     * --------------打开登录界面
     */
    public void login(String args1)
    {
        /**
         * 打开登录界面
         * 通过改变NdlhAPI的LoginType切换登录方式
         */
        Log.d("->Unity通知调用login", "args1=" + args1);
        // "QQ" sets LoginType to 20 and "WeiXin" sets it to 10. Any other string leaves the static
        // value as it was, so an earlier choice carries over to later logins.
        if(args1.equals("QQ"))
        {
            NdlhAPI.LoginType = 20;
        }else if(args1.equals("WeiXin"))
        {
            NdlhAPI.LoginType = 10;
        }


        Log.d("->Unity-LoginType", "NdlhAPI.LoginType=" + NdlhAPI.LoginType);
        XiGuActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login result comes back asynchronously through OnLogin in initSDK.
                NdlhAPI.Login();
            }
        });
    }


    /**
     * --------------登出
     */
    public void logout(String args1) {
        Log.d("->Unity通知调用logout", "args1=" + args1);
        XiGuActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result arrives through OnLogout, which may delay the Unity message or end
                // the process.
                NdlhAPI.Logout();
            }
        });
    }


    /**
     * --------------支付
     */
    public  void  pay(String args1) {
        Log.d("->Unity通知支付", "args1=" + args1);
        // A null argument does nothing; no pay info is sent and no charge starts.
        if(args1 != null)
        {
             // Final so the delayed Runnable can read the parsed fields after pay returns.
             final onlandPayInfo _payInfo=new onlandPayInfo();
            try {
                JSONObject jsonObject = new JSONObject(args1);
                // opt returns null for an absent key, and that field stays null. For a number,
                // toString gives its digits: {"payAmount":600} yields "600".
                if(jsonObject.opt("uid")!=null)
                {
                    _payInfo.uid= jsonObject.opt("uid").toString();
                }
                if(jsonObject.opt("roleName")!=null)
                {
                    _payInfo.roleName= jsonObject.opt("roleName").toString();
                }
                if(jsonObject.opt("zoneId")!=null)
                {
                    _payInfo.zoneId= jsonObject.opt("zoneId").toString();
                }
                if(jsonObject.opt("roleLevel")!=null)
                {
                    _payInfo.roleLevel= jsonObject.opt("roleLevel").toString();
                }
                if(jsonObject.opt("roleVipLevel")!=null)
                {
                    _payInfo.roleVipLevel= jsonObject.opt("roleVipLevel").toString();
                }
                if(jsonObject.opt("partyName")!=null)
                {
                    _payInfo.partyName= jsonObject.opt("partyName").toString();
                }
                if(jsonObject.opt("productUnit")!=null)
                {
                    _payInfo.productUnit= jsonObject.opt("productUnit").toString();
                }
                if(jsonObject.opt("productUnitPrice")!=null)
                {
                    _payInfo.productUnitPrice= jsonObject.opt("productUnitPrice").toString();
                }
                if(jsonObject.opt("currencyName")!=null)
                {
                    _payInfo.currencyName= jsonObject.opt("currencyName").toString();
                }
                if(jsonObject.opt("virtualCurrencyBalance")!=null)
                {
                    _payInfo.virtualCurrencyBalance= jsonObject.opt("virtualCurrencyBalance").toString();
                }

                if(jsonObject.opt("payAmount")!=null)
                {
                    _payInfo.payAmount= jsonObject.opt("payAmount").toString();
                }
                if(jsonObject.opt("totalAmount")!=null)
                {
                    _payInfo.totalAmount= jsonObject.opt("totalAmount").toString();
                }

                if(jsonObject.opt("productId")!=null)
                {
                    _payInfo.productId= jsonObject.opt("productId").toString();
                }
                if(jsonObject.opt("productName")!=null)
                {
                    _payInfo.productName= jsonObject.opt("productName").toString();
                }
                if(jsonObject.opt("productDesc")!=null)
                {
                    _payInfo.productDesc= jsonObject.opt("productDesc").toString();
                }
                if(jsonObject.opt("serverId")!=null)
                {
                    _payInfo.serverId= jsonObject.opt("serverId").toString();
                }
                if(jsonObject.opt("roleId")!=null)
                {
                    _payInfo.roleId= jsonObject.opt("roleId").toString();
                }

                // The trade number is always "" and is never read from the input JSON.
                _payInfo.gameTradeNo = "";
                if(jsonObject.opt("customInfo")!=null)
                {
                    _payInfo.customInfo= jsonObject.opt("customInfo").toString();
                }
                if(jsonObject.opt("productQuantity")!=null)
                {
                    _payInfo.productQuantity= jsonObject.opt("productQuantity").toString();
                }


            } catch (JSONException e) {
                // A parse failure is only printed. Execution continues with whatever fields were
                // set before it, and the pay info is still sent.
                e.printStackTrace();
            }
            // Gson leaves out null fields by default, so keys missing from the input are also
            // missing from this string.
            final String temp=_payInfo.genString();
            Log.d("我的PayInfo", "我的payInfo="+temp);

            /** 充值
             * 1.上报支付信息
             * 2.延迟1秒后调用ChargeV2传入商品参数
             */

         String result = temp;
         // The pay info goes to the SDK first. ChargeV2 follows 1000 ms later through mHandler,
         // which keeps the two in that order.
         NdlhAPI.SendMessage("MSG_ID_PAY_INFO", result);
            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    // payAmount, productQuantity and serverId must be integer strings. A null
                    // value or text such as "6.00" makes parseInt throw NumberFormatException
                    // inside this Runnable, after the pay info has already been sent.
                    NdlhAPI.ChargeV2(
                            Integer.parseInt(_payInfo.payAmount),
                            Integer.parseInt(_payInfo.productQuantity),
                            _payInfo.productId,
                            _payInfo.productName,
                            _payInfo.productDesc,
                            Integer.parseInt(_payInfo.serverId),
                            _payInfo.roleId,
                            _payInfo.gameTradeNo,
                            _payInfo.customInfo
                    );
                }
            }, 1000);
        }
    }


    /**
     * --------------创建游戏角色的数据
     */
    public void  onCreateRole(String args1)
    {
        Log.d("->Unity通知创建游戏角色的数据", "args1=" + args1);
        // Uses the shared SendMessage path, which keeps only the id, name, level, server and zone
        // fields and turns the numeric ones into ints.
        SendMessage("MSG_ID_CREATE_ROLE", args1);
    }

    /**
     * --------------进入游戏时的角色数据
     */
    public void  onEnterGame(String args1)
    {
        Log.d("->Unity通知创建进入游戏时的角色数据", "args1=" + args1);
        // Same normalisation as role creation; only the message id differs.
        SendMessage("MSG_ID_ENTER_GAME", args1);
    }


    /**
     * --------------角色升级
     */
    public void  onRoleLevelup(String args1)
    {
        Log.d("->Unity通知角色升级时的角色数据", "args1=" + args1);
        // Same normalisation as role creation; only the message id differs.
        SendMessage("MSG_ID_ROLE_UPGRADE", args1);

    }


    /**
     * --------------角色退出游戏
     */
    public void  onRoleExitGame(String args1)
    {
        Log.d("->Unity通知角色退出游戏时的角色数据", "args1=" + args1);
        // Same normalisation as role creation; only the message id differs.
        SendMessage("MSG_ID_EXIT_GAME", args1);
    }


    /**
     * --------------自定义上报数据
     */
    public void  onEvent(String args1)
    {
        Log.d("->Unity通知自定义上报数据", "args1=" + args1);
        // A null argument reports nothing.
        if(args1!=null)
        {
            try {
                JSONObject jsonObject = new JSONObject(args1);
                JSONObject json_ch2 = new JSONObject();

                // Values are copied as they are, without int conversion. opt gives null for an
                // absent key, and org.json's put with a null value removes the key, so absent
                // fields are left out of the report.
                json_ch2.put("serverId",        jsonObject.opt("serverId"));
                json_ch2.put("serverName",      jsonObject.opt("serverName"));

                //角色信息
                json_ch2.put("roleId",          jsonObject.opt("roleId"));
                json_ch2.put("roleName",        jsonObject.opt("roleName"));
                json_ch2.put("roleLevel",       jsonObject.opt("roleLevel"));
                json_ch2.put("roleVipLevel",    jsonObject.opt("roleVipLevel"));
                json_ch2.put("roleType",        jsonObject.opt("roleType"));
                json_ch2.put("partyName",       jsonObject.opt("partyName"));

                //区服信息
                json_ch2.put("zoneId",          jsonObject.opt("zoneId"));
                json_ch2.put("zoneName",        jsonObject.opt("zoneName"));
                json_ch2.put("gender",          jsonObject.opt("gender"));
                json_ch2.put("roleCreateTime",  jsonObject.opt("roleCreateTime"));



                json_ch2.put("eventId",jsonObject.opt("eventId"));
                json_ch2.put("eventDesc",jsonObject.opt("eventDesc"));
                json_ch2.put("eventBody",jsonObject.opt("eventBody"));

                //上报数据
                Log.d("->自定义事件-上报的数据", json_ch2.toString());
                // Sent under MSG_ID_ON_EVENT; a JSONException above skips the report and is only
                // printed.
                NdlhAPI.SendMessage("MSG_ID_ON_EVENT", json_ch2.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 解析角色数据并上报
     * @param messageID 消息ID
     * @param args1 json消息
     */
    private void SendMessage(String messageID, String args1)
    {
        Log.d("->上报数据", args1);
        if(args1!=null) {

            try {
                JSONObject jsonObject = new JSONObject(args1);
                JSONObject json_ch2 = new JSONObject();

                //角色信息，缺失的数值字段记为-1
                json_ch2.put("roleId",      jsonObject.opt("roleId"));
                // roleId, roleName, serverName and zoneName are copied as they are; a missing one
                // is dropped from the JSON because put with null removes the key.
                json_ch2.put("roleName",    jsonObject.opt("roleName"));
                // roleLevel, serverId, roleCreateTime and zoneId become ints, with -1 when absent.
                // For example "35" becomes 35. Text such as "abc", or a value above 2147483647
                // such as a 13-digit millisecond time, makes parseInt throw NumberFormatException,
                // which this JSONException catch does not handle.
                json_ch2.put("roleLevel",   jsonObject.opt("roleLevel") != null ? Integer.parseInt(jsonObject.opt("roleLevel").toString()) : -1);
                json_ch2.put("serverId",    jsonObject.opt("serverId") != null ? Integer.parseInt(jsonObject.opt("serverId").toString()) : -1);
                json_ch2.put("serverName",  jsonObject.opt("serverName"));

                //区服信息
                json_ch2.put("roleCreateTime",  jsonObject.opt("roleCreateTime") != null ? Integer.parseInt(jsonObject.opt("roleCreateTime").toString()) : -1);
                json_ch2.put("zoneId",          jsonObject.opt("zoneId") != null ? Integer.parseInt(jsonObject.opt("zoneId").toString()) : -1);
                json_ch2.put("zoneName",        jsonObject.opt("zoneName"));

                //上报数据
                Log.d("->直接上报的数据", json_ch2.toString());
                // Sent under the id the caller chose, such as MSG_ID_ENTER_GAME.
                NdlhAPI.SendMessage(messageID, json_ch2.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 返回键按下时交给SDK处理，不再传给Unity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only a Back key down goes to the SDK, and UnityPlayerActivity's handler is skipped for
        // it. All other keys take the normal path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            NdlhAPI.onKeyDown(keyCode, event);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     *  --------------调用SDK退出
     */
   public void exit(String s)
    {

        /**
         * 调用Exit，结果通过OnExit回调返回
         */
        XiGuActivity.getInstance().runOnUiThread(new Runnable() {
            // The outcome comes back through OnExit registered in initSDK; before initSDK has run,
            // no callback of this class is registered for it.
            @Override
            public void run() {
                NdlhAPI.Exit();
            }
        });

    }

    /**
     *  --------------申请读写权限
     */
    public void verifyStoragePermissions(final Activity activity)  {
        Log.d(TAG, "verifyStoragePermissions:" + Build.VERSION.SDK_INT + "," + Build.VERSION_CODES.N );

        // On API 24 and above both permissions are reported as -1 and nothing is requested; below
        // that both are reported as 0. For example, Unity receives
        // {"android.permission.READ_EXTERNAL_STORAGE":-1,"android.permission.WRITE_EXTERNAL_STORAGE":-1}.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The checked state is only logged and does not change what Unity receives.
                int permission = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                Log.d("zwwx", "WRITE_EXTERNAL_STORAGE state" + permission);

                // The result is only logged, but the call still resets the stored timestamp
                // whenever it returns true.
                boolean canReq = canReqPermissions();
                Log.d("zwwx", "hasPermission  canReq statefalse,false," + canReq);
                // 不实际申请权限，各权限均回报-1
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                    try {
                        Log.d(TAG, "permissions " + PERMISSIONS_STORAGE[i] + " ," + -1);
                        jsonObject.put(PERMISSIONS_STORAGE[i], -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UnityPlayer.UnitySendMessage(unityGameObjectName, "onRequestPermissionsResult", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                try {
                    Log.d(TAG, "permissions " + PERMISSIONS_STORAGE[i] + " ," + 0);
                    jsonObject.put(PERMISSIONS_STORAGE[i], 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            UnityPlayer.UnitySendMessage(unityGameObjectName, "onRequestPermissionsResult", jsonObject.toString());
        }
    }

    /**
     * Throttles on a timestamp stored in the "ZWWX_REQ" preferences. The first call stores the
     * current time and returns true. A later call returns true only after 48 hours and then stores
     * the new time; otherwise it returns false and leaves the time unchanged.
     */
    public boolean canReqPermissions() {
        SharedPreferences preferences = getSharedPreferences("ZWWX_REQ", Context.MODE_PRIVATE);
        long ts = preferences.getLong("timestamp", -1);
        long now = System.currentTimeMillis();

        // The formatted string is discarded; the call has no effect on the result.
        stampToDate(now);
        Log.d(TAG, "canReqPermissions:" + ts + "," + now);
        if (ts == -1) {
            SharedPreferences.Editor editor = preferences.edit();
            // clear() wipes every other key in this preference file before the timestamp is
            // written.
            editor.clear();
            editor.putLong("timestamp", now);
            editor.commit();
            return true;
        } else {
            // 两次申请至少间隔48小时
            if (ts + 2 * 24 * 3600 * 1000L <= now) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.putLong("timestamp", now);
                editor.commit();
                return true;
            }
        }
        return false;
    }
    /**
     *  --------------重新申请权限弹框
     */
    public void ShowAlertDialog(final Activity activity)  {
        // On API 24 and above this only posts a log line to the UI thread; below that it does
        // nothing, and no dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            XiGuActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("->ShowAlertDialog申请权限", "start" );
                }
            });
        }

    }

    /**
     * 将时间戳转换为时间
     *
     * @param s 毫秒时间戳
     * @return 格式化后的时间
     */
    public  String stampToDate(long s){
        String res;
        // Formats in the device's default time zone and locale, with a 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Holds the parsed pay request. genString serialises it with the inherited role fields for
     * MSG_ID_PAY_INFO, and the delayed ChargeV2 call reads its fields directly. Every value is
     * kept as a string, and pay parses some of them to int later.
     */
    public static class onlandPayInfo extends onlandInfoBase {
        public String productId;    //商品Id
        public String productName;  //商品显示名称
        public String productDesc;  //商品描述
        public String gameCallbackUrl;
        public String gameTradeNo;
        public String customInfo;
        public String productUnit;
        public String productUnitPrice;
        public String productQuantity;
        public String totalAmount;
        public String currencyName;
        public String virtualCurrencyBalance;
        public String payAmount;
        public String additionalParams;
    }

    // 角色信息基类
    public static class onlandInfoBase {
        /**
         * The inherited fields are filled by pay from the same input JSON and serialised along
         * with the subclass fields.
         */
        public String uid;
        public String roleName;
        public String serverId;
        public String roleId;
        public String roleLevel;
        public String roleVipLevel;
        public String partyName;
        public String zoneId;


        //以json方式返回数据
        public String genString()
        {
            // Gson serialises the runtime class, so on an onlandPayInfo this output also includes
            // the product and amount fields.
            Gson gson = new Gson();
            String personString = gson.toJson(this); //将对象转换成json字符串
            return personString;
        }
        //按obj的类型解析JSON字符串
        public Object genObject(String pstring,Object obj)
        {
            Gson gson = new Gson();
            // obj only supplies the target type through getClass. A new instance is returned and
            // obj itself is left unchanged, so the caller must cast the result.
            Object person = gson.fromJson(pstring, obj.getClass());
            return  person;
        }
    }

}
