/*
 * Models one plugin record with the same shape and rules as PatchInfo: cached locally as JSON and
 * also delivered in version-check replies. toJsonString and fromJson convert between the object
 * and the stored text. hasPluginFile checks for the downloaded file on disk. updateFrom weighs
 * this record against another one and decides, from status, version, file presence and download
 * count, whether a download is due.
 */
package com.nd.hf.sdk.model;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

public class PluginInfo {

    public String sdkVersion;
    public String pluginDownloadUrl;
    public String pluginBatchUnionId;
    public String pluginPath;
    public String pluginVersion;
    public String pluginFileMd5;
    public int pluginStatus;
    public int downloadCount;

    /**
     * 根据传入的插件信息更新当前插件信息
     *
     * @param pluginInfo 用于比较的插件信息
     * @return 状态为1且传入信息没有同版本的插件文件时，有下载地址即返回true；状态为2且沿用了传入信息时返回true
     */
    public boolean updateFrom(PluginInfo pluginInfo) {
        // Status 1 asks for a download whenever the other record does not already hold this exact
        // version on disk, that is, when it is null, has no version, has a different version, or
        // its file is gone. In that case the answer is whether pluginDownloadUrl is non-empty. A
        // matching version with an existing file falls through to false.
        if (this.pluginStatus == 1) {
            if ((pluginInfo == null)
                    || (pluginInfo.pluginVersion == null)
                    || (!pluginInfo.pluginVersion.equals(this.pluginVersion))
                    || !isFileExisting(pluginInfo.pluginPath)) {
                return !TextUtils.isEmpty(this.pluginDownloadUrl);
            }
        } else if (this.pluginStatus == 2) {
            if ((pluginInfo != null)
                    && (!isFileExisting(pluginInfo.pluginPath))
                    && !TextUtils.isEmpty(pluginInfo.pluginDownloadUrl)
                    && (pluginInfo.downloadCount < 5)) { //检查下载次数
                this.sdkVersion = pluginInfo.sdkVersion;
                this.pluginBatchUnionId = pluginInfo.pluginBatchUnionId;
                this.pluginDownloadUrl = pluginInfo.pluginDownloadUrl;
                this.pluginVersion = pluginInfo.pluginVersion;
                this.pluginStatus = pluginInfo.pluginStatus;
                this.pluginPath = pluginInfo.pluginPath;
                this.pluginFileMd5 = pluginInfo.pluginFileMd5;
                this.downloadCount = pluginInfo.downloadCount;
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    /**
     * Values are appended as they are, without escaping, and numbers are written without quotes. A
     * null string field becomes the quoted word null, which fromJson reads back as that text
     * rather than as null.
     */
    public String toJsonString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{")
                .append("\"sdkVersion\":\"").append(sdkVersion).append("\",")
                .append("\"pluginBatchUnionId\":\"").append(pluginBatchUnionId).append("\",")
                .append("\"pluginDownloadUrl\":\"").append(pluginDownloadUrl).append("\",")
                .append("\"pluginVersion\":\"").append(pluginVersion).append("\",")
                .append("\"pluginStatus\":").append(pluginStatus).append(",")
                .append("\"pluginPath\":\"").append(pluginPath).append("\",")
                .append("\"downloadCount\":").append(downloadCount).append(",")
                .append("\"pluginFileMd5\":\"").append(pluginFileMd5).append("\"")
                .append("}");
        return sb.toString();
    }

    /**
     * True only when pluginPath is non-empty and the file it names exists.
     */
    public boolean hasPluginFile() {

        return !TextUtils.isEmpty(this.pluginPath) && isFileExisting(this.pluginPath);
    }

    private boolean isFileExisting(String filePath) {
        return filePath != null && !filePath.isEmpty() && new File(filePath).exists();
    }

    /**
     * Null or empty input and text that is not a JSON object give null. Missing keys give empty
     * strings, and missing numbers give 0, so a stored record without downloadCount starts
     * counting at 0.
     */
    public static PluginInfo fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.sdkVersion = jsonObject.optString("sdkVersion");
            pluginInfo.pluginDownloadUrl = jsonObject.optString("pluginDownloadUrl");
            pluginInfo.pluginBatchUnionId = jsonObject.optString("pluginBatchUnionId");
            pluginInfo.pluginStatus = jsonObject.optInt("pluginStatus");
            pluginInfo.pluginVersion = jsonObject.optString("pluginVersion");
            pluginInfo.pluginPath = jsonObject.optString("pluginPath");
            pluginInfo.downloadCount = jsonObject.optInt("downloadCount", 0);
            pluginInfo.pluginFileMd5 = jsonObject.optString("pluginFileMd5");
            return pluginInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
