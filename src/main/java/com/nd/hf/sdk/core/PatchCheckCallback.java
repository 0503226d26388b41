/*
 * Routes the server's version-check result. On success, patch data goes to PatchManager and plugin
 * data goes to PluginLoader, each together with the locally cached record it was checked against.
 * SdkCore.requestPatchInfo captures the context and both local records at construction. Either
 * record may be null when no usable cache existed.
 */
package com.nd.hf.sdk.core;

import android.content.Context;

import com.nd.hf.sdk.hotfix.PatchResultCallback;
import com.nd.hf.sdk.model.CheckVersionResponse;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.model.PluginInfo;
import com.nd.hf.sdk.patch.PatchManager;
import com.nd.hf.sdk.plugin.PluginLoader;
import com.nd.hf.sdk.utils.Logger;

final class PatchCheckCallback implements PatchResultCallback<CheckVersionResponse> {
    final Context context;
    final PatchInfo patchInfo;
    final PluginInfo pluginInfo;

    PatchCheckCallback(Context context, PatchInfo patchInfo, PluginInfo pluginInfo) {
        this.context = context;
        this.patchInfo = patchInfo;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public void onResult(int code, String reason, CheckVersionResponse data) {
        // Code 1 counts as success, and any other code only logs the reason. The patch and plugin
        // parts are handled separately, so a reply that carries only pluginInfo still reaches
        // PluginLoader.
        if (code == 1) {
            if (data != null) {
                if (data.patchInfo != null) {
                    PatchManager.getInstance().handleServerPatch(context, data.patchInfo, patchInfo);
                }
                if (data.pluginInfo != null) {
                    PluginLoader.getInstance().handleServerPlugin(context, data.pluginInfo, pluginInfo);
                }
            } else {
                Logger.error("nd-sdk-patch", "getPatchForServer CheckVersionRespData is null:");
            }
        } else {
            Logger.error("nd-sdk-patch", "getPatchForServer fail#message:" + reason);
        }
    }
}
