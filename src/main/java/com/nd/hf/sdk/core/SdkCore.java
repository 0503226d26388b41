/*
 * Keeps the process-wide HFConfig and drives the SDK. init validates and stores the config, then
 * prepares the HTTP client, the base URL, the preference environment and the patch manager; it
 * prepares the plugin loader only when v2 requests are enabled. requestPatchInfo loads the cached
 * patch and plugin records, sends their versions to the server and hands the reply to
 * PatchCheckCallback. Both requestPatchInfo and EventDispatcher read the stored config, so init
 * must run first.
 */
package com.nd.hf.sdk.core;

import android.content.Context;

import com.nd.hf.sdk.HFConfig;
import com.nd.hf.sdk.hotfix.HotfixManager;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.model.PluginInfo;
import com.nd.hf.sdk.patch.PatchManager;
import com.nd.hf.sdk.plugin.PluginLoader;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.SharePreferenceHelper;

public class SdkCore {
    private static HFConfig config;

    public static void init(Context context, HFConfig config) {
        // Validation runs before the assignment. An invalid config therefore throws and leaves any
        // earlier config in place.
        config.checkConfig();
        SdkCore.config = config;

        HotfixManager.initHttpClient(config.isDebug());
        HotfixManager.initBaseUrl(context);
        SharePreferenceHelper.switchEnvironment(context, config.isDebug());
        PatchManager.getInstance().init(context, config);

        if (config.isReqV2()){
            PluginLoader.getInstance().init(context, config);
        }
    }

    public static void requestPatchInfo(Context context, String productId, String uid, String channel) {
        // Cached records are JSON strings stored under the keys patch_info and plugin_info. A
        // missing or unparsable value gives null.
        String patchInfoStr = SharePreferenceHelper.getString2(context, "patch_info", "");
        PatchInfo patchInfo = PatchInfo.fromJson(patchInfoStr);
        // A record saved under another SDK version is dropped. For example, a cached sdkVersion of
        // 1.0 with a configured 1.1 makes patchInfo null, so an empty patch version is sent and
        // the callback gets null to compare against.
        if (patchInfo != null && !SdkCore.config.getSdkVersion().equals(patchInfo.sdkVersion)) {
            //SDK版本变更，不再使用本地补丁信息
            patchInfo = null;
        }

        String pluginFileInfo = SharePreferenceHelper.getString2(context, "plugin_info", "");
        PluginInfo pluginInfo = PluginInfo.fromJson(pluginFileInfo);
        if (pluginInfo != null && !SdkCore.config.getSdkVersion().equals(pluginInfo.sdkVersion)) {
            //SDK版本变更，不再使用本地插件信息
            pluginInfo = null;
        }

        Logger.debug("nd-sdk-patch", "getPatchForServer start...");
        HotfixManager hotfixManager = new HotfixManager();
        // The callback receives the same local records whose versions are sent here, so the server
        // reply is compared against exactly what was queried.
        hotfixManager.queryPatch(
                productId,
                uid,
                SdkCore.config.getSdkVersion(),
                (patchInfo != null) ? patchInfo.patchVersion : "",
                (pluginInfo != null) ? pluginInfo.pluginVersion : "",
                channel,
                new PatchCheckCallback(context, patchInfo, pluginInfo));
    }

    public static HFConfig getConfig(){return config;}
    public static void attachBaseContext(Context context) {
        PluginLoader.getInstance().initPluginManager(context);
    }

    public static String getVersion() {
        return "1.0.3";
    }
}
