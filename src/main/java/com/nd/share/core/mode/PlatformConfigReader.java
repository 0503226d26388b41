/*
 * Parses the raw share-platform JSON with Gson into a PlatformConfig; try-with-resources closes
 * the stream on every path.
 */
package com.nd.share.core.mode;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.share.core.R;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Description :读取应用的分享平台配置 raw/share_platform_info
 */
public class PlatformConfigReader {

    /**
     * @return 读取的配置，无法读取或解析时为 null
     */
    public static PlatformConfig readConfig(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.share_platform_info)) {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), PlatformConfig.class);
        } catch (Exception e) {
            // A missing resource or malformed JSON is logged here and becomes null, just as an
            // empty file yields null from Gson.
            Log.e("PlatformConfigReader", "exception:" + e.getMessage());
            return null;
        }
    }
}
