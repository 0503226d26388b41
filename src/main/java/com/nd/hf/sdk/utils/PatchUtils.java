/*
 * Path and naming helpers for patch handling: comma-joined patch names and the two download
 * directories under app storage.
 */
package com.nd.hf.sdk.utils;

import android.content.Context;

import com.nd.xrobust.Patch;

import java.io.File;
import java.util.List;

public class PatchUtils {
    public static String joinPatchNames(List<Patch> patches) {
        if (patches == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Patch patch : patches) {
            // The separator is added before the null check, so [A, null, B] gives "A,,B", while a
            // leading null is simply skipped.
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (null != patch) {
                sb.append(patch.getName());
            }
        }
        return sb.toString();
    }
    //外部的插件下载目录
    public static String getDownloadPluginDir(Context context) {
        File file = context.getExternalFilesDir("download_plugin");
        // Falls back to internal files storage when external storage is unavailable.
        if (file == null) {
            return context.getFilesDir().getAbsolutePath() + File.separator + "download_plugin";
        }
        return file.getAbsolutePath();
    }
    //补丁下载目录
    public static String getDownloadDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "download";
    }
}
