/*
 * Sends this SDK's server requests: loading the privacy protocol and checking it for changes,
 * verifying a union token, fetching a one-time code, looking up license and notice text,
 * registering the device, creating a channel order and checking real-name status. Most public
 * methods put their parameters in a JSONObject, encrypt it with NdlhAPICreatorbase.encrypt or
 * DesEncrypt, URL-encode the bytes and post them as one name/value pair through a new NdlhAPIHttp.
 * An anonymous CallBack then parses the JSON reply and passes a reduced result to the caller's
 * CallBack. The token, code and device requests also sign their parameters: they sort them with
 * SortUtils, take an MD5 digest and pass it through RSAUtils.encrypt. Protocol loading and the
 * change check share a modification time cached in SPSecuredUtils, and the device and order
 * requests first collect device IDs and a device token through nested BaseExtraMethodImpl
 * callbacks.
 */
package com.lh.ndlhapi.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ndlhapi.BaseExtraMethodImpl;
import com.lh.ndlhapi.NdlhAPICreatorbase;
import com.lh.ndlhapi.NdlhAPIHttp;
import com.lh.ndlhapi.NdlhSignUtils;
import com.lh.ndlhapi.PhoneUtils;
import com.lh.ndlhapi.SDKEventAnalyMgr;
import com.lh.ndlhapi.entity.UnionOrderInfo;
import com.lh.ui.NdlhUi;
import com.lh.ui.analy.ErrorCacheUtils;
import com.lh.ui.net.Constant;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.permission.PermissionHelper;
import com.lh.ui.plugin.HFPlugin;
import com.lh.ui.utils.ConfigUtils;
import com.lh.ui.utils.Md5Utils;
import com.lh.ui.utils.RSAUtils;
import com.lh.ui.utils.SortUtils;
import com.nd.analytics.common.utils.SPSecuredUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTaskV1 {
    /**
     * Path for the one-time code request in getOneTimeToken, appended to the HTTPS form of
     * NdlhAPICreatorbase.s_serverName.
     */
    public static final String URL_UNION_CODE = "/Oauth/GetCode.html";
    /**
     * Path for requestUnionToken, built on the same host as URL_UNION_CODE.
     */
    public static final String URL_UNION_TOKEN = "/Token/Verify.html";
    /**
     * Path for checkUserRealName, appended to Constant.HOST_FROM_CHANNEL_CONFIG rather than to the
     * union server host.
     */
    public static final String URL_VERIFIED_CHECK_V2 = "/CheckUserRealName.html";

    /**
     * Relative path with no leading slash, appended directly to Constant.UNISDK_JSDK_HOST by both
     * getProtocolContent and checkProtocolModified, so that host value must end with its own
     * separator.
     */
    public static final String PROTOCOL_DATA_URL = "clientprotocol/protocolData";

    /**
     * 隐私协议加载
     */
    public static void getProtocolContent(final Context context, final NdlhAPIHttp.CallBack callback) {
        String url = Constant.UNISDK_JSDK_HOST + PROTOCOL_DATA_URL;

        // Flat list that alternates name and value, so each parameter needs two add calls in that
        // order: the name first, then its value.
        ArrayList<String> nameValuePairs = new ArrayList<>();

        // If reading the IDs or encrypting fails, the exception is only printed, and the request
        // is still posted with whatever pairs were added before the failure.
        try {
            String platformId = NdlhAPICreatorbase.getPlatformId();
            String appId = NdlhAPICreatorbase.getAppId();
            String subChannelId = ConfigUtils.getSubChannelId(context);

            JSONObject infoJson = new JSONObject();
            infoJson.put("platformId", platformId);
            infoJson.put("appId", appId);
            infoJson.put("subChannelId", subChannelId);

            nameValuePairs.add("info");
            // The info object is DES-encrypted and URL-encoded, and it is the only parameter the
            // protocol endpoint receives.
            nameValuePairs.add(NdlhAPICreatorbase.toURLEncoded(NdlhAPICreatorbase.DesEncrypt(infoJson.toString())));

        } catch (Exception e) {
            e.printStackTrace();
        }

        NdlhAPIHttp HT = new NdlhAPIHttp();
        // The loading indicator is closed by hideLoading as the first step of the reply handler,
        // whatever the outcome.
        NdlhAPICreatorbase.showLoading("", 5000);
        String finalUrl = url;
        HT.postEncode(finalUrl, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int code, String data) {
                NdlhAPICreatorbase.hideLoading();
                String msg = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    int resultCode = obj.optInt("code", 0);
                    msg = obj.optString("msg", "");
                    JSONObject dataJson = obj.optJSONObject("data");

                    // Success needs both the success code and a data object. Any other reply, or a
                    // parse exception, falls through to the local fallback below.
                    if (resultCode == RequestConstant.SUCCESS && dataJson != null) {
                        String protocolContext = dataJson.optString("protocolContext", "");
                        long lastModifyTime = dataJson.optLong("lastModifyTime", 0);

                        // This stored time is the value checkProtocolModified later compares with
                        // the server's. For example, storing 1650 and later reading 1650 from the
                        // server gives "false".
                        SPSecuredUtils.putLong(context, "unisdk_procotol_modifytime", "modifytime", lastModifyTime);

                        if (callback != null) {
                            callback.onNet(RequestConstant.SUCCESS, protocolContext);
                        }
                        // Returning here skips the fallback, so the caller receives exactly one
                        // callback per request.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = e.getMessage();
                }

                // msg holds the server's msg text, or the exception message if the reply could not
                // be parsed.
                Log.e(RequestTaskV1.class.getSimpleName(), "隐私协议加载失败，使用本地隐私协议：msg:" + msg);

                // Resetting the cache to 0 means the next checkProtocolModified reports a change
                // whenever the server's lastModifyTime is nonzero, so the remote text is fetched
                // again later.
                SPSecuredUtils.putLong(context, "unisdk_procotol_modifytime", "modifytime", 0L);

                String localContent = ConfigUtils.getLocalContent(context);
                // The fallback still reports SUCCESS, so the code does not tell the caller whether
                // the content is remote or local.
                callback.onNet(RequestConstant.SUCCESS, localContent);
            }
        }, 0);
    }

    /**
     * 检查隐私协议更新
     */
    public static void checkProtocolModified(final Context context, final NdlhAPIHttp.CallBack callback) {
        // Sends the same request as getProtocolContent but uses only lastModifyTime from the
        // reply, leaving the cached value unchanged.
        String url = Constant.UNISDK_JSDK_HOST + PROTOCOL_DATA_URL;

        ArrayList<String> nameValuePairs = new ArrayList<>();
        try {
            String platformId = NdlhAPICreatorbase.getPlatformId();
            String appId = NdlhAPICreatorbase.getAppId();
            String subChannelId = ConfigUtils.getSubChannelId(context);

            JSONObject infoJson = new JSONObject();
            infoJson.put("platformId", platformId);
            infoJson.put("appId", appId);
            infoJson.put("subChannelId", subChannelId);

            nameValuePairs.add("info");
            nameValuePairs.add(NdlhAPICreatorbase.toURLEncoded(NdlhAPICreatorbase.DesEncrypt(infoJson.toString())));

        } catch (Exception e) {
            e.printStackTrace();
        }
        NdlhAPICreatorbase.showLoading("", 5000);
        new NdlhAPIHttp().postEncode(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int code, String data) {
                NdlhAPICreatorbase.hideLoading();
                String msg = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    int resultCode = obj.optInt("code", 0);
                    msg = obj.optString("msg", "");
                    JSONObject dataJson = obj.optJSONObject("data");

                    if (resultCode == RequestConstant.SUCCESS && dataJson != null) {
                        long lastModifyTime = dataJson.optLong("lastModifyTime", 0);

                        //缓存的
                        long lastModifyTimeCached = SPSecuredUtils.getLong(context, "unisdk_procotol_modifytime", "modifytime", 0L, false);
                        // Any difference counts as an update, not only a newer time. For example,
                        // cached 0 against server 1650 gives true, and 1650 against 1650 gives
                        // false.
                        boolean needUpdate = lastModifyTimeCached != lastModifyTime;
                        NdlhAPICreatorbase.myLog("lastModifyTime:" + lastModifyTime + "   lastModifyTimeCached:" + lastModifyTimeCached);
                        // The boolean is passed as the string "true" or "false", and the code is
                        // always SUCCESS.
                        callback.onNet(RequestConstant.SUCCESS, needUpdate + "");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = e.getMessage();
                }

                NdlhAPICreatorbase.myLog("检查隐私协议是否有更新失败，msg:" + msg);
                // Any failure reports no update, so the cached protocol stays in use until a later
                // check succeeds.
                callback.onNet(RequestConstant.SUCCESS, "false");
            }
        }, 0);
    }


    /**
     * 校验UnionToken
     */
    public static void requestUnionToken(final Context context, String PlatformId, String AccountId, String AppId,
                                         String SessionId, String SessionSecret, final NdlhAPIHttp.CallBack t_callback) {
        // Seconds since the epoch. TimeSpan and the random Nonce are both included in the signed
        // parameters, so no two requests carry identical signed content.
        final String TimeSpan = String.valueOf(System.currentTimeMillis() / 1000L);
        final String Nonce = UUID.randomUUID().toString();
        String infoParams = "";
        ArrayList<String> nameValuePairs = new ArrayList<String>();
        JSONObject params = new JSONObject();
        // formatDomainHttps turns the stored server name into an HTTPS base URL, and the verify
        // path is then appended to it.
        String url = NdlhAPIHttpUtil.formatDomainHttps(NdlhAPICreatorbase.s_serverName) + RequestTaskV1.URL_UNION_TOKEN;

        try {
            params.put("PlatformId", PlatformId);
            params.put("AccountId", AccountId);
            params.put("AppId", AppId);
            params.put("SessionId", SessionId);
            params.put("SessionSecret", SessionSecret);
            params.put("TimeSpan", TimeSpan);
            params.put("Nonce", Nonce);

            // Signing steps: sort the parameters by key in ASCII order, take the MD5 of that
            // string, then pass the digest with the fixed string argument to RSAUtils.encrypt.
            // Sign is added afterwards, so it is not itself part of the signed text.
            infoParams = SortUtils.getParamsAsciiAsc(params);
            String md5Params = Md5Utils.getMD5(infoParams);
            NdlhAPICreatorbase.myLog("requestUnionToken>>md5=" + md5Params);
            String sign = RSAUtils.encrypt(md5Params, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
            // If any step above throws, the empty catch leaves params without Sign, and the
            // request is still sent.
            params.put("Sign", sign);
            NdlhAPICreatorbase.myLog("requestUnionToken>>Sign=" + sign);

        } catch (Exception e) {
        }

        // This request uses NdlhAPICreatorbase.encrypt, while getOneTimeToken uses DesEncrypt. The
        // parameter name here is the capitalised "Info".
        byte[] info = NdlhAPICreatorbase.encrypt(params.toString());
        final String TmpInfo = NdlhAPICreatorbase.toURLEncoded(info);

        NdlhAPICreatorbase.myLog("requestUnionToken->>" + url + "?Info=" + TmpInfo);

        nameValuePairs.add("Info");
        nameValuePairs.add(TmpInfo);

        final String finalUrl = url;
        // The request event is uploaded before sending, so it is recorded even when the network
        // call later fails.
        SDKEventAnalyMgr.uploadGetUnionTokenEvent(context);
        final NdlhAPIHttp HT = new NdlhAPIHttp();
        NdlhAPICreatorbase.showLoading("", 5);
        HT.postEncode(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int code, String data) {
                String retUnionToken = "";
                NdlhAPICreatorbase.myLog("requestUnionToken>>data:" + data);
                NdlhAPICreatorbase.hideLoading();
                // These defaults survive when the reply cannot be parsed. For example, an empty
                // reply throws JSONException, so the caller gets -1 and the network-error message.
                int resCode = -1;
                String resMsg = "请求Token失败，请检查网络后重试";
                try {
                    JSONObject j_root = new JSONObject(data);
                    resCode = j_root.optInt("code", 0);
                    retUnionToken = j_root.optString("token", "");
                    resMsg = j_root.optString("message", "");

                } catch (Exception e) {
                    // HTTP error 456 from NdlhAPIHttp replaces the default message with a
                    // server-busy message.
                    if (HT.getErrorCode() == 456) {
                        resMsg = "服务器繁忙，请稍后再试";
                    }
                }


                // A code of 1 means success for this endpoint. Every other code, including the -1
                // default, shows the message as a long toast.
                if (resCode != 1) {
                    NdToast.showToast(context, resMsg, Toast.LENGTH_LONG);
                }

                if (t_callback != null) {
                    // On success the caller receives the token; otherwise it receives the message
                    // text, with the raw code in both cases.
                    t_callback.onNet(resCode, resCode == 1 ? retUnionToken : resMsg);
                }

                if (resCode == 1) {
                    SDKEventAnalyMgr.uploadGetUnionTokenSuccessEvent(context);
                } else {
                    int errorCode = 0;
                    String errorMsg = "";
                    // For the failure event, the HTTP error from NdlhAPIHttp takes priority over
                    // the server's values. For example, HT code 0 with server code 3 reports 3,
                    // while HT code 456 reports 456.
                    if (HT.getErrorCode() != 0) {
                        errorCode = HT.getErrorCode();
                    } else {
                        errorCode = resCode;
                    }

                    if (!TextUtils.isEmpty(HT.getErrorMsg())) {
                        errorMsg = HT.getErrorMsg();
                    } else {
                        errorMsg = resMsg;
                    }

                    // The failure event is uploaded only when ErrorCacheUtils.isExpired returns
                    // true for this URL and message.
                    if (ErrorCacheUtils.isExpired(finalUrl, errorMsg)) {
                        SDKEventAnalyMgr.uploadGetUnionTokenFailEvent(context, errorCode, errorMsg);
                    }
                }
            }
        }, 0);
    }


    /**
     * Unlike requestUnionToken, appId, platformId, accountId and the union token are read from
     * NdlhAPICreatorbase. Only the server, role, sub-account and the two sign values come from the
     * arguments. The result is delivered through t_callback.
     */
    public static void getOneTimeToken(final Context context, String ServerId, String ServerName, String RoleId, String RoleName,
                                       String AsAccountId, String accountSign, String gameSign, final NdlhAPIHttp.CallBack t_callback) {

        ArrayList<String> nameValuePairs = new ArrayList<>();
        JSONObject params = new JSONObject();
        String url = NdlhAPIHttpUtil.formatDomainHttps(NdlhAPICreatorbase.s_serverName) + RequestTaskV1.URL_UNION_CODE;

        String infoParams = "";
        try {
            params.put("appId", NdlhAPICreatorbase.getAppId());
            params.put("platformId", NdlhAPICreatorbase.getPlatformId());
            params.put("accountId", NdlhAPICreatorbase.getAccountId());
            params.put("asAccountId", AsAccountId);
            params.put("uniTokenId", NdlhAPICreatorbase.getUnionSDKToken());
            params.put("roleId", RoleId);
            params.put("roleName", RoleName);
            params.put("serverName", ServerName);
            params.put("serverId", ServerId);
            params.put("accountSign", accountSign);
            params.put("gameSign", gameSign);

            // Uses the same sort, MD5 and RSAUtils signing scheme as requestUnionToken, but with
            // lowercase keys and without a timestamp or nonce.
            infoParams = SortUtils.getParamsAsciiAsc(params);

            String md5Params = Md5Utils.getMD5(infoParams);

            NdlhAPICreatorbase.myLog("requestUnionCode>>md5=" + md5Params);
            String sign = RSAUtils.encrypt(md5Params, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
            params.put("Sign", sign);
            NdlhAPICreatorbase.myLog("requestUnionCode>>" + infoParams + "&Sign=" + sign);

        } catch (Exception e) {
        }

        // DES encryption here, unlike the encrypt call in requestUnionToken. The server must
        // decrypt each endpoint with its matching scheme.
        byte[] info = NdlhAPICreatorbase.DesEncrypt(params.toString());
        String tmpInfo = NdlhAPICreatorbase.toURLEncoded(info);
        NdlhAPICreatorbase.myLog("requestUnionCode->>" + url + "?Info=" + tmpInfo);

        final String finalUrl = url;
        nameValuePairs.add("Info");
        nameValuePairs.add(tmpInfo);
        SDKEventAnalyMgr.uploadGetUnionCodeEvent(context);
        final NdlhAPIHttp HT = new NdlhAPIHttp();
        NdlhAPICreatorbase.showLoading("", 5);

        HT.postEncode(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int code, String data) {
                String retUnionCode = "";
                NdlhAPICreatorbase.myLog("requestUnionCode>>data:" + data);
                NdlhAPICreatorbase.hideLoading();
                int resCode = -1;
                String resMsg = "请求Token失败，请检查网络后重试";
                try {
                    JSONObject j_root = new JSONObject(data);
                    resCode = j_root.optInt("code", 0);
                    // The code arrives in "data" and the message in "msg", not in the "token" and
                    // "message" fields read by requestUnionToken.
                    retUnionCode = j_root.optString("data", "");
                    resMsg = j_root.optString("msg", "");
                } catch (Exception e) {
                    if (HT.getErrorCode() == 456) {
                        resMsg = "服务器繁忙，请稍后再试";
                    }
                }
                if (resCode != 1) {
                    // A toast is skipped when the server's message is empty. The default message
                    // is replaced by whatever "msg" holds, including an empty string.
                    if (!TextUtils.isEmpty(resMsg)) {
                        NdToast.showToast(context, resMsg, Toast.LENGTH_LONG);
                    }
                }

                if (t_callback != null) {
                    t_callback.onNet(resCode, resCode == 1 ? retUnionCode : resMsg);
                }

                // Success and failure events follow the same rules as in requestUnionToken,
                // including the HT-first choice of code and message.
                if (resCode == 1) {
                    SDKEventAnalyMgr.uploadGetUnionCodeSuccessEvent(context);
                } else {
                    int errorCode = 0;
                    String errorMsg = "";
                    if (HT.getErrorCode() != 0) {
                        errorCode = HT.getErrorCode();
                    } else {
                        errorCode = resCode;
                    }

                    if (!TextUtils.isEmpty(HT.getErrorMsg())) {
                        errorMsg = HT.getErrorMsg();
                    } else {
                        errorMsg = resMsg;
                    }

                    if (ErrorCacheUtils.isExpired(finalUrl, errorMsg)) {
                        SDKEventAnalyMgr.uploadGetUnionCodeFailEvent(context, errorCode, errorMsg);
                    }
                }
            }
        }, 0);
    }


    /**
     * 请求版号信息
     */
    public static void requestAuthor(final Context context, String platformId, String appId, final String action, final NdlhAPIHttp.CallBack callback) {
        String packageName = context.getPackageName();

        int gameVersion = 0;
        try {
            // Falls back to version 0 when the package cannot be found, so the request is still
            // sent.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            gameVersion = info != null ? info.versionCode : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            gameVersion = 0;
        }
        String url = Constant.UNISDK_AUTHOR_API_HOST + "/jsdk/clientAuthor/authorData";

        JSONObject jo = new JSONObject();
        try {
            jo.put("os", 2);
            jo.put("appId", appId);
            // A non-numeric platformId throws here, and the empty catch leaves jo with only os and
            // appId. The request is still sent without action, package or version fields.
            jo.put("platformId", Integer.parseInt(platformId));
            jo.put("action", action);
            jo.put("packageName", packageName);
            jo.put("gameVersion", gameVersion);
            jo.put("sdkVersion", 1);
        } catch (Exception e) {
        }

        // Encrypted with encrypt rather than DesEncrypt and sent as the lowercase "info".
        byte[] info = NdlhAPICreatorbase.encrypt(jo.toString());
        String tmpInfo = NdlhAPICreatorbase.toURLEncoded(info);
        NdlhAPICreatorbase.myLog("requestAuthor->>params:" + jo.toString());
        NdlhAPICreatorbase.myLog("requestAuthor->>" + url + "?info=" + tmpInfo);

        ArrayList<String> nameValuePairs = new ArrayList<>();
        nameValuePairs.add("info");
        nameValuePairs.add(tmpInfo);

        NdlhAPICreatorbase.showLoading("", 5);
        new NdlhAPIHttp().postEncode(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int code, String result) {
                NdlhAPICreatorbase.myLog("requestAuthor->>result:" + result);
                NdlhAPICreatorbase.hideLoading();
                // An empty reply, a failure code, an empty data array or a parse error all end at
                // the final callback with an empty string.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject retJson = new JSONObject(result);
                        int resCode = retJson.optInt("code", 0);
                        JSONArray dataArr = retJson.optJSONArray("data");

                        if (resCode == 1 && dataArr != null && dataArr.length() > 0) {
                            String data = "";
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject obj = dataArr.getJSONObject(i);
                                // 权限判断
                                String permissionCode = obj.optString("permissonCode", "");
                                if (!TextUtils.isEmpty(permissionCode)) {
                                    // An entry is skipped only when every listed permission is
                                    // already granted. For example, "A, B" with both granted gives
                                    // count 2, which equals the length 2, so the entry is skipped.
                                    // If B is missing, the count is 1 and the entry is shown.
                                    String[] permissions = permissionCode.split(",");
                                    int count = 0;
                                    for (String permission : permissions) {
                                        // Spaces around each name are trimmed, so lists such as
                                        // "A, B" check the right permission names.
                                        boolean flag = PermissionHelper.checkSelfPermission(context, permission.trim());
                                        if (flag) {
                                            count++;
                                        }
                                    }
                                    if (count == permissions.length) {
                                        continue;
                                    }
                                }

                                // Entries are joined with newlines, and the first entry has no
                                // leading newline.
                                if (data.length() > 0) {
                                    data += "\n";
                                }
                                // Each line reads authorName, a full-width colon, then authorDes.
                                // A missing field is written as an empty string.
                                data += obj.optString("authorName", "") + "：" + obj.optString("authorDes", "");
                            }

                            JSONObject joLast = new JSONObject();
                            joLast.put(action, data);

                            // The caller receives the HTTP callback code, not the server's
                            // resCode. The text can be empty if every entry was skipped for
                            // granted permissions.
                            callback.onNet(code, data);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onNet(code, "");
            }
        }, 0);
    }


    /**
     * 版本信息
     */
    @Deprecated
    public static void getClientNotice(Context context, boolean unUse, String platformId, String appId, String subChannelId, NdlhAPIHttp.CallBack callback) {
        // Kept for older callers: the boolean is ignored and the call is passed on to the overload
        // below.
        RequestTaskV1.getClientNotice(context, platformId, appId, subChannelId, callback);
    }


    /**
     * 版号信息
     */
    public static void getClientNotice(Context context, String platformId, String appId, String subChannelId, final NdlhAPIHttp.CallBack callback) {
        String url = Constant.UNISDK_AUTHOR_API_HOST + "/jsdk/clientNotice/notice";

        JSONObject jo = new JSONObject();
        try {
            jo.put("appId", appId);
            // As in requestAuthor, a non-numeric platformId leaves only appId in the request,
            // because later puts are skipped.
            jo.put("platformId", Integer.parseInt(platformId));
            // The key is sent exactly as "subCharnelId", and the server reads it under that
            // spelling.
            jo.put("subCharnelId", subChannelId);
            jo.put("osType", 0);
        } catch (Exception e) {
        }

        byte[] info = NdlhAPICreatorbase.encrypt(jo.toString());
        String tmpInfo = NdlhAPICreatorbase.toURLEncoded(info);
        NdlhAPICreatorbase.myLog("getClientNotice->>params:" + jo.toString());
        NdlhAPICreatorbase.myLog("getClientNotice->>" + url + "?info=" + tmpInfo);

        ArrayList<String> nameValuePairs = new ArrayList<>();
        nameValuePairs.add("info");
        nameValuePairs.add(tmpInfo);

        NdlhAPICreatorbase.showLoading("", 5);

        new NdlhAPIHttp().postEncode(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int i, String result) {
                NdlhAPICreatorbase.hideLoading();
                NdlhAPICreatorbase.myLog("getClientNotice->>result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject retJson = new JSONObject(result);
                        int resCode = retJson.optInt("code", 0);
                        JSONObject data = retJson.optJSONObject("data");

                        // Only the "notice" string from the data object is returned. Any other
                        // case returns an empty string with the same code.
                        if (resCode == 1 && data != null) {
                            String notice = data.optString("notice", "");
                            callback.onNet(i, notice);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onNet(i, "");
            }
        }, 0);

    }


    /**
     * 版号包信息
     */
    public static void initDeviceInfo(Context context, NdlhAPIHttp.CallBack callBack) {

        // The steps run in a chain: device IDs, then the hot-update lookup, then the device token,
        // then the init post, the caller's callback and finally push-token registration. Nothing
        // is posted until both device callbacks have fired.
        BaseExtraMethodImpl.getDeviceID(context, null, new ExtraMethodCallback() {
            @Override
            public void onResult(Bundle bundle) {
                // Missing values default to empty strings, so later puts and signing never see
                // null here.
                final String imei = bundle.getString("imei", "");
                final String oaid = bundle.getString("oaid", "");
                final String unionDeviceId = bundle.getString("unionDeviceId", "");
                final String androidId = bundle.getString("androidId", "");
                final String platformId = NdlhAPICreatorbase.getPlatformId();
                final String appId = NdlhAPICreatorbase.getAppId();

                //热更新信息
                HFPlugin.getInstance().getPatchAndPluginInfo(context, appId, platformId, unionDeviceId);

                BaseExtraMethodImpl.getDeviceToken(context, null, new ExtraMethodCallback() {
                    @Override
                    public void onResult(Bundle bundle) {
                        final String token = bundle.getString("token", "");
                        String url = Constant.UNISDK_AUTHOR_API_HOST + "/jsdk/deviceInfo/init";
                        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                        String nonce = UUID.randomUUID().toString();
                        byte[] info = null;
                        JSONObject jo = new JSONObject();
                        try {
                            // The business ID is read from the manifest meta-data key
                            // "nedevice_app_id".
                            String businessId = ConfigUtils.getMetaData(context, "nedevice_app_id");
                            jo.put("appId", appId);
                            jo.put("businessId", businessId);
                            jo.put("deviceId", unionDeviceId);
                            jo.put("osType", 2);
                            jo.put("platformId", Integer.parseInt(platformId));
                            jo.put("token", token);
                            jo.put("timestamp", timestamp);
                            jo.put("nonce", nonce);
                            // extData is a nested JSON string built by getDeviceExtra, and it is
                            // part of the signed content.
                            jo.put("extData", getDeviceExtra(context, imei, oaid, androidId));

                            {
                                // Signs every field above, extData included, using the same scheme
                                // as requestUnionToken. The lowercase "sign" is added last, so it
                                // is not part of its own input.
                                String InfoParams = SortUtils.getParamsAsciiAsc(jo);
                                String md5Params = Md5Utils.getMD5(InfoParams);
                                String sign = RSAUtils.encrypt(md5Params, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
                                jo.put("sign", sign);
                            }
                        } catch (Exception e) {
                        }

                        // If building jo failed partway, the partially filled object is still
                        // encrypted and sent.
                        info = NdlhAPICreatorbase.DesEncrypt(jo.toString());
                        String tmpInfo = NdlhAPICreatorbase.toURLEncoded(info);
                        ArrayList<String> nameValuePairs = new ArrayList<String>();
                        nameValuePairs.add("info");
                        nameValuePairs.add(tmpInfo);
                        new NdlhAPIHttp().postEncode(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
                            @Override
                            public void onNet(int code, String result) {
                                Log.d("RequestTask", "initDeviceInfo->>result=" + result);
                                if (null != callBack) {
                                    // Always reports SUCCESS with an empty string, whatever the
                                    // server returned. The callback only signals that the request
                                    // has finished.
                                    callBack.onNet(RequestConstant.SUCCESS, "");
                                }

                                // 消息推送
                                NdlhUi.pushNotifyToken(context, platformId, appId, "", "", oaid);
                            }
                        }, 0);
                    }
                });
            }
        });


    }

    /**
     * Returns null when context is null or reading the signature throws. In createOrder, a null
     * value leaves packageSign out of the JSON.
     */
    private static String getPackageSign(Context context) {
        String sign = null;
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                sign = NdlhSignUtils.getSign(context, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sign;
    }

    /**
     * 获取渠道订单号
     *
     * @param context        Context
     * @param extraData      透传参数
     * @param realNameStatus 实名状态
     */
    public static void createOrder(final Context context, String extraData, final String realNameStatus, final UnionOrderInfo orderInfo, final NdlhAPIHttp.CallBack callBack) {

        // Works in two stages. The device data and extraData are combined into the payDataExt
        // string, then the order is built once the device token arrives and is posted to the
        // channel host.
        BaseExtraMethodImpl.getDeviceID(context, null, new ExtraMethodCallback() {
            @Override
            public void onResult(Bundle bundle) {
                // These reads have no default, so missing entries are null. org.json's put with a
                // null value removes the key, so such IDs are left out of payDataExt.
                String imei = bundle.getString("imei");
                String oaid = bundle.getString("oaid");
                String unionDeviceId = bundle.getString("unionDeviceId");
                String androidId = bundle.getString("androidId");

                JSONObject jo = new JSONObject();
                try {
                    String subChannelId = ConfigUtils.getSubChannelId(context);
                    String packageSign = getPackageSign(context);
                    String deviceId = PhoneUtils.getDeviceId(context);

                    jo.put("subChannel", subChannelId);
                    jo.put("packageSign", packageSign);
                    jo.put("uniqueIdentifier", deviceId);//移动端设备唯一标识码
                    jo.put("uniqueVendorIdentifier", "");//IOS 厂商标识
                    // A non-numeric realNameStatus throws and skips the puts after it, leaving out
                    // adChannelId and the device IDs.
                    jo.put("realNameStatus", Integer.parseInt(realNameStatus));


                    jo.put("adChannelId", NdlhAPICreatorbase.getAdChannelId());
                    jo.put("uniDeviceId", unionDeviceId); // UniSDK设备标识
                    jo.put("imei", imei);
                    jo.put("oaid", oaid);
                    jo.put("androidId", androidId);
                } catch (Exception e) {
                }

                try {
                    // extraData keys are merged over the device fields and replace same-named
                    // keys. For example, extraData {"imei":"x"} replaces the device imei. Invalid
                    // JSON throws before any key is merged.
                    if (!TextUtils.isEmpty(extraData)) {
                        JSONObject extraJo = new JSONObject(extraData);
                        Iterator<String> keys = extraJo.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            jo.put(key, extraJo.get(key));
                        }
                    }
                } catch (Exception e) {
                }

                // The whole object is sent as a string value inside the order JSON, not as a
                // nested object.
                final String payDataExt = jo.toString();

                BaseExtraMethodImpl.getDeviceToken(context, null, new ExtraMethodCallback() {
                    @Override
                    public void onResult(Bundle bundle) {

                        String token = bundle.getString("token", "");
                        String businessId = ConfigUtils.getMetaData(context, "nedevice_app_id");

                        // This new jo shadows the outer one. The outer object survives only as the
                        // payDataExt string.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("osType", 2);
                            jo.put("appId", NdlhAPICreatorbase.getAppId());
                            jo.put("platformId", Integer.parseInt(NdlhAPICreatorbase.getPlatformId()));
                            jo.put("thirdAccountId", NdlhAPICreatorbase.getAccountId());//玩家在UniSDK平台关联的账号Id
                            jo.put("serverId", orderInfo.ServerId);//玩家选择登录的游戏服务器ID
                            jo.put("roleId", orderInfo.RoleId);//游戏内角色ID
                            jo.put("goodsCount", orderInfo.Total);//订单购买产品的总数量
                            jo.put("goodsInfo", orderInfo.ProductDesc);//订单中产品描述
                            jo.put("orderAmount", orderInfo.Amount);//订单总金额
                            //单个商品的价格
                            jo.put("productPrice", orderInfo.Total > 0 ? orderInfo.Amount / orderInfo.Total : orderInfo.Amount);//订单中产品单价

                            jo.put("productId", orderInfo.ProductId);//游戏方的产品ID
                            jo.put("productName", orderInfo.ProductName);
                            jo.put("customData", orderInfo.CustomData);//SDK支付结果回调的自定义数
                            jo.put("packageName", context.getPackageName());// 设备信息/包名
                            jo.put("platformSdkVersion", ConfigUtils.getChannelSdkVersion(context));// 设备信息/SDK版本
                            jo.put("osVersion", Build.VERSION.RELEASE);// 设备信息/手机系统版本
                            jo.put("mobileModel", Build.MODEL); //设备信息/手机型号
                            jo.put("outOrderCode", orderInfo.OutOrderCode);//商户订单号
                            jo.put("payDataExt", payDataExt);// 透传信息/设备标识
                            jo.put("dfToken", token);//getDeviceToken返回的token值
                            jo.put("dfBusiness", businessId);//每个游戏对应
                            // asAccountId is only included for sub-channel accounts that have a
                            // non-empty ID.
                            if (!TextUtils.isEmpty(orderInfo.AsAccountId)) {
                                jo.put("asAccountId", orderInfo.AsAccountId);//子渠道用户的ID
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        byte[] info = NdlhAPICreatorbase.DesEncrypt(jo.toString());
                        String tmpInfo = NdlhAPICreatorbase.toURLEncoded(info);

                        ArrayList<String> nameValuePairs = new ArrayList<String>();
                        nameValuePairs.add("OrderInfo");
                        nameValuePairs.add(tmpInfo);

                        // Orders go to the channel-config host through post rather than
                        // postEncode, under the parameter name "OrderInfo".
                        String url = Constant.HOST_FROM_CHANNEL_CONFIG + "/Order/Create.html";
                        SDKEventAnalyMgr.uploadRechargeEvent(context, orderInfo);
                        NdlhAPICreatorbase.showLoading("", 5);
                        new NdlhAPIHttp().post(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
                            @Override
                            public void onNet(int code, String response) {
                                NdlhAPICreatorbase.hideLoading();
                                try {
                                    JSONObject result = new JSONObject(response);
                                    String ResultCode = result.optString("ResultCode");
                                    String Data = result.optString("Data");
                                    String Msg = result.optString("Msg");
                                    JSONObject PreData = result.optJSONObject("PreData");
                                    String PayNotifyUrl = result.optString("PayNotifyUrl", "");
                                    // "K" is this endpoint's success marker. The reply is
                                    // repackaged into the same code, message and data shape used
                                    // elsewhere.
                                    if ("K".equals(ResultCode)) {
                                        JSONObject resultObj = new JSONObject();
                                        resultObj.put("code", RequestConstant.SUCCESS);
                                        resultObj.put("message", Msg);
                                        JSONObject dataObj = new JSONObject();
                                        dataObj.put("orderCode", Data);
                                        dataObj.put("PayNotifyUrl", PayNotifyUrl);
                                        resultObj.put("data", dataObj);
                                        //处理预支付流程
                                        if (PreData != null && PreData.optInt("code", 0) == 1) {
                                            JSONObject preJson = PreData.optJSONObject("data");
                                            if (preJson != null && preJson.has("PreOrderSign")) {
                                                dataObj.put("preOrderSign", preJson.optString("PreOrderSign"));
                                            }
                                        }
                                        callBack.onNet(RequestConstant.SUCCESS, resultObj.toString());
                                    } else {
                                        callBack.onNet(RequestConstant.COMMON_FAIL, Msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A reply that cannot be parsed reports COMMON_FAIL with a
                                    // fixed recharge-failure message.
                                    callBack.onNet(RequestConstant.COMMON_FAIL, "充值失败，请联系客服");
                                }
                            }
                        }, 0);

                    }
                });
            }
        });

    }

    /**
     * 校验用户是否实名
     *
     * @param sessionId 用户验证后的表示信息
     */
    public static void checkUserRealName(Context context, String sessionId, String clientData,
                                         String extData, NdlhAPIHttp.CallBack callBack) {
        // The real-name check is sent to the channel-config host, like createOrder.
        String url = Constant.HOST_FROM_CHANNEL_CONFIG + URL_VERIFIED_CHECK_V2;
        JSONObject jo = new JSONObject();
        try {
            jo.put("AppId", NdlhAPICreatorbase.getAppId()); //游戏AppId
            // A non-numeric platform ID throws NumberFormatException, which is not a
            // JSONException, so this catch does not handle it.
            jo.put("PlatformId", Integer.parseInt(NdlhAPICreatorbase.getPlatformId())); //游戏PlatfomrId
            jo.put("AccountId", NdlhAPICreatorbase.getAccountId()); //玩家在账号平台中的ID
            jo.put("SessionId", sessionId); //用户验证后的表示信息
            jo.put("SdkVersion", ConfigUtils.getChannelSdkVersion(context));  // 设备信息/SDK版本
            jo.put("SubChannel", ConfigUtils.getSubChannelId(context)); // 设备信息/子渠道ID
            jo.put("ClientData", clientData);
            // ExtData is left out entirely when it is empty.
            if (!TextUtils.isEmpty(extData)) {
                jo.put("ExtData", extData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jo.toString();
        byte[] info = NdlhAPICreatorbase.DesEncrypt(data);
        String tmpInfo = NdlhAPICreatorbase.toURLEncoded(info);

        ArrayList<String> nameValuePairs = new ArrayList<>();
        nameValuePairs.add("Info");
        nameValuePairs.add(tmpInfo);
        NdlhAPICreatorbase.myLog("VerifiedCheckV2->url=" + url + ",data=" + data);

        final NdlhAPIHttp HT = new NdlhAPIHttp();
        // This request passes 10 as the last argument, where every other request here passes 0.
        HT.post(url, nameValuePairs, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int retCode, String retCodeMsg) {
                NdlhAPICreatorbase.myLog(NdlhAPICreatorbase.class.getSimpleName() + ">>VerifiedCheckV2->data:" + retCodeMsg);
                int code = 0;
                String message = "";
                try {
                    JSONObject mJsonData = new JSONObject(retCodeMsg);
                    // code is set before the state is parsed. If the state then fails to parse,
                    // the fallback below still receives the server's result value.
                    code = mJsonData.optInt("result", 0);

                    String userRealNameStatus = mJsonData.optString("state", "0");
                    // state defaults to "0". A non-numeric value throws NumberFormatException and
                    // takes the fallback path.
                    int userRealNameState = Integer.parseInt(userRealNameStatus);

                    int canLogin = mJsonData.optInt("canLogin", 0);
                    message = mJsonData.optString("errorMsg");

                    int expireIn = mJsonData.optInt("expireIn", 0);// 倒计时时间
                    int expireTime = mJsonData.optInt("expireTime", 0);
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("code", code);
                    resultObj.put("message", message);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("userRealNameState", userRealNameState);
                    dataObj.put("expireIn", expireIn);
                    dataObj.put("canLogin", canLogin);
                    dataObj.put("expireTime", expireTime);

                    resultObj.put("data", dataObj);

                    // The outer code is always SUCCESS, and the server's result is carried inside
                    // the JSON as "code".
                    callBack.onNet(RequestConstant.SUCCESS, resultObj.toString());
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    try {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("code", RequestConstant.COMMON_FAIL);
                        resultObj.put("message", "登录失败，请检查网络后重试");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The fallback passes NdlhAPIHttp and the parsed code, if any, to
                    // RequestConstant's format helpers together with a login-failure message.
                    callBack.onNet(RequestConstant.getFormatCode(HT, code), RequestConstant.getFormatMsg(HT, "登录失败，请检查网络后重试"));
                }
            }
        }, 10);
    }


    /**
     * 获取设备扩展信息
     */
    private static String getDeviceExtra(Context context, String imei, String oaid, String androidId) {
        // Returns "{}" when context is null. A failure partway keeps the fields already added.
        JSONObject jsonObject = new JSONObject();

        if (context != null) {
            try {
                jsonObject.put("imei", imei);
                jsonObject.put("oaid", oaid);
                jsonObject.put("androidId", androidId);
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("brand", Build.BRAND);
                jsonObject.put("osVersion", Build.VERSION.RELEASE);
                jsonObject.put("mac", PhoneUtils.getDeviceMac(context));
                jsonObject.put("package", context.getPackageName());
                jsonObject.put("appVersion", getAppVersion(context));
                jsonObject.put("unisdkVerion", NdlhAPICreatorbase.getPlatformSdkVersion());
                // Prefers the channel set in NdlhAPICreatorbase and falls back to the
                // ND_ANALY_CHANNEL meta-data when it is empty.
                String analyChannel = TextUtils.isEmpty(NdlhAPICreatorbase.getAnalyChannel()) ? ConfigUtils.getMetaData(context, "ND_ANALY_CHANNEL") : NdlhAPICreatorbase.getAnalyChannel();
                jsonObject.put("channel", analyChannel);
                String subChannelId = ConfigUtils.getSubChannelId(context);
                jsonObject.put("subChannel", subChannelId);

            } catch (Exception e) {

            }
        }

        return jsonObject.toString();
    }


    /**
     * Returns the versionName, or an empty string when the package lookup throws, including when
     * context is null.
     */
    private static String getAppVersion(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        } else {
            return "";
        }
    }

}
