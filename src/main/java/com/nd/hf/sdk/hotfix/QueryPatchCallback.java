/*
 * Parses the reply to a patch query and reports it twice: first to the caller's
 * PatchResultCallback, which may be null, then to HotfixManager.logCheckResult for event logging.
 * Success requires a code of 1 in the reply. Every other path, including unparseable JSON and
 * transport errors, reports status 0 with a null data entity.
 */
package com.nd.hf.sdk.hotfix;

import com.nd.hf.sdk.core.SdkCore;
import com.nd.hf.sdk.model.CheckVersionResponse;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.model.PluginInfo;
import com.nd.hf.sdk.utils.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class QueryPatchCallback extends StringCallback {

    final HotfixManager manager;
    final String sdkVersion;
    final PatchResultCallback callback;

    QueryPatchCallback(final HotfixManager manager,final PatchResultCallback callback,final String sdkVersion) {
        this.manager = manager;
        this.callback=callback;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public void onResponse(String r, int id) {
        Logger.debug(HotfixManager.TAG, "queryPatch response:" + r);
        try {
            JSONObject jsonObject = new JSONObject(r);
            // A missing or non-numeric code defaults to 0 and is treated as failure.
            int code = jsonObject.optInt("code",0);
            String msg = "";
            if(code == 1) {
                // optString returns a nested data object as its JSON text, which both PatchInfo
                // and PluginInfo then parse.
                String json = jsonObject .optString("data", "");
                CheckVersionResponse response = new CheckVersionResponse();
                PatchInfo patchInfo = PatchInfo.fromJson(json);
                response.patchInfo = patchInfo;
                // Plugin info is parsed only when the request was sent as V2, mirroring
                // queryPatch.
                if(SdkCore.getConfig().isReqV2()) {
                    PluginInfo pluginInfo = PluginInfo.fromJson(json);
                    response.pluginInfo = pluginInfo;
                }

                if (callback != null) {
                    callback.onResult(1, null, response);
                }
                manager.logCheckResult(response, sdkVersion, code, null);
            } else {
                // The server's msg is passed to both the caller and the failure event.
                msg = jsonObject.optString("msg", "");
                if (callback != null) {
                    callback.onResult(0, msg, null);
                }
                manager.logCheckResult(null, sdkVersion, code, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(0, e.getMessage(), null);
            }
            // The caller gets the exception text, while the event records a fixed message and code
            // 0.
            manager.logCheckResult(null, sdkVersion, 0, "data is error");
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if(callback != null) {
            callback.onResult(0, e != null ? e.getMessage() : "", null);
        }
        manager.logCheckResult(null, sdkVersion, 0, e != null ? e.getMessage() : "");
    }

}
