/*
 * Calls two signed activity endpoints of the unified SDK API, and turns activity detail JSON into
 * a state object. Each request builds a flat list of alternating parameter names and values. It
 * hashes the sorted form with MD5, RSA-encrypts that digest with an embedded public key, appends
 * the result as "sign", and posts the list through NdlhAPIHttpUtil. getActivityDetail unwraps the
 * response envelope itself and reports through ActivityDetailCallback, while createActivityOrder
 * hands the raw HTTP callback to the caller. getActivityState needs no network and only reads a
 * detail JSON string.
 */
package com.lh.ui.mvp.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lh.ui.net.Constant;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.utils.Md5Utils;
import com.lh.ui.utils.RSAUtils;
import com.lh.ui.utils.SortUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 联合SDK体验专区
 */
public final class NdActivityBO {

    /**
     * Receives the result of getActivityDetail; on success it is given the "data" object
     * serialized as a JSON string.
     */
    public interface ActivityDetailCallback {

        void onSuccess(String data);

        /**
         * Every failure from getActivityDetail arrives with code -1; msg is either the server's
         * "msg" or the raw response text.
         */
        void onFailed(int code, String msg);

    }

    /**
     * 获取推广活动数据
     *
     * @param businessRule businessRule
     * @param actCode      actCode
     * @param accountId    accountId
     * @param appId        appId
     * @param platformId   platformId
     */
    public static void getActivityDetail(final String businessRule, final String actCode, final String accountId, final String appId, final String platformId,
                                         final ActivityDetailCallback detailCallback) {
        String url = Constant.UNISDK_API_HOST + "act/detial";
        // Entries alternate name, value, name, value, so every pair occupies two consecutive slots
        // and the list length stays even.
        ArrayList<String> params = new ArrayList<>();
        params.add("accountId");
        params.add(accountId);
        params.add("appId");
        params.add(appId);
        params.add("platformId");
        params.add(platformId);
        params.add("actCode");
        params.add(actCode);
        params.add("businessRule");
        params.add(businessRule);
        // The digest covers only the five pairs above; "sign" is appended afterwards, so it is
        // never part of its own input.
        String md5 = Md5Utils.getMD5(SortUtils.getParamsAsciiAsc(params));
        String nSign = RSAUtils.encrypt(md5, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
        params.add("sign");
        params.add(nSign);
        NdlhAPIHttpUtil.CallBack httpCallBack = new NdlhAPIHttpUtil.CallBack() {
            @Override
            public void onNet(int code, String data) {
                String msg = data;
                // Only HTTP-layer code 1 leads to parsing; any other code skips it and reports the
                // raw data as the failure message.
                if (code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int retCode = jsonObject.optInt("code", 0);
                        msg = jsonObject.optString("msg", "");
                        // A second success check on the envelope: only "code" 1 yields onSuccess,
                        // and a missing code defaults to 0 and fails.
                        if (retCode == 1) {
                            // getJSONObject throws when "data" is absent or not an object, and the
                            // catch then falls through to onFailed with the server msg already
                            // read.
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            detailCallback.onSuccess((dataJson != null ? dataJson.toString() : ""));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on a transport failure, a non-1 envelope code or a parse error, so each
                // response triggers exactly one callback.
                detailCallback.onFailed(-1, msg);
            }
        };

        new NdlhAPIHttpUtil().postEncode(url, params, httpCallBack, 1);
    }

    /**
     * 创建推广活动的订单
     *
     * @param context context
     */
    public static void createActivityOrder(final Context context, final String actCode, final String accountId, final String appId, final String platformId,
                                           final String platformSdkVersion, final String data, final String activityCredential,
                                           NdlhAPIHttpUtil.CallBack httpCallBack) {
        // Order fields default to empty strings, so a malformed data string still produces a
        // request that carries every parameter.
        String serverId = "";
        String roleId = "";
        String productId = "";
        String productName = "";
        String customData = "";
        // Seconds since the epoch, truncated; for example 1234567 ms becomes "1234".
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        // A fresh random UUID on each call, so two orders built in the same second still differ in
        // nonce.
        String nonce = UUID.randomUUID().toString();
        String amount = "";
        String payDataExt = "";

        String packageName = "";
        try {
            JSONObject jo = new JSONObject(data);
            serverId = jo.optString("ServerId", "");
            roleId = jo.optString("RoleId", "");
            // The request's productId is read from the "ItemId" key of data.
            productId = jo.optString("ItemId", "");
            productName = jo.optString("ProductName", "");
            amount = jo.optString("Amount", "");
            packageName = jo.optString("PackageName", "");
            customData = jo.optString("CustomData", "");
            payDataExt = jo.optString("PayDataExt", "");

            // The fallback to the app's own package name runs only after data parsed; if parsing
            // throws, packageName stays empty.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String url = Constant.UNISDK_API_HOST + "act/createOrder";
        // osType is fixed to "2"; the other values come from the arguments, the parsed data and
        // the device.
        ArrayList<String> params = new ArrayList<>();
        params.add("osType");
        params.add("2");
        params.add("appId");
        params.add(appId);
        params.add("platformId");
        params.add(platformId);
        params.add("serverId");
        params.add(serverId);
        params.add("roleId");
        params.add(roleId);
        params.add("productId");
        params.add(productId);
        params.add("productName");
        params.add(productName);
        params.add("customData");
        params.add(customData);
        params.add("timeSpan");
        params.add(timeSpan);
        params.add("timeSpan");
        params.add(timeSpan);
        params.add("amount");
        params.add(amount);
        params.add("accountId");
        params.add(accountId);
        params.add("actCode");
        params.add(actCode);
        params.add("nonce");
        params.add(nonce);
        params.add("activityCredential");
        params.add(activityCredential);
        params.add("packageName");
        params.add(packageName);
        params.add("platformSdkVersion");
        params.add(platformSdkVersion);
        params.add("osVersion");
        // formatNull keeps device fields from putting null into the signed list; a null becomes
        // "".
        params.add(formatNull(Build.VERSION.RELEASE));
        params.add("mobileModel");
        params.add(formatNull(Build.MODEL));
        params.add("payDataExt");
        params.add(payDataExt);
        // Only the pairs added before this line are signed, so any new parameter has to be added
        // above it to be covered by the signature.
        String md5 = Md5Utils.getMD5(SortUtils.getParamsAsciiAsc(params));
        String nSign = RSAUtils.encrypt(md5, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
        params.add("sign");
        params.add(nSign);


        // The caller's callback receives the raw response; no envelope parsing happens here.
        new NdlhAPIHttpUtil().postEncode(url, params, httpCallBack, 1);
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private static String formatNull(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * isActivityState becomes true only when activitystatus is 1, userActivityStatus is 1 and the
     * current time lies strictly between startTime and endTime. For example, start 100, end 200
     * and now 150 give true, while now 200 gives false.
     */
    public static NdActivityState getActivityState(String theInfo) {
        NdActivityState theActivityState = new NdActivityState();
        try {
            JSONObject jsStr = new JSONObject(theInfo);
            int activityStatus = jsStr.optInt("activitystatus", 0);
            long startTime = jsStr.optLong("startTime", 0);
            long endTime = jsStr.optLong("endTime", 0);
            // Copied before any checks, so the caller sees it even when the activity is reported
            // inactive.
            theActivityState.userActivityStatus = jsStr.optInt("userActivityStatus", 0);
            long nowTime = jsStr.optLong("systemCurrentTime", 0);
            // Missing numeric fields default to 0, so an absent activitystatus means inactive.
            if (activityStatus == 1) {
                // Fall back to the local clock when the server time is missing
                if (nowTime == 0) {
                    nowTime = System.currentTimeMillis();
                }
                // 活动进行中
                if (nowTime > startTime && nowTime < endTime
                        && (theActivityState.userActivityStatus == 1)) {
                    theActivityState.isActivityState = true;
                }
            }

        } catch (Exception e) {
            // Unparsable info leaves the default inactive state
        }
        // Unparsable input returns a state with false and 0.
        return theActivityState;
    }

}
