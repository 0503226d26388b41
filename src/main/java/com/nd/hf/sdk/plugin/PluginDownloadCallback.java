/*
 * Handles the end of a hot-fix plugin download started by PluginLoader. On a reported success it
 * checks the MD5 of the downloaded file against pluginInfo.pluginFileMd5. On a match it records
 * the file path and writes plugin_info and plugin_state to encrypted preferences, which
 * PluginLoader.init reads on a later run. A missing file, an MD5 mismatch or a transport error
 * each dispatch a fail event with a JSON body of stateCode and message, increment downloadCount
 * and persist plugin_info again.
 */
package com.nd.hf.sdk.plugin;

import android.content.Context;

import com.nd.hf.sdk.callback.EventDispatcher;
import com.nd.hf.sdk.callback.FileDownloadCallback;
import com.nd.hf.sdk.model.PluginInfo;
import com.nd.hf.sdk.utils.FileUtils2;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.Md5Utils2;
import com.nd.hf.sdk.utils.SharePreferenceHelper;

import java.io.File;

import okhttp3.Call;

import org.json.JSONObject;

class PluginDownloadCallback extends FileDownloadCallback {
    final PluginLoader loader;//插件加载器
    final PluginInfo pluginInfo;//插件信息
    final Context context;//上下文
    /**
     * Built by PluginLoader.downloadPlugin as plugin.zip inside the download directory; only
     * deleted here, when the MD5 check fails.
     */
    final File pluginFile;//下载目录中的插件文件

    PluginDownloadCallback(PluginLoader loader, String destFileDir, String destFileName,
                           String tmpFileName, PluginInfo pluginInfo, Context context, File pluginFile) {
        // The directory and both file names go to FileDownloadCallback, which decides where the
        // downloaded file is written and passes it to onResponse.
        super(destFileDir, destFileName, tmpFileName);
        this.loader = loader;
        this.pluginInfo = pluginInfo;
        this.context = context;
        this.pluginFile = pluginFile;
    }

    @Override
    public void onResponse(File response, int code) {
        //下载文件存在时，校验md5
        if (response != null && response.exists()) {
            // The whole file is read into memory so its MD5 can be taken in one pass.
            byte[] bytes = FileUtils2.readBytes(response.getAbsolutePath());

            String md5Length = Md5Utils2.md5Hex(bytes);
            String targetMD5 = pluginInfo.pluginFileMd5;
            // Plain case-sensitive String.equals, so the server value must be in the same hex form
            // that Md5Utils2.md5Hex returns.
            if (md5Length.equals(targetMD5)) {
                Logger.info("nd-sdk-patch", "download plugin success, file:" + response.getPath());

                EventDispatcher.dispatch("热修复", "unisdk_HF_download_plugin_success",
                        "下载热更新插件成功", "");

                // An absolute path is stored because PluginLoader.init reopens the file from this
                // field.
                pluginInfo.pluginPath = response.getAbsolutePath();
                //保存插件信息和状态
                SharePreferenceHelper.putEncryptedString(context, "plugin_info", pluginInfo.toJsonString());
                // The status is stored as text; init treats "1" as load and report success and "3"
                // as roll back.
                SharePreferenceHelper.putEncryptedString(context, "plugin_state", String.valueOf(pluginInfo.pluginStatus));
            } else {
                //md5不一致，删除下载，等待下次
                if (pluginFile.exists()) {
                    // Only the file is removed; pluginInfo is still written back below, with its
                    // count raised.
                    pluginFile.delete();
                }

                JSONObject obj = new JSONObject();
                try {
                    obj.put("stateCode", code);
                    obj.put("message", "file download success ,but md5 is inconsistent");
                } catch (Exception e) {
                    Logger.error("nd-sdk-patch", "create unisdk_HF_download_fail extra JSON:" + e.getMessage());
                }
                EventDispatcher.dispatch("热修复", "unisdk_HF_download_plugin_fail",
                        "下载热更新插件失败", obj.toString());
                // The count is raised in memory first and only lasts once the next line saves it.
                pluginInfo.downloadCount++;

                SharePreferenceHelper.putEncryptedString(context, "plugin_info", pluginInfo.toJsonString());
            }
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("stateCode", code);
                obj.put("message", "file download success ,but no exists");
            } catch (Exception e) {
                Logger.error("nd-sdk-patch", "create unisdk_HF_download_fail extra JSON:" + e.getMessage());
            }
            EventDispatcher.dispatch("热修复", "unisdk_HF_download_plugin_fail",
                    "下载热更新插件失败", obj.toString());
            // The same failure bookkeeping as the MD5 branch, with a different message.
            pluginInfo.downloadCount++;

            SharePreferenceHelper.putEncryptedString(context, "plugin_info", pluginInfo.toJsonString());
        }
    }

    @Override
    public void onError(Call call, Exception e, int code) {
        e.printStackTrace();

        // The null check gives an empty message, so the event body still has both keys.
        Logger.error("nd-sdk-patch", "download plugin:" + (e != null ? e.getMessage() : ""));

        JSONObject obj = new JSONObject();
        try {
            obj.put("stateCode", code);
            obj.put("message", e != null ? e.getMessage() : "");
        } catch (Exception ex) {
            Logger.error("nd-sdk-patch", "create unisdk_HF_download_fail extra JSON:" + ex.getMessage());
        }
        EventDispatcher.dispatch("热修复", "unisdk_HF_download_plugin_fail",
                "下载热更新插件失败", obj.toString());
        pluginInfo.downloadCount++;

        // The count is saved the same way for transport errors as for bad files, so all three
        // failure paths update plugin_info alike.
        SharePreferenceHelper.putEncryptedString(context, "plugin_info", pluginInfo.toJsonString());
    }
}
