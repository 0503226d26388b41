/*
 * Models one patch record that is cached locally as JSON and also arrives inside version-check
 * replies. toJsonString and fromJson convert between the object and the stored text. hasPatchFile
 * checks for the downloaded file on disk. updateFrom compares this record with another one and
 * decides, from status, version, file presence and download count, whether a download is due.
 */
package com.nd.hf.sdk.model;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

public class PatchInfo {

    public String sdkVersion;
    public String batchUnionId;
    public String patchDownloadUrl;
    public String patchVersion;
    public String patchPath;
    public String patchFileMd5;
    public int patchStatus;
    public int downloadCount;

    /**
     * 根据传入的补丁信息更新当前补丁信息
     *
     * @param patchInfo 用于比较的补丁信息
     * @return 状态为1且传入信息没有同版本的补丁文件时，有下载地址即返回true；状态为2且沿用了传入信息时返回true
     */
    public boolean updateFrom(PatchInfo patchInfo) {
        // With status 1, the method returns whether patchDownloadUrl is non-empty, unless the
        // other record already holds this exact version on disk. For example, if this record has
        // version 3 and the other has version 2, the result is true when a URL is present. If the
        // other also has version 3 and its file exists, the result is false.
        if (this.patchStatus == 1) {
            if ((patchInfo == null)
                    || (patchInfo.patchVersion == null)
                    || (!patchInfo.patchVersion.equals(this.patchVersion))
                    || !isFileExisting(patchInfo.patchPath)) {
                return !TextUtils.isEmpty(this.patchDownloadUrl);
            }
        } else if (this.patchStatus == 2) {
            // With status 2, the method adopts the other record only when its file is missing, its
            // URL is non-empty and downloadCount is below 5. A count of 4 copies the fields and
            // returns true, while a count of 5 returns false. Any other status returns false.
            if ((patchInfo != null)
                    && (!isFileExisting(patchInfo.patchPath))
                    && !TextUtils.isEmpty(patchInfo.patchDownloadUrl)
                    && (patchInfo.downloadCount < 5)) { //检查下载次数
                // Every field is copied, including patchStatus, so this record also takes on the
                // other record's status.
                this.sdkVersion = patchInfo.sdkVersion;
                this.patchDownloadUrl = patchInfo.patchDownloadUrl;
                this.batchUnionId = patchInfo.batchUnionId;
                this.patchVersion = patchInfo.patchVersion;
                this.patchStatus = patchInfo.patchStatus;
                this.patchPath = patchInfo.patchPath;
                this.patchFileMd5 = patchInfo.patchFileMd5;
                this.downloadCount = patchInfo.downloadCount;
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
     * Values are appended without escaping. A null string field is written as the quoted word
     * null, which fromJson later reads back as that text. Numbers are written without quotes.
     */
    public String toJsonString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{")
                .append("\"sdkVersion\":\"").append(sdkVersion).append("\",")
                .append("\"batchUnionId\":\"").append(batchUnionId).append("\",")
                .append("\"patchDownloadUrl\":\"").append(patchDownloadUrl).append("\",")
                .append("\"patchVersion\":\"").append(patchVersion).append("\",")
                .append("\"patchStatus\":").append(patchStatus).append(",")
                .append("\"patchPath\":\"").append(patchPath).append("\",")
                .append("\"downloadCount\":").append(downloadCount).append(",")
                .append("\"patchFileMd5\":\"").append(patchFileMd5).append("\"")
                .append("}");
        return sb.toString();
    }

    public boolean hasPatchFile() {

        // True only when the path is non-empty and names a file that exists.
        return !TextUtils.isEmpty(this.patchPath) && isFileExisting(this.patchPath);
    }

    private boolean isFileExisting(String filePath) {
        return filePath != null && !filePath.isEmpty() && new File(filePath).exists();
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object. Absent keys
     * become empty strings, and absent numbers become 0.
     */
    public static PatchInfo fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            PatchInfo patchInfo = new PatchInfo();
            patchInfo.sdkVersion = jsonObject.optString("sdkVersion");
            patchInfo.batchUnionId = jsonObject.optString("batchUnionId");
            patchInfo.patchDownloadUrl = jsonObject.optString("patchDownloadUrl");
            patchInfo.patchVersion = jsonObject.optString("patchVersion");
            patchInfo.patchStatus = jsonObject.optInt("patchStatus");
            patchInfo.patchPath = jsonObject.optString("patchPath");
            patchInfo.downloadCount = jsonObject.optInt("downloadCount", 0);
            patchInfo.patchFileMd5 = jsonObject.optString("patchFileMd5");
            return patchInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
