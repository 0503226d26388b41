/*
 * Builds and posts the signed, encrypted requests for the phone bind, phone verify and phone
 * unbind flows, plus a status check. Each static method puts the session fields from ConstantParam
 * and its own arguments into a JSONObject, adds a seconds timestamp and a random nonce, and hashes
 * the string SortUtils builds from that JSON with MD5. It then encrypts the hash with RSA under
 * the embedded public key and stores the result as "sign". Finally it DES-encrypts the whole JSON
 * with Constant.des_key and posts it as one "info" value to a thirduserbind endpoint. The methods
 * share no state of their own; ConstantParam is read at call time, so each request carries
 * whatever session was stored there when it was made.
 */
package com.lh.ui.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ui.net.Constant;
import com.lh.ui.net.ConstantParam;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.utils.DesHelper;
import com.lh.ui.utils.Md5Utils;
import com.lh.ui.utils.RSAUtils;
import com.lh.ui.utils.SortUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public final class NdBindPhoneBO {
    // RSA public key used to encrypt the MD5 of the sorted request parameters
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB";

    /**
     * Asks the server to send a bind SMS code for strPhone; the phone is part of the signed
     * fields, so a changed mobile would no longer match the sign.
     */
    public static void sendBindSmsCode(String strPhone, NdlhAPIHttpUtil.CallBack callBack) {
        // Whole seconds since the epoch as a string, e.g. 1700000000999 ms / 1000 gives
        // "1700000000"; the same string is both hashed and sent.
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        // A new random UUID each call, so two calls with identical fields in the same second still
        // hash to different signs.
        String nonce_str = UUID.randomUUID().toString();
        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("mobile", strPhone);
            json.put("appId", ConstantParam.appId);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("accountName", ConstantParam.accountName);
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonce_str);

            // The hash covers every field put so far but not "sign" itself, which is added only
            // after the hash exists.
            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            // MD5 of the parameter string, RSA-encrypted with RSA_PUBLIC_KEY.
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            // The encrypted JSON, including its sign, is the only value sent; paramList holds the
            // field name "info" followed by that value.
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {

        }

        String url = Constant.UNISDK_API_HOST + "thirduserbind/sendMessage";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        // The server response is handed to callBack.
        lhAPIHttpUtil.postEncode(url, paramList, callBack, 1);
    }

    /**
     * Submits phone and smsCode to sendMessageVerify, with the same timestamp, nonce and sign
     * steps as sendBindSmsCode.
     */
    public static void submitBindPhone(String phone, String smsCode, String imei, NdlhAPIHttpUtil.CallBack callBack) {
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce_str = UUID.randomUUID().toString();

        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("mobile", phone);
            json.put("appId", ConstantParam.appId);
            json.put("smsCode", smsCode);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("accountName", ConstantParam.accountName);
            // TextUtils.isEmpty is true for null or "", so activityExtra is left out of both the
            // signed string and the payload unless imei has text.
            if (!TextUtils.isEmpty(imei)) {
                json.put("activityExtra", imei);
            }
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonce_str);

            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {

        }

        String url = Constant.UNISDK_API_HOST + "thirduserbind/sendMessageVerify";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        lhAPIHttpUtil.postEncode(url, paramList, callBack, 1);
    }

    /**
     * Takes no phone number; only session fields, the timestamp and the nonce are signed and sent
     * to sendDesensitization.
     */
    public static void sendVerifySmsCode(NdlhAPIHttpUtil.CallBack callBack) {
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce_str = UUID.randomUUID().toString();

        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("appId", ConstantParam.appId);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("accountName", ConstantParam.accountName);
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonce_str);

            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {

        }

        String url = Constant.UNISDK_API_HOST + "thirduserbind/sendDesensitization";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        lhAPIHttpUtil.postEncode(url, paramList, callBack, 1);
    }

    /**
     * Posts smsCode and optional imei to sendDesensitizationVerify; no mobile field is sent.
     */
    public static void submitVerifyPhone(String smsCode, String imei, NdlhAPIHttpUtil.CallBack callBack) {
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce_str = UUID.randomUUID().toString();

        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("accountName", ConstantParam.accountName);
            json.put("smsCode", smsCode);
            // Same rule as submitBindPhone: imei goes in only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(imei)) {
                json.put("activityExtra", imei);
            }
            json.put("appId", ConstantParam.appId);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonce_str);

            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {

        }

        String url = Constant.UNISDK_API_HOST + "thirduserbind/sendDesensitizationVerify";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        lhAPIHttpUtil.postEncode(url, paramList, callBack, 1);
    }

    /**
     * Requests an unbind SMS code at sendMessageUnbind, signed over session fields only.
     */
    public static void sendUnBindSmsCode(NdlhAPIHttpUtil.CallBack callBack) {
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce_str = UUID.randomUUID().toString();

        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("accountName", ConstantParam.accountName);
            json.put("appId", ConstantParam.appId);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonce_str);

            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {

        }

        String url = Constant.UNISDK_API_HOST + "thirduserbind/sendMessageUnbind";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        lhAPIHttpUtil.postEncode(url, paramList, callBack, 1);
    }

    /**
     * Posts smsCode to sendMessageUnbindVerify, signed over the session fields plus the code.
     */
    public static void submitUnBindPhone(String smsCode, NdlhAPIHttpUtil.CallBack callBack) {
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce_str = UUID.randomUUID().toString();

        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("accountName", ConstantParam.accountName);
            json.put("smsCode", smsCode);
            json.put("appId", ConstantParam.appId);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonce_str);

            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {

        }

        String url = Constant.UNISDK_API_HOST + "thirduserbind/sendMessageUnbindVerify";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        lhAPIHttpUtil.postEncode(url, paramList, callBack, 1);
    }

    /**
     * Of its arguments, only isNeedSecurePhone and callback are used; isNeedSecurePhone is stored
     * as a JSON number.
     */
    public static void checkBindPhone(Context context, String imei, String imsi, String imsi2, String phoneNumber,
                                      String carrierName, int isNeedSecurePhone,
                                      NdlhAPIHttpUtil.CallBack callback) {
        String url;
        String timeSpan = String.valueOf(System.currentTimeMillis() / 1000);
        String nonceStr = UUID.randomUUID().toString();

        String sign;
        ArrayList<String> paramList = new ArrayList<String>();
        JSONObject json = new JSONObject();
        try {
            json.put("platformId", ConstantParam.platformId);
            json.put("accountId", ConstantParam.accountId);
            json.put("appId", ConstantParam.appId);
            json.put("sessionId", ConstantParam.sessionId);
            json.put("accountName", ConstantParam.accountName);
            // Put before hashing, so its value is covered by the sign like the string fields.
            json.put("isNeedSecurePhone", isNeedSecurePhone);
            json.put("timeSpan", timeSpan);
            json.put("nonce", nonceStr);

            String sourceStr = SortUtils.getParamsAsciiAsc(json);
            String md5Sign = Md5Utils.getMD5(sourceStr);
            sign = RSAUtils.encrypt(md5Sign, RSA_PUBLIC_KEY);
            json.put("sign", sign);

            paramList.add("info");
            paramList.add(DesHelper.encrypt(json.toString(), new String(Constant.des_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply from checkUserBind reaches callback.
        url = Constant.UNISDK_API_HOST + "thirduserbind/checkUserBind";
        NdlhAPIHttpUtil lhAPIHttpUtil = new NdlhAPIHttpUtil();
        lhAPIHttpUtil.postEncode(url, paramList, callback, 1);
    }
}
