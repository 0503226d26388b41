/*
 * Sends requests to the platform's v2 HTTP endpoints. They cover fetching and reporting a player's
 * login server, exchanging a channel session for a union token, and fetching an activity link, a
 * one-time token and the real-name status. Most methods put their fields in a JSONObject, encrypt
 * its string form through NdlhAPICreatorbase, URL-encode the bytes and post them as the single
 * "Info" parameter; getActivityUrl instead posts plain name/value pairs. Responses come back on an
 * NdlhAPIHttp.CallBack, where each method either passes the body through or turns it into a result
 * code plus a success value or message for the caller. Every URL is built from getV2BaseUrl, so
 * all endpoints share one configured domain.
 */
package com.lh.ndlhapi.request;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ndlhapi.NdlhAPICreatorbase;
import com.lh.ndlhapi.NdlhAPIHttp;
import com.lh.ndlhapi.SDKEventAnalyMgr;
import com.lh.ndlhapi.manager.GameServer;
import com.lh.ui.analy.ErrorCacheUtils;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.utils.ConfigUtils;
import com.lh.ui.utils.Md5Utils;
import com.lh.ui.utils.RSAUtils;
import com.lh.ui.utils.SortUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTaskV2 {
    /**
     * Derives the prefix for every endpoint in this class: the domain from getConfigParam(1),
     * normalized by formatDomainHttps, followed by "/v2/", so changing that config value moves all
     * of them together.
     */
    private static String getV2BaseUrl(){
        return NdlhAPIHttpUtil.formatDomainHttps(NdlhAPICreatorbase.getConfigParam(1)) + "/v2/";
    }

    /**
     * The callback gets the HTTP layer's type and the raw body unchanged, so the caller parses it;
     * if building or encrypting the payload throws, nothing is sent and callback is not called.
     */
    public static void getLoginServerList(Context context, String accountId, String unionToken, final NdlhAPIHttp.CallBack callback){
        String url = getV2BaseUrl() + "User/GetLoginServerList.html";
        JSONObject data = new JSONObject();
        // A new random UUID per call goes into the encrypted payload as nonce, so two otherwise
        // identical requests produce different payloads.
        String nonce = UUID.randomUUID().toString();
        try {
            data.put("appId", NdlhAPICreatorbase.getAppId());
            data.put("platformId", NdlhAPICreatorbase.getPlatformId());
            data.put("subChannel", ConfigUtils.getSubChannelId(context));
            data.put("accountId", accountId);
            data.put("uniTokenId", unionToken);
            data.put("osType", "android");
            data.put("nonce", nonce);
            // params alternates names and values, so "Info" must be added directly before its
            // encoded value.
            byte[] encryData = NdlhAPICreatorbase.encrypt(data.toString());
            String URLEncodedData = NdlhAPICreatorbase.toURLEncoded(encryData);
            ArrayList<String> params = new ArrayList<String>();
            params.add("Info");
            params.add(URLEncodedData);
            new NdlhAPIHttp().postEncode(url, params, new NdlhAPIHttp.CallBack() {
                @Override
                public void onNet(int type, String data) {
                    if (callback != null) callback.onNet(type, data);
                }
            }, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Reports the server the player entered; the response is ignored and exceptions are swallowed,
     * so a null server just means no request is sent.
     */
    public static void updateLoginServer(Context context, GameServer server, String accountId, String unionToken){
        String url = getV2BaseUrl() + "User/ReportLoginServer.html";
        String nonce = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("appId", NdlhAPICreatorbase.getAppId());
            data.put("platformId", NdlhAPICreatorbase.getPlatformId());
            data.put("subChannel", ConfigUtils.getSubChannelId(context));
            data.put("osType", "android");
            data.put("accountId", accountId);
            data.put("serverId", server.getServerId());
            data.put("serverName", server.getServerName());
            data.put("uniTokenId", unionToken);
            data.put("nonce", nonce);
            byte[] encryData = NdlhAPICreatorbase.encrypt(data.toString());
            String URLEncodedData = NdlhAPICreatorbase.toURLEncoded(encryData);

            ArrayList<String> params = new ArrayList<String>();
            params.add("Info");
            params.add(URLEncodedData);
            new NdlhAPIHttp().postEncode(url, params, new NdlhAPIHttp.CallBack() {
                @Override
                public void onNet(int type, String data) {

                }
            }, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other calls, this payload is signed: the fields are joined in ASCII key order by
     * SortUtils, MD5-hashed, and the digest is RSA-encrypted with the embedded public key and
     * added as "Sign" before the whole object is encrypted; keys here are capitalized.
     */
    public static void requestUnionToken(final Context context, String platformId, String accountId, String appId, String sessionId, String sessionSecret, final NdlhAPIHttp.CallBack onTokenCallback){
        // TimeSpan is whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        long timeSpan = System.currentTimeMillis() / 1000;
        String nonce = UUID.randomUUID().toString();
        String sign = "";
        String URLEncodeData = "";
        JSONObject data = new JSONObject();
        String url = getV2BaseUrl() + "Token/Verify.html";
        try {
            data.put("PlatformId", platformId);
            data.put("AccountId", accountId);
            data.put("AppId", appId);
            data.put("SessionId", sessionId);
            data.put("SessionSecret", sessionSecret);
            data.put("TimeSpan", String.valueOf(timeSpan));
            data.put("Nonce", nonce);

            // The sorted string is built before "Sign" is added, so the signature covers only the
            // seven request fields.
            String unsign = SortUtils.getParamsAsciiAsc(data);
            String md5 = Md5Utils.getMD5(unsign);
            NdlhAPICreatorbase.myLog("requestUnionToken>>md5="+ md5);
            sign = RSAUtils.encrypt(md5, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
            data.put("Sign", sign);
            NdlhAPICreatorbase.myLog("requestUnionToken>>Sign=" + sign);
        } catch (Exception e) {
        }

        // Encryption sits outside the try, so a failure while signing still sends the request,
        // carrying the fields added before the failure and possibly no Sign.
        byte[] encryData = NdlhAPICreatorbase.encrypt(data.toString());
        URLEncodeData = NdlhAPICreatorbase.toURLEncoded(encryData);
        NdlhAPICreatorbase.myLog("requestUnionToken->>"+ url + "?Info=" + URLEncodeData);

        ArrayList<String> params = new ArrayList<String>();
        params.add("Info");
        params.add(URLEncodeData);

        // Marks the start of a token request; the callback later uploads the matching success or
        // fail event.
        SDKEventAnalyMgr.uploadGetUnionTokenEvent(context);
        final NdlhAPIHttp ndlhAPIHttp = new NdlhAPIHttp();
        // Used inside the callback as the URL key for ErrorCacheUtils.
        final String finalUrl = url;
        // The loading indicator shown here is hidden first thing in the callback, so it is
        // dismissed on every path through the response handling.
        NdlhAPICreatorbase.showLoading("",5);
        ndlhAPIHttp.postEncode(url, params, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int type, String data) {
                NdlhAPICreatorbase.myLog("requestUnionToken>>data:"+ data);
                NdlhAPICreatorbase.hideLoading();
                String token = "";
                String msg = "";
                int code = 0;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only code 1 counts as success; a body without "code" yields 0 and is handled
                    // as a failure.
                    code = jsonObject.optInt("code", 0);
                    token = jsonObject.optString("token", "");
                    msg = jsonObject.optString("message", "");
                } catch (Exception e) {
                    // An unparsable body becomes code -1 with a message chosen by the HTTP error
                    // code: 456 gives the server-busy text, anything else the check-network text.
                    code = -1;
                    msg = ndlhAPIHttp.getErrorCode() == 456 ? "服务器繁忙，请稍后再试" : "请求Token失败，请检查网络后重试";
                }
                if (code != 1) {
                    NdToast.showToast(context, msg, 1);
                }
                if (onTokenCallback != null) {
                    // The caller receives code as type, and data is the token only when code is 1,
                    // otherwise the message, so type must be checked before using data as a token.
                    onTokenCallback.onNet(code, code != 1 ? msg : token);
                }
                if (code == 1) {
                    SDKEventAnalyMgr.uploadGetUnionTokenSuccessEvent(context);
                } else {
                    // The fail event prefers the HTTP layer's error code and message when set,
                    // else the response's own; e.g. an HTTP 456 with an unparsable body reports
                    // 456, while a parsed code 3 with no HTTP error reports 3.
                    int errorCode = ndlhAPIHttp.getErrorCode() != 0 ? ndlhAPIHttp.getErrorCode() : code;
                    String errorMsg = !TextUtils.isEmpty(ndlhAPIHttp.getErrorMsg()) ? ndlhAPIHttp.getErrorMsg() : msg;
                    // The fail event is uploaded only when ErrorCacheUtils.isExpired returns true
                    // for this URL and message.
                    if (ErrorCacheUtils.isExpired(finalUrl,errorMsg)) {
                        SDKEventAnalyMgr.uploadGetUnionTokenFailEvent(context, errorCode, errorMsg);
                    }
                }
            }
        }, 0);
    }

    /**
     * Posts unencrypted "code" and "activity_id" to a path that includes the platform SDK name;
     * callback must be non-null, as it is called without a check.
     */
    public static void getActivityUrl(Context context, String unionToken, String activityId, final NdlhAPIHttp.CallBack callback) {
        ArrayList<String> params = new ArrayList<>();
        params.add("code");
        params.add(unionToken);
        params.add("activity_id");
        params.add(activityId);
        final String url = getV2BaseUrl() + NdlhAPICreatorbase.getPlatformSdkName() + "/get_activity_url.html";
        new NdlhAPIHttp().post(url, params, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int type, String data) {
                int code = 0;
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt and getString throw on a missing key, keeping whatever was read so
                    // far; e.g. {"code":1,"msg":"ok"} without "data" reaches the failure call as
                    // (1, "获取活动链接:ok").
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    String actUrl = jsonObject.getString("data");
                    // Success needs both code 1 and a non-empty "data"; callback then gets (1,
                    // url) and returns early.
                    if (code == 1 && !TextUtils.isEmpty(actUrl)) {
                        callback.onNet(1, actUrl);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any other outcome passes the parsed code (0 if never read) and the prefixed
                // message.
                callback.onNet(code, "获取活动链接:" + msg);
            }
        }, 0);
    }

    /**
     * Besides the arguments, it reads app id, platform id, account id and union token from
     * NdlhAPICreatorbase at call time; callback must be non-null.
     */
    public static void getOneTimeToken(String serverId, String serverName, String roleId, String roleName, String asAccountId,
                                       String accountSign, String gameSign, final NdlhAPIHttp.CallBack callback){
        JSONObject data = new JSONObject();
        try {
            data.put("appId", NdlhAPICreatorbase.getAppId());
            data.put("platformId", NdlhAPICreatorbase.getPlatformId());
            data.put("accountId", NdlhAPICreatorbase.getAccountId());
            data.put("asAccountId", asAccountId);
            data.put("uniTokenId", NdlhAPICreatorbase.getUnionSDKToken());
            data.put("roleId", roleId);
            data.put("roleName", roleName);
            data.put("serverName", serverName);
            data.put("serverId", serverId);
            data.put("accountSign", accountSign);
            data.put("gameSign", gameSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while filling the payload is only printed; whatever fields were added
        // are still encrypted and sent.
        byte[] encryData = NdlhAPICreatorbase.encrypt(data.toString());
        String URLEncodedData = NdlhAPICreatorbase.toURLEncoded(encryData);
        ArrayList<String> params = new ArrayList<String>();
        params.add("Info");
        params.add(URLEncodedData);


        String url = getV2BaseUrl() + "Oauth/GetCode.html";
        new NdlhAPIHttp().postEncode(url, params, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int type, String data) {

                int code = 0;
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    String onetimeToken = jsonObject.getString("data");
                    // Same rule as getActivityUrl: code 1 with a non-empty "data" yields (1,
                    // token); anything else falls through to the prefixed failure message.
                    if (code == 1 && !TextUtils.isEmpty(onetimeToken)) {
                        callback.onNet(1, onetimeToken);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onNet(code, "获取一次性token失败:" + msg);
            }
        }, 0);
    }

    /**
     * 查询用户实名状态
     *
     * @param context
     * @param sessionId    会话ID
     * @param clientData   客户端数据，原样上报
     * @param extData      扩展数据，为空时不上报
     * @param callBack     返回code、message及userRealNameState、expireIn、canLogin、expireTime数据
     */
    public static void checkUserRealName(final Context context, String sessionId, String clientData, String extData,final NdlhAPIHttp.CallBack callBack) {

        // This path has no controller segment, unlike the other endpoints.
        final String url = getV2BaseUrl() + "CheckUserRealName.html";
        JSONObject data = new JSONObject();
        try {
            data.put("AppId",NdlhAPICreatorbase.getAppId());
            // PlatformId goes out as a number here, so getPlatformId must return digits; a
            // NumberFormatException is not caught by the JSONException handler.
            data.put("PlatformId",Integer.parseInt(NdlhAPICreatorbase.getPlatformId()));
            data.put("AccountId",NdlhAPICreatorbase.getAccountId());
            data.put("SessionId",sessionId);
            data.put("SdkVersion", ConfigUtils.getChannelSdkVersion(context));
            data.put("SubChannel",ConfigUtils.getSubChannelId(context));
            data.put("ClientData",clientData);
            // ExtData is left out entirely when null or empty.
            if(!TextUtils.isEmpty(extData)){
                data.put("ExtData",extData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses DesEncrypt and the plain post call, unlike the other encrypted requests, which use
        // encrypt and postEncode.
        byte[] encryData = NdlhAPICreatorbase.DesEncrypt(data.toString());
        String posturl = NdlhAPICreatorbase.toURLEncoded(encryData);
        ArrayList<String> params = new ArrayList<String>();
        params.add("Info");
        params.add(posturl);
        NdlhAPICreatorbase.myLog("VerifiedCheckV2->url="+ url + ",data=" + data.toString());

        final NdlhAPIHttp ndlhAPIHttp = new NdlhAPIHttp();
        ndlhAPIHttp.post(url, params , new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int type, String data) {
                NdlhAPICreatorbase.myLog(NdlhAPICreatorbase.class.getSimpleName() + ">>VerifiedCheckV2->data:"+ data);
                int code = 0;

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    // Rewrites the server's fields into the shape documented above; e.g.
                    // {"result":1,"state":2,"canLogin":1} becomes code 1, message "", and data
                    // with userRealNameState 2, expireIn 0, canLogin 1, expireTime 0.
                    code = jsonObject.optInt("result", 0);
                    int state = jsonObject.optInt("state", 0);
                    int canLogin = jsonObject.optInt("canLogin",0);
                    String errorMSG = jsonObject.optString("errorMsg");
                    int expireIn = jsonObject.optInt("expireIn",0);
                    int expireTime = jsonObject.optInt("expireTime",0);

                    JSONObject DATAs = new JSONObject();
                    DATAs.put("code",code);
                    DATAs.put("message",errorMSG);
                    JSONObject objects = new JSONObject();
                    objects.put("userRealNameState",state);
                    objects.put("expireIn",expireIn);
                    objects.put("canLogin", canLogin);
                    objects.put("expireTime",expireTime);
                    DATAs.put("data",objects);
                    // type is SUCCESS whenever the body parses, even if result reports a failure,
                    // so the caller must read "code" inside the JSON.
                    callBack.onNet(RequestConstant.SUCCESS,DATAs.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("code", RequestConstant.COMMON_FAIL);
                        jsonObject.put("message", "登录失败，请检查网络后重试");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // For an unparsable body, the reported code and message come from
                    // RequestConstant helpers given the HTTP object, code (0 unless "result" was
                    // read) and the default login-failure text.
                    callBack.onNet(RequestConstant.getFormatCode(ndlhAPIHttp, code),
                            RequestConstant.getFormatMsg(ndlhAPIHttp, "登录失败，请检查网络后重试"));
                }
            }
        }, 10);
    }
}
