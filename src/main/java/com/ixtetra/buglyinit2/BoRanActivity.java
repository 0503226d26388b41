/*
 * Bridges a Unity game to the BR SDK. Public methods taking a String argument start SDK work,
 * mostly on the UI thread. A single BREventListener, installed by onConfigBrsdk, turns SDK results
 * into UnitySendMessage calls with a JSON payload, sent to the object named by
 * unityGameObjectName. The intended entry is showProtocolDialog or initBoRanSDK, which reach
 * initSDK; the SDK then moves through protocol, init and login, and each success starts the next
 * step. Two flags carry state between calls: isLogIn gates role uploads and is set only by
 * onEvent, while isLogOut tells onLogoutFinished whether to log in again or close the app.
 * onCreate must run first, since it stores instance and creates mHandler.
 */
package com.ixtetra.buglyinit2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.brsdk.android.utils.BRUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoRanActivity extends com.unity3d.player.UnityPlayerActivity {

    private static final String TAG = "ZWWX";

    /**
     * 单例BoRanActivity
     */
    public static BoRanActivity instance;
    /**
     * Returns the activity stored by onCreate, through which login, logout, exit and the protocol
     * call post their work to the UI thread.
     */
    public static BoRanActivity getInstance() {
        if (instance == null) {
            instance = new BoRanActivity();
        }
        return instance;
    }

    /** 是否已展示协议的配置键 */
    private static final String PREF_KEY_HAS_SHOW_PROTOCOL = "PREF_KEY_HAS_SHOW_PROTOCOL";

    /**
     * Activity基类
     */
    private Activity baseActivity = null;

    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call in this class.
     */
    private String unityGameObjectName="BoRanSDKCallbackWrapper";
    /**
     * Created in onCreate on the main thread's looper, so runnables posted by pay and by the
     * logout handler run on the main thread.
     */
    private Handler mHandler;

    private String initResultMsg="";

    /** 检测权限 请求码 */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The two storage permissions reported to Unity by verifyStoragePermissions, one JSON key
     * each.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 保存Setting的文件名
     */
    private String spFileName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The handler must exist before pay or a successful logout posts to it.
        mHandler = new Handler();
        baseActivity = this;
        // From here on, getInstance returns this activity.
        instance = this;
        // For example, package "com.ixtetra.buglyinit2" gives "com.ixtetra.buglyinit2_setting".
        spFileName = getPackageName() + "_setting";
        Log.i("screen notch","BoRanActivity OnCreate");
        // The callback records whether the screen has a notch and a size taken from the notch
        // rects.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i("screen notch","Is this screen notch? " + notchScreenInfo.hasNotch);
                isNotch = notchScreenInfo.hasNotch;
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("screen notch","notch screen Rect =  " + rect.toShortString());
                        // Each rect overwrites notchHeight, so the last rect wins; it is the
                        // horizontal span, e.g. left 400 and right 680 give 280.
                        notchHeight = Math.abs(rect.right -rect.left);
                    }
                }
            }
        });
        // isNotch starts false, so this branch runs only if the callback above has already set it
        // by the time getNotchInfo returns.
        if(isNotch)
        {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
        }
    }


    /**
     * Stays 0 when no notch is reported; it is read through getNotchHeight.
     */
    private float notchHeight = 0;
    private boolean isNotch = false;
    public float getNotchHeight(){
        return notchHeight;
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Activity results are passed on to the BR SDK after the default handling.
        BRSdkApi.getInstance().onActivityResult(requestCode,resultCode,data);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Permission results go only to the BR SDK; the superclass method is not called.
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * 针对渠道定制程序：取以空格分隔的最后一段
     */
    private String getChannelCode(String product){

        // The input needs a space, or the result is "". For example, "Model X 2" splits into three
        // parts and gives "2"; split drops trailing empty parts, so "abc " gives "abc".
        if(product.contains(" ")){
            String[] temp= product.split(" ");
            if(temp.length>0){
                int index=temp.length-1;
                return temp[index];
            }
        }
        return "";
    }



    /**
     * Set true only by onEvent with eventId 503; upRole uploads nothing while it is false.
     */
    private  boolean isLogIn=false;
    /**
     * True when the next successful logout should lead to a fresh login rather than closing the
     * app. logout() and a failed or cancelled login set it; a successful login or a 503 event
     * clears it.
     */
    private boolean isLogOut=true;

    private void onConfigBrsdk()
    {
        // initSDK runs this before showProtocol on each call, so the protocol result reaches
        // onProtocolEnd below.
        BRSdkApi.getInstance().setEventListener(new BREventListener() {
            @Override
            public void onProtocolEnd(BRSdkState state) {
                if(state.getCode()== BRSdkState.Code.success) {
                    // Init starts only after the protocol ends with success; any other protocol
                    // result stops the chain here.
                    BRSdkApi.getInstance().onInit();
                }
            }

            @Override
            public void onInitFinished(BRSdkState state) {
                String callback = "";
                if(state.getCode() == BRSdkState.Code.success) {
                    // A successful init starts login before Unity is sent onInitSuccess.
                    BRSdkApi.getInstance().onLogin();
                    callback = "onInitSuccess";

                }
                else
                {
                    callback = "onInitFail";
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // Carries the SDK state code itself, unlike onLoginFinished, which maps it to
                    // 1 or -1.
                    jsonObject.put("code",state.getCode());
                    jsonObject.put("msg",state.getMsg());
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                String msg = jsonObject.toString();
                if(callback!="") {
                    UnityPlayer.UnitySendMessage(unityGameObjectName, callback, msg);
                }


            }

            @Override
            public void onLoginFinished(final BRSdkState state, BRSdkUser user) {
                Log.d("->NdlhAPI.Login的回调", "code=" + state + "-user=" + user);
                String msg = "";
                String callback = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // Success becomes 1 and any other state becomes -1.
                    int code = state.getCode() == BRSdkState.Code.success ? 1 : -1;
                    jsonObject.put("code", code);
                    jsonObject.put("msg", state.getMsg());

                    // The uid is prefixed for both id and name: uid 123 gives "br__123". The token
                    // fills both token fields. A failed login brings no user.
                    if (user != null) {
                    jsonObject.put("accountId", "br__" + user.getUid());
                    jsonObject.put("accountName", "br__" + user.getUid());
                    jsonObject.put("accessToken", user.getToken());
                    jsonObject.put("accessTokenSecret", user.getToken());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = jsonObject.toString();

                // Only success, error and cancel send a message; any other state code leaves
                // callback empty, and Unity hears nothing. Success clears isLogOut, so a later
                // logout that did not come through logout() closes the app instead of logging in
                // again.
                if(state.getCode() == BRSdkState.Code.success) {
                    isLogIn = false;
                    isLogOut = false;
                    callback = "onLoginSuccess";
                }
                else if(state.getCode() == BRSdkState.Code.error)
                {
                    isLogIn = false;
                    isLogOut = true;
                    callback = "onLoginFail";
                }else if(state.getCode()== BRSdkState.Code.cancel)
                {
                    isLogIn = false;
                    isLogOut = true;
                    callback = "onLoginCancel";
                }
                if(callback !="") {
                    UnityPlayer.UnitySendMessage(unityGameObjectName, callback, msg);
                }
            }

            @Override
            public void onPayFinished(BRSdkState state, BRSdkPay info) {
                if(state.getCode() != BRSdkState.Code.success
                        && state.getCode() != BRSdkState.Code.cancel)
                {
                    if (state.getCode() != BRSdkState.Code.cancel) {
                    }
                }
                JSONObject jsonObject = new JSONObject();
                String msg = "";
                String callback = "";
                try {
                    jsonObject.put("code",state.getCode());
                    jsonObject.put("msg",state.getMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = jsonObject.toString();
                // Anything other than success or cancel counts as a failure, so Unity gets exactly
                // one of the three pay messages.
                if(state.getCode() == BRSdkState.Code.success) {
                    callback = "onPaySuccess";
                } else if(state.getCode() == BRSdkState.Code.cancel) {
                    callback = "onPayCancel";
                } else {
                    callback = "onPayFail";
                }
                if(callback !="") {
                    UnityPlayer.UnitySendMessage(unityGameObjectName, callback, msg);
                }
            }

            @Override
            public void onUpRoleFinished(BRSdkState state, BRSdkRole info) {
                // Upload results are only logged; Unity is not told.
                if(state.getCode() == BRSdkState.Code.success)
                {
                    Log.d("zwwx br","upload role success:"+info.toString());

                }
                else {
                    Log.d("zwwx br","upload role error:"+info.toString());
                }
            }

            @Override
            public void onLogoutFinished(BRSdkState state) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", state.getCode());
                    jsonObject.put("msg", state.getMsg());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // isLogIn is cleared so role uploads stop, and Unity gets onLogoutFinish for every
                // logout result before the branch below acts on success.
                isLogIn = false;
                String msg = jsonObject.toString();
                UnityPlayer.UnitySendMessage(unityGameObjectName, "onLogoutFinish", msg);
                if(state.getCode()==BRSdkState.Code.success) {
                    // isLogOut is true after logout(), after a failed or cancelled login, or
                    // before any successful login; the flag is then cleared and login opens again.
                    // When it is false, the app shows a toast and ends the process 3000 ms later.
                    if(isLogOut)
                    {
                        isLogOut = false;
                        BRSdkApi.getInstance().onLogin();
                    }else
                    {
                        BRUtils.shortToast("切换账号中，应用程序将在3秒后强制关闭");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // System.exit ends the whole process, not just this activity.
                                System.exit(0);
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onExitFinished(BRSdkState state) {
                if(state.getCode() == BRSdkState.Code.success){

                }
                else if(state.getCode() == BRSdkState.Code.cancel)
                {

                }
            }
        });
    }



    /**
     * 初始化SDK
     * @param activity Activity
     */
    public void initSDK(final Activity activity)  {
        // 接连br sdk
        onConfigBrsdk();

        // Starts the chain handled by the listener: protocol end, then init, then login.
        BRSdkApi.getInstance().showProtocol();

    }

    /**
     * 在UI线程初始化BoRan SDK
     * @param args1 待定参数
     */
    public void initBoRanSDK(String args1)  {

        Log.d("->initWLSDK初始化WLSDK","args1="+args1);
        // initSDK runs on the UI thread; args1 is only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSDK(BoRanActivity.this);
            }
        });

    }


    /**
     * 通知Unity已同意协议，并初始化SDK
     */
    private void showNDProtocolDialog() {

        List<Object> list = new ArrayList<Object>();
        list.add(spFileName);
        list.add(PREF_KEY_HAS_SHOW_PROTOCOL);
        list.add(false);
        list.add(true);
        // Unity is told "true" at once, without waiting for input, and the SDK's own protocol step
        // follows in showProtocol.
        UnityPlayer.UnitySendMessage(unityGameObjectName,"onProtocolDialogAgree", "true");
        initSDK(this);
    }
    /**
     * 展示用户协议
     */
    public void showProtocolDialog(String args1) {
        Log.d("->用户隐私协议弹窗", "args1="+args1);
        // Posts to the UI thread of the instance stored by onCreate.
        getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                showNDProtocolDialog();
            }
        });
    }



    /**
     * 调用SDK登录
     */
    public void login(String args1){
        Log.d("->Unity通知调用login", "args1="+args1);
        getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login results come back through onLoginFinished.
                BRSdkApi.getInstance().onLogin();
            }
        });

    }

    public void logout(String args1){
        Log.d("->Unity通知调用logout", "args1="+args1);
        getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before onLogout so that onLogoutFinished, on success, starts a fresh login
                // instead of closing the app.
                isLogOut = true;
                BRSdkApi.getInstance().onLogout();
            }
        });
    }

    /**
     * 根据Unity传来的json组装支付参数，延迟1秒发起支付
     * @param args1 支付参数json
     */
    public void pay(String args1){
        Log.d("->Unity通知支付", "args1="+args1);
        if(args1!=null){
            // Fields are filled only for keys present in args1, and most values pass through
            // toString, so numbers and strings both work.
            BRSdkPay payCfg = new BRSdkPay();
            try {
                JSONObject data = new JSONObject(args1);
                Object value = data.opt("uid");
                {
                    if(value!=null) {
                        // The "uid" key sets the role id first; a "roleId" key further down
                        // overwrites it.
                        payCfg.setRoleId(value.toString());
                    }
                }
                value = data.opt("roleName");
                if(value!=null){
                    payCfg.setRoleName(value.toString());
                }
                value = data.opt("zoneId");
                value = data.opt("roleLevel");
                if(value!=null){
                    payCfg.setRoleLevel(value.toString());
                }
                value = data.opt("roleVipLevel");
                if(value!=null){
                    payCfg.setVipLevel(value.toString());
                }
                value = data.opt("partyName");
                value = data.opt("productUnit");
                if(value!=null){
                    payCfg.setCurrencyName(value.toString());
                }
                value = data.opt("totalAmount");
                value = data.opt("currencyName");
                value = data.opt("virtualCurrencyBalance");
                value = data.opt("payAmount");
                if(value!=null){
                    payCfg.setProductPrice(data.opt("payAmount").toString());
                }
                value = data.opt("totalAmount");
                if(value!=null){
                    payCfg.setProductCount(value.toString());
                }
                value = data.opt("productId");
                String productId="";
                if(value!=null){
                    // productId may be a JSON string or number. productName and productDesc must be
                    // JSON strings. A number fails the cast, and the JSONException handler does not
                    // catch that.
                    productId =value.toString();
                    // The id is also kept for the extension info below.
                    payCfg.setProductId(productId);
                }
                value = data.opt("productName");
                if(value!=null){
                    payCfg.setProductName((String)value);
                }
                value = data.opt("productDesc");
                if(value!=null){
                    payCfg.setProductDesc((String)value);
                }

                value = data.opt("serverId");
                if(value!=null){
                    payCfg.setServerId(value.toString());
                }
                if(value!=null){
                    // The server name is "s_" plus the id, e.g. serverId 12 gives "s_12".
                    payCfg.setServerName("s_"+value.toString());
                }
                value = data.opt("roleId");
                if(value!=null){
                    payCfg.setRoleId(value.toString());
                }

                // A fixed exchange-rate text, not taken from args1.
                payCfg.setExchangeRate("27");
                value = data.opt("customInfo");
                if(value!=null){
                    // For example, customInfo "abc" with productId "p1" gives "abc|p1", and
                    // without productId it gives "abc|". Without customInfo, no extension info is
                    // set.
                    payCfg.setExtInfo(value.toString()+"|"+productId);
                }

                Log.d("zwwx pay 111",payCfg.toString());

                value = data.opt("productQuantity");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This is posted even after a JSONException, carrying whatever fields were set before
            // it. The SDK pay call runs on mHandler's thread after 1000 ms, and its result returns
            // through onPayFinished.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BRSdkApi.getInstance().onPay(payCfg);
                }
            },1000);


        }


    }


    /**
     * 上报创建游戏角色的数据
     * @param args1  角色信息json
     */
    public void onCreateRole(String args1){
        Log.d("->Unity通知创建游戏角色的数据", "args1="+args1);
        // The four role reports share SendMessage, differing only in the label and in the
        // BRSdkRole event passed on.
        SendMessage("MSG_ID_CREATE_ROLE",args1,BRSdkRole.Event.create);
    }

    /**
     * 上报进入游戏角色的数据
     * @param args1  角色信息json
     */
    public void onEnterGame(String args1){
        Log.d("->Unity通知创建进入游戏时的角色数据", "args1="+args1);
        SendMessage("MSG_ID_ENTER_GAME",args1,BRSdkRole.Event.online);
    }
    /**
     * 上报游戏角色升级的数据
     * @param args1  角色信息json
     */
    public void onRoleLevelup(String args1){
        Log.d("->Unity通知角色升级时的角色数据", "args1="+args1);
        SendMessage("MSG_ID_ROLE_UPGRADE",args1,BRSdkRole.Event.levelUp);
    }
    /**
     * 上报退出游戏时角色的数据
     * @param args1  角色信息json
     */
    public void onRoleExitGame(String args1){
        Log.d("->Unity通知角色退出游戏时的角色数据", "args1="+args1);
        SendMessage("MSG_ID_EXIT_GAME",args1,BRSdkRole.Event.offline);
    }

    /**
     * 自定义事件上报；eventId为503时标记已登录，401时标记未登录
     * @param args1 json，需带eventId字段
     */
    public void onEvent(String args1){
        Log.d("->Unity通知自定义上报数据", "args1="+args1);
        if(args1!=null){
            try {
                JSONObject data = new JSONObject(args1);
                // get throws JSONException when eventId is missing, and the catch below then skips
                // the upload.
                Log.d("zwwx br eventId", data.get("eventId").toString());
                if(data.get("eventId").toString().equals("503"))
                {
                    // isLogIn is set before upRole, so the 503 event itself is uploaded; a 401
                    // event clears isLogIn first and is therefore not uploaded.
                    isLogIn = true;
                    isLogOut = false;
                }else if(data.get("eventId").toString().equals("401"))
                {
                    isLogIn = false;
                }


                // Any other eventId is uploaded only if an earlier 503 left isLogIn true.
                upRole(BRSdkRole.Event.other,args1);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private  void SendMessage(String type,String args1,BRSdkRole.Event event){
        Log.d("->上报数据",args1);
        if(args1!=null){
            // 按协议上报组装一下json

            try {
                // A malformed args1 throws JSONException here, and nothing is uploaded.
                JSONObject data = new JSONObject(args1);
                JSONObject datacenter=new JSONObject();
                // datacenter goes only to the log; upRole below is given the original args1 text,
                // which fakeRole parses again.
                datacenter.put("roleId", data.opt("roleId"));
                datacenter.put("roleName", data.opt("roleName"));
                // roleLevel, serverId, roleCreateTime and zoneId must be digits, as JSON strings or
                // integers. Other text fails parseInt, which is not a JSONException, and upRole
                // below is then never reached. A missing field becomes -1.
                int rolelevel = data.opt("roleLevel")!=null?Integer.parseInt(data.opt("roleLevel").toString()):-1;
                datacenter.put("roleLevel",rolelevel);
                int serverId = data.opt("serverId")!=null?Integer.parseInt(data.opt("serverId").toString()):-1;
                datacenter.put("serverId", serverId);
                datacenter.put("serverName", data.opt("serverName"));
                int roleCreateTime= data.opt("roleCreateTime")!=null?Integer.parseInt(data.opt("roleCreateTime").toString()):-1;
                datacenter.put("roleCreateTime", roleCreateTime);
                int zoneId= data.opt("zoneId")!=null?Integer.parseInt(data.opt("zoneId").toString()):-1;
                datacenter.put("zoneId", zoneId);
                datacenter.put("zoneName", data.opt("zoneName"));
                // Nothing is uploaded while isLogIn is false; see upRole.
                upRole(event,args1);
                Log.d("->直接上报的数据",datacenter.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press with action 0, the down action, returns false without reaching the
        // superclass; every other key or action goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == 0)
        {
            return  false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public void exit(String args1) {
        getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Exit results reach onExitFinished, where no branch acts on them.
                BRSdkApi.getInstance().onExit();
            }
        });
    }



    private void upRole(BRSdkRole.Event event,String role)
    {
        // Role data reaches the SDK only after a 503 event has set isLogIn; until then every
        // report is dropped.
        if(isLogIn) {
            BRSdkRole brSdkRole = fakeRole(role);
            brSdkRole.setEvent(event);
            BRSdkApi.getInstance().onUpRole(brSdkRole);
        }

    }
    private BRSdkRole fakeRole(String args1)
    {
        // The role is returned even when parsing fails, with whatever fields were set before the
        // exception.
        BRSdkRole brSdkRole = new BRSdkRole();
        try{
        JSONObject data = new JSONObject(args1);

            JSONObject jsonBuild= new JSONObject();
            // put with a null value, which opt returns for a missing key, leaves that key out of
            // jsonBuild.
            jsonBuild.put("serverId", data.opt("serverId"));//服务器ID
            jsonBuild.put("serverName", data.opt("serverName"));//服务器名称
            jsonBuild.put("roleId", data.opt("roleId"));//角色ID
            jsonBuild.put("roleName", data.opt("roleName"));//角色名
            jsonBuild.put("roleLevel", data.opt("roleLevel"));//角色等级
            jsonBuild.put("roleVipLevel", data.opt("roleVipLevel"));//角色VIP等级
            jsonBuild.put("roleType", data.opt("roleType"));
            jsonBuild.put("partyName", data.opt("partyName"));//联盟名字
            jsonBuild.put("zoneId", data.opt("zoneId"));//服务器分区ID
            jsonBuild.put("zoneName", data.opt("zoneName"));//服务器分区名字
            jsonBuild.put("gender", data.opt("gender"));//角色性别
            jsonBuild.put("roleCreateTime", data.opt("roleCreateTime"));//角色创建时间
            jsonBuild.put("eventId", data.opt("eventId"));
            jsonBuild.put("eventDesc", data.opt("eventDesc"));
            jsonBuild.put("eventBody", data.opt("eventDesc"));

            // get throws JSONException for any key left out above, so the setters stop at the
            // first missing field. Without roleVipLevel, the id, level, name, server id and server
            // name are set, but the VIP level, create time and party are not. Without roleId, no
            // field is set.
            brSdkRole.setRoleId(jsonBuild.get("roleId").toString());
            brSdkRole.setRoleLevel(jsonBuild.get("roleLevel").toString());
            brSdkRole.setRoleName(jsonBuild.get("roleName").toString());
            brSdkRole.setServerId(jsonBuild.get("serverId").toString());
            brSdkRole.setServerName("s_"+jsonBuild.get("serverId").toString());
            brSdkRole.setVipLevel(jsonBuild.get("roleVipLevel").toString());
            brSdkRole.setCreateTime(jsonBuild.get("roleCreateTime").toString());
            // The party fields take the zone id and the zone name.
            brSdkRole.setPartyId(jsonBuild.get("zoneId").toString());
            brSdkRole.setPartyName(jsonBuild.get("zoneName").toString());

            Log.d("zwwx br upload",brSdkRole.toString());
            Log.d("->自定义事件-上报的数据",jsonBuild.toString());

        } catch (JSONException e) {
        Log.d("zwwx br fakeRole error",e.getMessage());
    }
        return brSdkRole;
    }

    /**
     * 将sd卡权限状态通知给Unity
     * @param activity 父Acitivity
     */
    public void verifyStoragePermissions(Activity activity) {
        Log.d(TAG,"verifyStoragePermissions:"+Build.VERSION.SDK_INT+","+Build.VERSION_CODES.M);
        // From API 23 (M), the checkSelfPermission result is only logged and both permissions are
        // reported as PERMISSION_DENIED; below API 23, both are reported as PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            try {
                Log.d("zwwx","WRITE_EXTERNAL_STORAGE state"+activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // canReqPermissions also has a side effect: when it returns true, it stores the
                // current time.
                boolean flag = canReqPermissions();
                for(int i=0;i<PERMISSIONS_STORAGE.length;i++ )
                {
                }
                for(int i=0;i<PERMISSIONS_STORAGE.length;i++ )
                {
                }
                Log.d("zwwx","hasPermission  canReq state"+false+","+false+","+flag);
                JSONObject obj1 = new JSONObject();
                for(int i=0;i< PERMISSIONS_STORAGE.length;i++) {
                    try {
                        Log.d(TAG,"permissions "+PERMISSIONS_STORAGE[i]+" ,"+PackageManager.PERMISSION_DENIED);
                        obj1.put(PERMISSIONS_STORAGE[i], PackageManager.PERMISSION_DENIED);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The JSON maps each permission name to the PackageManager constant, -1 for denied
                // and 0 for granted.
                UnityPlayer.UnitySendMessage(unityGameObjectName, "onRequestPermissionsResult", obj1.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        } else{

            JSONObject obj = new JSONObject();
            for(int i=0;i< PERMISSIONS_STORAGE.length;i++) {
                try {
                    Log.d(TAG,"permissions "+PERMISSIONS_STORAGE[i]+" ,"+PackageManager.PERMISSION_GRANTED);
                    obj.put(PERMISSIONS_STORAGE[i], PackageManager.PERMISSION_GRANTED);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            UnityPlayer.UnitySendMessage(unityGameObjectName, "onRequestPermissionsResult", obj.toString());

        }

    }
    /**
     * 首次调用或距上次记录超过172800毫秒时返回true，并更新记录时间
     */
    public boolean canReqPermissions() {
        // The stamp lives in its own "ZWWX_REQ" preferences file, separate from spFileName.
        SharedPreferences preferences = (SharedPreferences)
                getSharedPreferences("ZWWX_REQ", Context.MODE_PRIVATE);
        long timestamp = preferences.getLong("timestamp", -1);

        // The current time in epoch milliseconds, compared with the stored stamp.
        long nextSecond = System.currentTimeMillis() ;
        stampToDate(nextSecond);
        Log.d(TAG,"canReqPermissions:"+timestamp+","+nextSecond);
        // -1 means no earlier record exists.
        if (timestamp == -1) {
            SharedPreferences.Editor editor = preferences.edit();
            // clear removes every other key in ZWWX_REQ before the new time is written; commit
            // writes synchronously.
            editor.clear();
            editor.putLong("timestamp", nextSecond);
            editor.commit();
            return true;
        } else {//判断时间
            // The window is in milliseconds (172800 ms, under three minutes), and equality counts:
            // a stored stamp of 1000 returns true from now = 173800 on.
            if(timestamp+172800 <= nextSecond)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.putLong("timestamp", nextSecond);
                editor.commit();
                return true;
            }
        }
        return false;

    }


    public void ShowAlertDialog(Activity activity)
    {
        // On API 24 (N) and above, it only posts a log line to the UI thread; below that, it does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                Log.d("->ShowAlertDialog申请权限", "start");
                }
                });

        }
    }

    /**
     * Formats epoch milliseconds with the pattern shown, in the device's default time zone and
     * locale.
     */
    public String stampToDate(long s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

}
