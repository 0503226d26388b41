/*
 * Bridges a Unity game to a login and payment SDK. Unity calls the public String-taking methods,
 * and most of them parse a JSON argument and forward fields to the Library singleton or the
 * tracking utility. Replies go back as JSON strings sent by UnitySendMessage to one game object,
 * either directly or from the LibListener set up in onCreate. onCreate must run first, because it
 * stores the static instance, librarySDK and the session start time that onDestroy uses. Startup
 * runs showProtocolDialog, then showNDProtocolDialog on the UI thread, then InitRaryGame.
 */
package com.ixtetra.buglyinit2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mapstik.zsdk.LibListener;
import com.mapstik.zsdk.Library;
import com.mapstik.zsdk.component.GameConfigManager;
import com.mapstik.zsdk.model.v2.UserInfoV2Model;
import com.mapstik.zsdk.utils.LibraryAppsFlyerUtil;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RaryActivity extends com.ocean.lucdiahacam.UnityPlayerActivity {


    /**
     * Returns the activity stored by onCreate. If none is stored yet, it constructs one directly,
     * and that object has no librarySDK because its onCreate never ran.
     */
    public static RaryActivity getInstance() {
        if (instance == null) {
            instance = new RaryActivity();
        }
        return instance;
    }

    /**
     * Overwritten in every onCreate, so it points at the most recently created activity.
     */
    public static RaryActivity instance = null;
    /**
     * Each entry becomes a key in the JSON that verifyStoragePermissions sends to Unity.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private String apiKey = "YOUR_API_KEY";
    private String sandboxApiKey = "YOUR_SANDBOX_API_KEY";
    private String spFileName = "";
    /**
     * Written by the notch-info callback in onCreate, and false until that callback runs.
     */
    private boolean isNotch = false;
    /**
     * Width of the last notch rectangle the callback reports, as abs(right - left): a rect from
     * 400 to 680 gives 280. Stays 0 on screens without a notch.
     */
    private float  notchHeight = 0;
    private Library librarySDK;
    private Integer uid;
    private String TAG = "RaryActivity";
    /**
     * Target game object name used by every UnitySendMessage call in this class.
     */
    private String unityGameObjectName = "SplayGameSDKCallbackWrapper";
    /**
     * Millisecond timestamp taken in onCreate; onDestroy subtracts it from the current time to get
     * the session length.
     */
    private long startSession = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before SDK setup so that static getInstance calls from the bridge methods resolve
        // to this live activity.
        instance = this;
        spFileName = getPackageName() + "_setting";

        Log.i("screen notch", "XiGuActivity OnCreate");

        // Turns SDK callbacks into JSON messages for Unity; it is attached only when the first
        // check below reports shouldInit as true.
        LibListener mOnLoginListener = new LibListener() {
            @Override
            public void onLoginSuccessful(String accountID, String accessToken, UserInfoV2Model user) {
                Log.i(TAG, "onLoginSuccessful" + user.toString());
                JSONObject mObj = new JSONObject();
                try {
                    mObj.put("code", 1);
                    mObj.put("msg", "");
                    // Prefixes the SDK account id with "og__", so "123" becomes "og__123"; login
                    // builds the same format from cached data when the user is already logged in.
                    mObj.put("accountId", "og__"+accountID);
                    uid = user.getUserId();
                    mObj.put("accountName",  user.getUsername());
                    mObj.put("isUpdate",  user.isUpdate());
                    Log.d("zwwx","isupdate "+user.isUpdate());
                    mObj.put("accessToken", accessToken);
                    mObj.put("accessTokenSecret", accessToken);
                } catch (JSONException e) {
                    // On a put failure the stack trace is printed, and the fields already added
                    // are still sent.
                    e.printStackTrace();
                }
                final String args = mObj.toString();
                UnityPlayer.UnitySendMessage(unityGameObjectName, "onLoginSuccess", args);
            }

            @Override
            public void onPaySuccessful(String billNo,
                            String extraInfo,
                            String product_id,
                            String productName,
                            String date,
                            final String price,
                            final String srcPrice,
                            String comtry,
                            String token,
                            String exReceipt,
                            String message,
                            String receipt,
                            boolean isFirstPay) {
                // Payment success is only logged; this callback sends nothing to Unity.
                Log.i(TAG, "onPaySuccessful");
            }

            @Override
            public void onUpdateInfoUserSuccessful(UserInfoV2Model user) {
                Log.i(TAG, "onUpdateInfoUserSuccessful");
                JSONObject mObj = new JSONObject();
                try {
                    // Unity receives only the isUpdate flag of the updated user, under the
                    // onUpdateAccount method.
                    mObj.put("isUpdate",  user.isUpdate());
                    Log.d("zwwx","onUpdateInfoUserSuccessful "+user.isUpdate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String args = mObj.toString();
                UnityPlayer.UnitySendMessage(unityGameObjectName, "onUpdateAccount", args);
            }

            @Override
            public void onError(int errorCode, String error) {
                Log.i(TAG, "onError: " + errorCode + "; " + error);
                // Only error code 10000 is forwarded, as onLoginFail with code -1 and the SDK's
                // message; every other code is only logged.
                if (errorCode == 10000) {
                    JSONObject mObj = new JSONObject();
                    try {
                        mObj.put("code", -1);
                        mObj.put("msg", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String args = mObj.toString();
                    UnityPlayer.UnitySendMessage(unityGameObjectName, "onLoginFail", args);
                }
            }
        };

        librarySDK = Library.getInstance();
        // beforeInit gets this activity and the API key before the first-check callback is
        // registered. If that callback reports false, the listener is never set, and no login,
        // update or error results reach Unity through it.
        librarySDK.beforeInit(this, apiKey);
        librarySDK.setOnFirstCheck(shouldInit -> {
            if (shouldInit) {
                librarySDK.setLibListener(mOnLoginListener);
            }
        });
        startSession = System.currentTimeMillis();

        NotchScreenManager.getInstance().getNotchInfo(this,notchScreenInfo -> {
                Log.i("screen notch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                isNotch = notchScreenInfo.hasNotch;
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("screen notch", "notch screen Rect =  " + rect.toShortString());
                        // Each iteration overwrites notchHeight, so with several rectangles the
                        // last one's width wins.
                        notchHeight = Math.abs(rect.right -rect.left);
                    }
                }
            });
        // isNotch is read right after getNotchInfo returns, so drawing into the notch is enabled
        // here only if the callback has already run by this point.
        if(isNotch) {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
        }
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
    public void onDestroy() {
        // The null check and the catch let super.onDestroy run even when the SDK is missing or
        // endSession throws.
        try{
            // Session length is end minus start in milliseconds: created at 1,000,000 and
            // destroyed at 1,060,000 reports 60,000.
            long endSession = System.currentTimeMillis();
            if (librarySDK != null){
                librarySDK.endSession(endSession - startSession);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK gets the result after the superclass has handled it; librarySDK is expected to
        // be set, which holds once onCreate has run.
        librarySDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Library.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onVipLevelUp(int newVipLevel){
    }

    //initsdk
    public void InitRaryGame(String args)
    {
        // Sends onInitSuccess with code 200 first, then the storage permission report, then three
        // tracking events; args is ignored. Reached from showNDProtocolDialog after the agreement
        // message.
        JSONObject mObj = new JSONObject();
        try {
            mObj.put("code", 200);
            mObj.put("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String mrgs = mObj.toString();
        UnityPlayer.UnitySendMessage(unityGameObjectName, "onInitSuccess", mrgs);

        // verifyStoragePermissions
        RaryActivity.getInstance().verifyStoragePermissions(RaryActivity.getInstance());

        LibraryAppsFlyerUtil.getInstance().trackDownloadResourceStarted(this);
        LibraryAppsFlyerUtil.getInstance().trackDownloadResourceFinished(this);
        LibraryAppsFlyerUtil.getInstance().trackFinishTutorial(this);
    }

    //login
    public void login(String args)
    {
        // If the SDK reports no login, this starts the login flow, and the result arrives later
        // through the listener's onLoginSuccessful or onError. Otherwise it rebuilds the login
        // payload from GameConfigManager's cached data and sends onLoginSuccess at once.
        if(!librarySDK.isLoggedIn()){
            librarySDK.login();
        }
        else {
            String accessToken = GameConfigManager.getInstance().getAccessToken();
            UserInfoV2Model userInfo = GameConfigManager.getInstance().getUserInfo().getUser();
            // Here the account id comes from the cached user's getAccountId, whereas the listener
            // uses the accountID the SDK passes in.
            int accountId = GameConfigManager.getInstance().getUserInfo().getUser().getAccountId();
            Log.i(TAG, "onLoginSuccessful:" + userInfo.toString());
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("code", 1);
                mObj.put("msg", "");
                mObj.put("accountId", "og__"+accountId);
                uid = userInfo.getUserId();
                mObj.put("accountName", userInfo.getUsername());
                mObj.put("isUpdate",  userInfo.isUpdate());
                mObj.put("accessToken", accessToken);
                mObj.put("accessTokenSecret", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String args1 = mObj.toString();
            UnityPlayer.UnitySendMessage(unityGameObjectName, "onLoginSuccess", args1);
        }
    }

    //logout
    public void logout(String args)
    {
        // Logs out, sends onLogoutFinish, then after 2000 ms calls login so the login flow
        // reopens. The code here is the string "0", while the other messages use numbers.
        librarySDK.logout();
        JSONObject mObj = new JSONObject();
        try {
            mObj.put("code", "0");
            mObj.put("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String args2 = mObj.toString();
        UnityPlayer.UnitySendMessage(unityGameObjectName, "onLogoutFinish", args2);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, and the delayed login runs on that thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable(){
            @Override
            public void run(){
                login("");
            }
        }, 2000);
    }

    /**
     * Does nothing when args1 is null. Otherwise it reads the JSON fields and calls payment() with
     * no arguments, even when parsing throws, because the call sits after the catch.
     */
    public void pay(String args1)
    {
        Log.d("->Unity通知支付","args1="+args1);

        if(args1!=null)
        {
            try
            {
                JSONObject obj = new JSONObject(args1);
                Object uid_obj = obj.opt("uid");
                Object roleName_obj = obj.opt("roleName");
                Object zoneId_obj = obj.opt("zoneId");
                Object roleLevel_obj = obj.opt("roleLevel");
                Object vipLevel_oj = obj.opt("roleVipLevel");
                Object party_obj = obj.opt("partyName");
                Object productUnit_oj = obj.opt("productUnit");
                Object currencyAmount_oj = obj.opt("totalAmount");
                Object currencyType_oj = obj.opt("currencyName");
                Object balance_oj = obj.opt("virtualCurrencyBalance");
                Object point_oj = obj.opt("payAmount");
                Object realAmount_oj = obj.opt("totalAmount");
                Object productId_oj = obj.opt("productId");
                String productId = "";
                if(productId_oj!=null)
                {
                    productId = productId_oj.toString();
                }
                Object productName_oj = obj.opt("productName");
                Object productDesc_oj = obj.opt("productDesc");
                Object serverID_oj = obj.opt("serverId");
                Object role_id_oj = obj.opt("roleId");
                Object extra_oj = obj.opt("customInfo");
                String extra = "";
                if(extra_oj!=null)
                {
                    extra = extra_oj.toString();
                    // extra joins customInfo, roleId and serverId with "|": "abc", 7 and 3 give
                    // "abc|7|3". A missing roleId or serverId appears as "null".
                    extra = extra + "|"+role_id_oj+"|"+serverID_oj;
                }
                Object count_oj = obj.opt("productQuantity");
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }

            // launch the payment flow
            librarySDK.payment();
        }
    }

    public void showProtocolDialog(String args1)
    {
        Log.d("->用户隐私协议弹窗","args1="+args1);

        // Switches to the UI thread so the Handler created in showNDProtocolDialog binds to the
        // main Looper, whatever thread Unity called from.
        RaryActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNDProtocolDialog();
            }
        });
    }

    /**
     * Agreement is reported to Unity automatically after 500 ms as onProtocolDialogAgree with
     * "true", and then InitRaryGame runs on the same UI thread.
     */
    private void showNDProtocolDialog() {
            Log.d("ZWWX","showNDProtocolDialog value is true");
            Handler h = new Handler();
            h.postDelayed(new Runnable(){
                @Override
                public void run(){
                    UnityPlayer.UnitySendMessage(unityGameObjectName, "onProtocolDialogAgree","true");
                    InitRaryGame("");
                }
            }, 500);
    }

    public void IsUpdate(String args1)
    {
        // Asks the SDK to refresh user info after 1000 ms; args1 is ignored, and like logout this
        // needs a Looper on the calling thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable(){
            @Override
            public void run(){
                librarySDK.updateUserInfo();
            }
        }, 1000);
    }


    public void PostFacebook(String url)
    {
        Log.d("Unity","PostFacebook url="+url);
    }

    //onCreateRole
    public void onCreateRole(String args1)
    {
        Log.d("->Unity通知创建游戏角色的数据","args1="+args1);

        try
        {
            JSONObject obj = new JSONObject(args1);
            Object server_id_obj = obj.opt("roleLevel");
            // A missing key makes opt return null, and toString then throws NullPointerException,
            // which this JSONException catch does not handle.
            String roleLevel = server_id_obj.toString();
            Object server_name_obj = obj.opt("roleId");
            Object role_id_obj = obj.opt("serverId");
            // Despite the variable names, the call gets roleId and then serverId, matching the
            // keys read above.
            LibraryAppsFlyerUtil.getInstance().trackCreateCharactor(this, server_name_obj.toString(), role_id_obj.toString());

        }
        catch(JSONException e)
        {

        }
    }

    //onEnterGame
    public void onEnterGame(String args1)
    {
        Log.d("->Unity通知创建进入游戏时的角色数据","args1="+args1);

        try
        {
            JSONObject obj = new JSONObject(args1);

            Object serverName_obj = obj.opt("serverName");
            String serverName = serverName_obj.toString();

            Object serverId_obj = obj.opt("serverId");
            String serverId = serverId_obj.toString();

            Object openId_obj = obj.opt("roleId");

            // roleId must be a decimal long; it is sent as uppercase hex, so "255" becomes "FF"
            // and "123456789" becomes "75BCD15". Non-numeric text throws NumberFormatException,
            // which the catch below does not handle.
            String roleId = Long.toHexString(Long.parseLong(openId_obj.toString())).toUpperCase();
            Object roleName_obj = obj.opt("roleName");
            String roleName = roleName_obj.toString();

            librarySDK.setUserConfig(serverId, serverName, roleId,roleName);

        }
        catch(JSONException e)
        {
            Log.d("OnEnterGame error:",e.getMessage());
        }
    }

    public void onRoleLevelup(String args1)
    {
        Log.d("->Unity通知角色升级时的角色数据","args1="+args1);
        try
        {
            JSONObject obj = new JSONObject(args1);
            Object server_id_obj = obj.opt("roleLevel");
            Object server_name_obj = obj.opt("roleId");
            Object role_id_obj = obj.opt("serverId");
            // Arguments go in as roleId, serverId, roleLevel, despite the variable names.
            LibraryAppsFlyerUtil.getInstance().trackReachALevel(this, server_name_obj.toString(), role_id_obj.toString(),server_id_obj.toString());
        }
        catch(JSONException e)
        {

        }
    }

    //正常结束
    public void onRoleExitGame(String args1)
    {
        Log.d("->Unity通知角色退出游戏时的角色数据","args1="+args1);
    }

    public void trackEvent(String EventName)
    {
        Log.d("splay track event:", EventName);
    }

    public void onEvent(String args1)
    {
        Log.d("->Unity通知自定义上报数据","args1="+args1);
        try
        {
            JSONObject obj = new JSONObject(args1);

            Object eventId = obj.opt("eventId");
            String eventIdStr= eventId.toString();
            // eventId is compared as a string, so a numeric 500 and "500" both match. Ids outside
            // the four listed get no named log.
            if(eventIdStr.equals("500")){
                trackEvent("vtc_complete_create_role");
            }
            else if(eventIdStr.equals("404")){
                trackEvent("vtc_complete_load_role");
            }
            else if(eventIdStr.equals("103")){
                trackEvent("vtc_complete_first_update");
            }
            else if(eventIdStr.equals("200")){
                trackEvent("vtc_complete_load_server_list");
            }
            // Every event, known id or not, is forwarded with all of its JSON fields, including
            // eventId, as the parameter map.
            LibraryAppsFlyerUtil.getInstance().trackEvent(getApplicationContext(), eventIdStr, JsonObjectToHashMap(obj));
        }
        catch (JSONException e)
        {

        }
    }

    public void verifyStoragePermissions(final Activity activity) {
        Log.d("ZWWX", "verifyStoragePermissions:"+Build.VERSION.SDK_INT+",24");
        // No permission request is made here: each storage permission gets -1 on API 24 and up and
        // 0 below it. The values are sent to Unity as onRequestPermissionsResult in JSON like
        // {"android.permission.READ_EXTERNAL_STORAGE":-1, ...}.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                boolean hasPermission = false;
                boolean canReq = false;
                Log.d("zwwx","WRITE_EXTERNAL_STORAGE state"+activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
                Log.d("zwwx","hasPermission  canReq state"+hasPermission+","+canReq+","+hasPermission);
                JSONObject mObj = new JSONObject();
                // every permission is reported to Unity as denied
                for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                    try {
                        Log.d("ZWWX", "48H permissions "+PERMISSIONS_STORAGE[i]+" ,"+-1);

                        mObj.put(PERMISSIONS_STORAGE[i], -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                final String mrgs = mObj.toString();
                UnityPlayer.UnitySendMessage(unityGameObjectName, "onRequestPermissionsResult", mrgs);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            JSONObject mObj2 = new JSONObject();
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                try {
                    Log.d("ZWWX", "permissions "+PERMISSIONS_STORAGE[i]+" ,"+0);
                    mObj2.put(PERMISSIONS_STORAGE[i], 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            final String mrgs = mObj2.toString();
            UnityPlayer.UnitySendMessage(unityGameObjectName, "onRequestPermissionsResult", mrgs);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("zwwx","onRequestPermissionsResult:"+requestCode+","+permissions+","+grantResults);

        // The length checks guard against empty result arrays. The app exits only when the first
        // entry is READ_PHONE_STATE with result -1, which is PackageManager.PERMISSION_DENIED.
        if(permissions.length > 0 && grantResults.length > 0 && "android.permission.READ_PHONE_STATE".equals(permissions[0])) {
            if(grantResults[0] == -1) {
                exit("");
            }
        }
    }

    /**
     * Copies top-level keys one to one. Nested objects and arrays stay as org.json objects, and
     * JSON null stays as JSONObject.NULL rather than Java null.
     */
    public  HashMap<String, Object> JsonObjectToHashMap(JSONObject json) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        Iterator it = json.keys();
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            Object value = json.opt(key);
            data.put(key, value);
        }
        return data;
    }

    public void exit(String args1)
    {
        // System.exit ends the whole process, not just this activity, so onDestroy and its
        // endSession report do not run.
        System.exit(0);
    }

    /**
     * Returns 0 until the notch callback in onCreate has set it.
     */
    public float getNotchHeight()
    {
        return notchHeight;
    }


}
