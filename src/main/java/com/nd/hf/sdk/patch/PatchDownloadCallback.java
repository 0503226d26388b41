/*
 * Handles the end of a patch download started by PatchFetcher.downloadPatchZip, which blocks on
 * the shared latch until one of these callbacks counts it down. A received file must match
 * patchInfo.patchFileMd5 and pass the native zip check before it is unzipped into the patches list
 * that the fetcher returns. A missing, failed or unverified download dispatches a fail event,
 * increments patchInfo.downloadCount and saves the record, while a failed unzip blanks the record
 * instead.
 */
package com.nd.hf.sdk.patch;

import android.content.Context;

import com.nd.hf.sdk.callback.EventDispatcher;
import com.nd.hf.sdk.callback.FileDownloadCallback;
import com.nd.hf.sdk.utils.FileUtils2;
import com.nd.hf.sdk.utils.HFNative;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.Md5Utils2;
import com.nd.hf.sdk.utils.SharePreferenceHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.json.JSONObject;

class PatchDownloadCallback extends FileDownloadCallback {

    private final PatchFetcher fetcher;
    private final CountDownLatch latch;
    private final Context context;
    /**
     * This is the same list object the fetcher returns, and it is filled only when the unzip
     * succeeds, so it stays empty on every failure path.
     */
    private final List patches;

    PatchDownloadCallback(PatchFetcher fetcher, String downloadDir, String tempFileName
            , String finalFileName, CountDownLatch latch, Context context, List patches) {
        super(downloadDir, tempFileName, finalFileName);
        this.fetcher = fetcher;
        this.latch = latch;
        this.context = context;
        this.patches = patches;
    }

    @Override
    public void onResponse(File file, int stateCode) {
        if (file != null && file.exists()) {

            // The whole file is read into memory because both checks below take the byte array.
            byte[] data = FileUtils2.readBytes(file.getAbsolutePath());
            boolean checkMd5 = Md5Utils2.md5Hex(data).equals(fetcher.patchInfo.patchFileMd5);
            boolean verifyZip = false;
            try {
                verifyZip = HFNative.verifyZip(data);
            } catch (Throwable e) {//so库不可用时视为校验失败, latch仍会释放
                Logger.error("nd-sdk-patch", "verifyZip:" + e);
            }

            // Both checks must pass; a mismatch in either one counts as a failed download even
            // though a file arrived.
            if (!checkMd5 || !verifyZip) {
                JSONObject ext = new JSONObject();
                try {
                    ext.put("stateCode", stateCode);
                    ext.put("checkMd5", checkMd5);
                    ext.put("verifyZip", verifyZip);
                    ext.put("message", "file download success ,but verify file is wrong");
                } catch (Exception e) {
                    Logger.error("nd-sdk-patch", "create unisdk_HF_download_fail extra JSON:" + e.getMessage());
                }
                EventDispatcher.dispatch("热修复", "unisdk_HF_download_patch_fail", "下载热修复补丁失败", ext.toString());

                // The incremented count is saved with the rest of patchInfo, so it outlives this
                // process.
                fetcher.patchInfo.downloadCount++;
                SharePreferenceHelper.putEncryptedString(context, "patch_info", fetcher.patchInfo.toJsonString());
            } else {
                Logger.info("nd-sdk-patch", "download patch success, file:" + file.getPath());
                EventDispatcher.dispatch("热修复", "unisdk_HF_download_patch_success", "下载热修复补丁成功", "");

                // patchPath is set before unzipping so the saved record points at the verified
                // zip, which local mode later reopens through patchPath.
                fetcher.patchInfo.patchPath = file.getAbsolutePath();
                boolean result = fetcher.unzipPatches(file, patches);
                if (result) {//解压成功
                    SharePreferenceHelper.putEncryptedString(context, "patch_info", fetcher.patchInfo.toJsonString());
                } else {//解压失败
                    // A zip that verified but would not unpack is dropped from storage rather than
                    // counted as a failed download.
                    SharePreferenceHelper.putEncryptedString(context, "patch_info", "");
                }
            }
        } else {
            JSONObject ext = new JSONObject();
            try {
                ext.put("stateCode", stateCode);
                ext.put("message", "file download success ,but no exists");
            } catch (Exception e) {
                Logger.error("nd-sdk-patch", "create unisdk_HF_download_fail extra JSON:" + e.getMessage());
            }
            EventDispatcher.dispatch("热修复", "unisdk_HF_download_patch_fail", "下载热修复补丁失败", ext.toString());

            fetcher.patchInfo.downloadCount++;
            SharePreferenceHelper.putEncryptedString(context, "patch_info", fetcher.patchInfo.toJsonString());
        }
        // Released on every onResponse path, after the list and storage are updated, so the
        // waiting fetcher thread returns the final list.
        latch.countDown();
    }

    @Override
    public void onError(Call call, Exception e, int stateCode) {
        if (e != null) e.printStackTrace();
        Logger.error("nd-sdk-patch", "download patch:" + (e != null ? e.getMessage() : ""));
        // Released before the bookkeeping below, so the waiting fetcher may already be returning
        // its empty list while the event and count are recorded.
        latch.countDown();
        JSONObject ext = new JSONObject();
        try {
            ext.put("stateCode", stateCode);
            ext.put("message", e != null ? e.getMessage() : "");
        } catch (Exception ex) {
            Logger.error("nd-sdk-patch", "create unisdk_HF_download_fail extra JSON:" + ex.getMessage());
        }
        EventDispatcher.dispatch("热修复", "unisdk_HF_download_patch_fail", "下载热修复补丁失败", ext.toString());

        fetcher.patchInfo.downloadCount++;
        SharePreferenceHelper.putEncryptedString(context, "patch_info", fetcher.patchInfo.toJsonString());
    }
}
