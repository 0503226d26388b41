/*
 * Builds a JSON config whose "debug" flag is true only when config parameter 4 equals "1", then
 * initializes the ThinkingDataSDKPlugin singleton with it. If setting the flag throws, the plugin
 * is still initialized without a "debug" key.
 */
package com.lh.ndlhapi;

import android.content.Context;

import com.lh.ui.plugin.ThinkingDataSDKPlugin;

import org.json.JSONObject;

public class SDKPluginManager {
    public static void initThinkingData(Context context) {
        JSONObject configJson = new JSONObject();
        try {
            configJson.put("debug", "1".equals(NdlhAPICreatorbase.getConfigParam(4)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThinkingDataSDKPlugin.getInstance().initPlugin(context, configJson);
    }
}
