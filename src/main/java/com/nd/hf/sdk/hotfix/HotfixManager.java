/*
 * Talks to a hot-fix server over HTTP. It asks whether a patch or plugin update exists, reports
 * patch and plugin status back, and turns each outcome into an analytics event through
 * EventDispatcher. initHttpClient installs the shared OkHttpUtils client and initBaseUrl reads an
 * optional server address from the manifest; both are static and affect only requests made after
 * they run. Each request is signed with an MD5 over a string built from its fields plus a key. The
 * callback classes call back into the log methods here once a response or error arrives.
 */
package com.nd.hf.sdk.hotfix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hf.sdk.callback.EventDispatcher;
import com.nd.hf.sdk.constants.ProtocolVersion;
import com.nd.hf.sdk.core.SdkCore;
import com.nd.hf.sdk.model.CheckVersionResponse;
import com.nd.hf.sdk.utils.HFNative;
import com.nd.hf.sdk.utils.JsonUtil;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.Md5Utils2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class HotfixManager {

    /**
     * Log tag shared by the callback classes and by the debug HTTP logging interceptor.
     */
    static final String TAG = "nd-sdk-patch";
    /**
     * Appended to the sign string before hashing; only the resulting digest is sent, never the key
     * itself.
     */
    static final String PRIVATE_KEY = "YOUR_SIGN_KEY";

    /**
     * The manifest's meta-data ND_HF_BASE_URL, when given, names the server (read at init).
     */
    private static String baseUrl;

    /**
     * Reads the manifest meta-data. On any failure the error is logged and baseUrl keeps its
     * previous value, so getBaseUrl falls back to the config-based choice if it was never set.
     */
    public static void initBaseUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without any meta-data leaves baseUrl null rather than throwing.
            baseUrl = metaData != null ? metaData.getString("ND_HF_BASE_URL") : null;
        } catch (Exception e) {
            Logger.error(TAG, "read ND_HF_BASE_URL:" + e.getMessage());
        }
    }

    /**
     * Picks the server in a fixed priority: a non-empty manifest value, then the debug server,
     * then the pre-production server, else production. Callers append paths such as
     * hotfix/queryPatch directly, so a manifest value must end with a slash like the built-in
     * ones.
     */
    public String getBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        } else if (SdkCore.getConfig().isDebug()) {
            return "https://test-api.example/jsdk/";
        } else if (SdkCore.getConfig().isPreProduct()) {
            return "https://beta-api.example/jsdk/";
        } else {
            return "https://api.example/jsdk/";
        }
    }

    /**
     * 查询服务器是否有更新
     */
    public void queryPatch(String appId,String platformId,final String uniSdkversion, final String old_patch_ver, final String pluginVersion, String deviceId, PatchResultCallback<CheckVersionResponse> callback) {
        // Gathers device facts from Build into a JSON request. Of the three requests in this
        // class, this is the only one that is encrypted rather than sent as plain form fields.
        String model = Build.MODEL;
        int os_ver = Build.VERSION.SDK_INT;
        String deviceBrand = Build.BRAND;
        JSONObject rjson = new JSONObject();
        // Stays empty if building, signing or encrypting throws, in which case the request is
        // still posted with an empty info field.
        String params = "";
        try {
            rjson.put("appId", appId);
            rjson.put("platformId", platformId);
            rjson.put("osType", ProtocolVersion.version);
            rjson.put("osVersion", os_ver);
            rjson.put("deviceModel", model);
            rjson.put("sdkVersion", uniSdkversion);
            rjson.put("patchVersion", old_patch_ver);
            rjson.put("deviceId", deviceId);
            rjson.put("deviceBrand", deviceBrand);
            // V2 requests also ask about plugins; QueryPatchCallback checks the same flag to
            // decide whether to parse plugin info from the reply.
            if(SdkCore.getConfig().isReqV2()) {
                rjson.put("version", "V2");
                rjson.put("pluginVersion", pluginVersion);
            }

            // The signature covers the fields as they stand before sign is added, so sign itself
            // is not part of the signed string.
            String signSrc = JsonUtil.toSignString(rjson);
            String signStr = signSrc + PRIVATE_KEY;
            // the key is kept out of the log
            Logger.debug(TAG, "queryPatch request signSrc:" + signSrc);
            String md5Sign = Md5Utils2.md5Text(signStr);
            rjson.put("sign", md5Sign);
            Logger.debug(TAG, "queryPatch request json:" + rjson.toString());
            // The whole JSON, sign included, is encrypted natively; a null result leaves info
            // empty.
            byte[] binfo = HFNative.encryptReqInfo(rjson.toString());
            String info = "";
            if (binfo != null) {
                // The bytes become text using the platform default charset.
                info = new String(binfo);
            }
            Logger.debug(TAG, "queryPatch request info:" + info);
            params = info;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getBaseUrl() + "hotfix/queryPatch";
        Logger.debug(TAG, "queryPatch url:" + url);
        // The reply is handled asynchronously by QueryPatchCallback, which receives uniSdkversion
        // so that both success and failure events can report it.
        OkHttpUtils.post()
                .url(url)
                .addParams("info", params)
                .build()
                .execute(new QueryPatchCallback(this, callback, uniSdkversion));
    }

    /**
     * 上报补丁状态
     */
    public void reportPatchStatus(int patchStatus, String batchUnionId) {
        // Signs only patchStatus and batchUnionId, then posts them together with the sign as
        // unencrypted form fields.
        JSONObject rjson = new JSONObject();
        // If signing throws, the request still goes out with an empty sign.
        String md5Sign = "";
        try {
            rjson.put("patchStatus", patchStatus);
            rjson.put("batchUnionId", batchUnionId);
            String signStr = JsonUtil.toSignString(rjson) + PRIVATE_KEY;
            md5Sign = Md5Utils2.md5Text(signStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getBaseUrl() + "hotfix/sendPatchStatus";
        // PatchStatusCallback carries the reported values so that the result event can echo them.
        OkHttpUtils.post()
                .url(url)
                .addParams("patchStatus", String.valueOf(patchStatus))
                .addParams("batchUnionId", batchUnionId)
                .addParams("sign", md5Sign).build()
                .execute(new PatchStatusCallback(this, patchStatus, batchUnionId));

    }

    /**
     * Turns a status-report outcome into a success or failure event. message is the response body
     * on success or the exception message on failure. A JSON error is logged, and the event is
     * still sent with whatever fields were added.
     */
    void logPatchStatusResult(boolean success, int patchStatus, String batchUnionId, String message) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("patchStatus", patchStatus);
            extra.put("batchUnionId", batchUnionId);
            extra.put("response", message);
        } catch (Exception e) {
            Logger.error(TAG, "create unisdk_HF_check_success extra JSON:" + e.getMessage());
        }
        if (success) {
            EventDispatcher.dispatch("热修复", "unisdk_HF_uploadStatus_patch_success",
                    "上报热修复补丁状态成功", extra.toString());
        } else {
            EventDispatcher.dispatch("热修复", "unisdk_HF_uploadStatus_patch_fail",
                    "上报热修复补丁状态失败", extra.toString());
        }
    }

    /**
     * Uses the same signing and endpoint as reportPatchStatus. Only the callback differs, so the
     * outcome is logged as a plugin event.
     */
    public void reportPluginStatus(int patchStatus, String batchUnionId) {
        JSONObject rjson = new JSONObject();
        String md5Sign = "";
        try {
            rjson.put("patchStatus", patchStatus);
            rjson.put("batchUnionId", batchUnionId);
            String signStr = JsonUtil.toSignString(rjson) + PRIVATE_KEY;
            md5Sign = Md5Utils2.md5Text(signStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = getBaseUrl() + "hotfix/sendPatchStatus";
        OkHttpUtils.post()
                .url(url)
                .addParams("patchStatus", String.valueOf(patchStatus))
                .addParams("batchUnionId", batchUnionId)
                .addParams("sign", md5Sign)
                .build()
                .execute(new PluginStatusCallback(this, patchStatus, batchUnionId));
    }

    /**
     * Uses the pluginStatus and pluginBatchUnionId keys, so plugin events can be told apart from
     * patch events in the extra data.
     */
    final void logPluginStatusResult(boolean success, int patchStatus, String batchUnionId, String message) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("pluginStatus", patchStatus);
            extra.put("pluginBatchUnionId", batchUnionId);
            extra.put("response", message);
        } catch (Exception e) {
            Logger.error(TAG, "create unisdk_HF_check_success extra JSON:" + e.getMessage());
        }
        if (success) {
            EventDispatcher.dispatch("热修复", "unisdk_HF_uploadStatus_plugin_success",
                    "上报热更新插件状态成功", extra.toString());
        } else {
            EventDispatcher.dispatch("热修复", "unisdk_HF_uploadStatus_plugin_fail",
                    "上报热更新插件状态失败", extra.toString());
        }
    }

    /**
     * A non-null response means the check succeeded, and stateCode and message are ignored. Null
     * means failure, and only stateCode, message and sdkVersion are recorded.
     */
    void logCheckResult(CheckVersionResponse response, String sdkVersion, int stateCode,
                        String message) {
        JSONObject extra = new JSONObject();
        if (response != null) {
            try {
                // sdkVersion is added only alongside patch info, so a success event with no patch
                // info omits it.
                if (response.patchInfo != null) {
                    extra.put("batchUnionId", response.patchInfo.batchUnionId);
                    extra.put("patchVersion", response.patchInfo.patchVersion);
                    extra.put("sdkVersion", sdkVersion);
                    extra.put("patchStatus", response.patchInfo.patchStatus);
                }

                // pluginInfo is set only for V2 requests, so non-V2 success events carry patch
                // fields alone.
                if(response.pluginInfo != null) {
                    extra.put("pluginBatchUnionId", response.pluginInfo.pluginBatchUnionId);
                    extra.put("pluginVersion", response.pluginInfo.pluginVersion);
                    extra.put("pluginStatus", response.pluginInfo.pluginStatus);
                }
            } catch (Exception e) {
                Logger.error(TAG, "create unisdk_HF_check_success extra JSON:" + e.getMessage());
            }
            EventDispatcher.dispatch("热修复", "unisdk_HF_check_success", "检测补丁和插件成功",
                    extra.toString());
        } else {
            try {
                extra.put("stateCode", stateCode);
                extra.put("message", message);
                extra.put("sdkVersion", sdkVersion);
            } catch (Exception e) {
                Logger.error(TAG, "create unisdk_HF_check_success extra JSON:" + e.getMessage());
            }
            EventDispatcher.dispatch("热修复", "unisdk_HF_check_fail", "检测补丁和插件失败",
                    extra.toString());
        }
    }

    /**
     * Builds the single client that OkHttpUtils uses for every request here. Debug builds log
     * traffic under TAG and leave the builder's timeouts untouched; release builds set 10-second
     * connect and read timeouts.
     */
    public static void initHttpClient(boolean debug) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        if(debug) {
            httpClient.addInterceptor(new LoggerInterceptor(TAG));
        } else {
            httpClient.connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS);
        }

        OkHttpUtils.initClient(httpClient.build());
    }
}
