/*
 * Offers static entry points that forward straight to SdkCore. init must run before
 * getPatchAndPluginInfo, because SdkCore reads the stored config there.
 */
package com.nd.hf.sdk;

import android.content.Context;

import com.nd.hf.sdk.core.SdkCore;

public class HFManager {

    public static void init(Context context, HFConfig config) {
        SdkCore.init(context, config);
    }

    public static String getVersion() {
        return SdkCore.getVersion();
    }

    public static void getPatchAndPluginInfo(Context context, String userId, String productId, String sysCode) {
        SdkCore.requestPatchInfo(context, userId, productId, sysCode);
    }

    public static void appAttachBaseContext(Context context) {
        SdkCore.attachBaseContext(context);
    }
}
