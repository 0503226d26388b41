/*
 * Stores values in the private "nd_hf_sp" preferences, encrypted by HFNative, and reads them back
 * decrypted. It also resets patch state when the environment flag changes. switchEnvironment
 * relies on getString2 and putEncryptedString using the same key, and on the default "release"
 * standing for an unset environment.
 */
package com.nd.hf.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


/**
 * Package : com.nd.hf.sdk.utils
 */
public class SharePreferenceHelper {
    private static SharedPreferences getPrefs(Context mContext){
        // Mode 0 is Context.MODE_PRIVATE.
        return mContext.getSharedPreferences("nd_hf_sp", 0);
    }

    public static boolean putEncryptedString(Context context,String key, String content) {
        String ceentent2 = encryptValue(content);
        SharedPreferences perfs = getPrefs(context);
        SharedPreferences.Editor editor = perfs.edit();
        editor.putString(key, ceentent2);
        // commit() writes synchronously, but its result is ignored, so true is returned even when
        // the write fails.
        editor.commit();
        return true;
    }


    /**
     * 切换环境(切换后清数据)
     * @param context
     * @param key
     */
    public static void switchEnvironment(Context context,boolean key) {
        // With nothing stored yet, the default "release" comes back undecrypted, so passing false
        // on a fresh install changes nothing, while passing true stores "debug".
        String env = getString2(context,"env", "release");
        String env2 = envName(key);
        //不同环境的数据不同,要清理
        if (!env2.equals(env)) {
            putEncryptedString(context,"env", env2);
            // An empty value is stored as "", since encryptValue skips encryption for empty input.
            putEncryptedString(context,"patch_info", "");
            putEncryptedString(context,"plugin_info", "");
            String downloadDir = PatchUtils.getDownloadDir(context);
            DirUtils.deleteDir(downloadDir);
            String downloadPluginDir = PatchUtils.getDownloadPluginDir(context);
            DirUtils.deleteDir(downloadPluginDir);
        }
    }


    private static String encryptValue(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] bytes = HFNative.encryptSp(content);
            // If encryption throws, the plain text is returned and so is stored unencrypted.
            content = new String(bytes);
        } catch (Exception e) {
            Logger.error("nd-sdk-patch", "PPSharePreferenceHelper encrypt:" + e.getMessage());
        }
        return content;
    }



    public static String getString2(Context context,String key,String key2){
        SharedPreferences perfs = getPrefs(context);
        String content = perfs.getString(key, key2);
        // A stored value equal to the default is returned as is, skipping decryption.
        if (content != null && content.equals(key2)) {
            return key2;
        }
        Logger.debug("nd-sdk-patch", "PPSharePreferenceHelper getString key:" + key + ";content=" + content);
        content = decryptValue(content);
        return content;
    }

    private static String decryptValue(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] bytes = HFNative.decryptSp(content);
            content = new String(bytes);
        } catch (Exception e) {
            Logger.error("nd-sdk-patch", "PPSharePreferenceHelper decrypt:" + e.getMessage());
        }
        return content;
    }

    private static String envName(boolean key) {
        if (key) {
            return "debug";
        } else {
            return "release";
        }
    }



}
