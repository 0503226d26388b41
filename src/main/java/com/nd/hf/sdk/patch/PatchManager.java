/*
 * Coordinates patch loading. init stores the configuration and reloads the patch saved in
 * patch_info on a worker thread. handleServerPatch decides whether a server reply means
 * downloading a new patch, rolling back, or doing nothing. Each path builds a PatchFetcher with
 * the matching mode, runs it in a PatchExecutor with its own callback, and that callback updates
 * or blanks patch_info. handleServerPatch reads config, so init must run first.
 */
package com.nd.hf.sdk.patch;

import android.content.Context;

import com.nd.hf.sdk.HFConfig;
import com.nd.hf.sdk.ModuleConfig;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.SharePreferenceHelper;
import com.nd.xrobust.PatchExecutor;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 补丁管理类
 * <ul>
 * <li>init(): 初始化补丁SDK</li>
 * <li>handleServerPatch(): 处理服务端补丁信息</li>
 * </ul>
 *
 * @see PatchFetcher
 */

public class PatchManager {

    private static PatchManager instance;
    /**
     * With two threads, a local load and a download or rollback can run at the same time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private List<ModuleConfig> moduleConfigs;
    private HFConfig config;

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        if (instance == null) {
            synchronized (PatchManager.class) {
                instance = new PatchManager();
            }
        }
        return instance;
    }

    /**
     * 回滚到指定的补丁
     */
    private void rollBack(Context context, PatchInfo patchInfo) {
        if (context == null || patchInfo == null) return;

        // Rollback reuses local mode, unzipping the patch recorded in the given local info.
        PatchFetcher patchFetcher = new PatchFetcher(context, moduleConfigs, patchInfo, 1);
        executor.execute(new PatchExecutor(context, patchFetcher, 1, new RollbackCallback(this,patchInfo, context)));
    }

    public void init(Context context, HFConfig config) {
        this.config = config;
        this.moduleConfigs = config.getModuleConfigs();
        loadLocalPatch(context);
    }


    private void loadLocalPatch(Context context) {
        PatchInfo localPatchInfo = PatchInfo.fromJson(SharePreferenceHelper.getString2(context, "patch_info", ""));
        // The saved record is cleared when fromJson yields null, when it was written under another
        // SDK version, or when it has no patch file. For example, a record stamped 1.0 is cleared
        // once the config reports 1.1.
        if (localPatchInfo == null || !config.getSdkVersion().equals(localPatchInfo.sdkVersion) || !localPatchInfo.hasPatchFile()) {
            SharePreferenceHelper.putEncryptedString(context, "patch_info", "");
            return;
        }

        PatchFetcher patchFetcher = new PatchFetcher(context, moduleConfigs, localPatchInfo, 1);
        executor.execute(new PatchExecutor(context, patchFetcher, 0, new LocalPatchCallback(this,context)));
    }

    /**
     * 下载并加载服务端补丁
     */
    private void downloadPatch(Context context, PatchInfo info) {
        if (context == null || info == null) {
            return;
        }

        PatchFetcher patchFetcher = new PatchFetcher(context, moduleConfigs, info, 2);
        executor.execute(new PatchExecutor(context, patchFetcher, 0, new NetPatchCallback(this,info)));
    }

    /**
     * 解析及处理服务端补丁信息
     *
     * @param context    ApplicationContext
     * @param serverInfo 服务端补丁信息
     * @param localInfo  本地补丁信息
     */
    public void handleServerPatch(Context context, PatchInfo serverInfo,  PatchInfo localInfo) {
        // Stamping the current SDK version here lets the record saved during the download pass the
        // version check in loadLocalPatch on the next start.
        serverInfo.sdkVersion = config.getSdkVersion();
        Logger.info("nd-sdk-patch", "parsePatchForServer return data");
        if (serverInfo.updateFrom(localInfo)) {//检测是否是新补丁
            Logger.info("nd-sdk-patch", "It is new patch, ready to download");
            downloadPatch(context, serverInfo);
        } else {
            int status = serverInfo.patchStatus;
            // Status 3 rolls back using the local record; without a local record, only the stored
            // record is blanked. Status 2 and any other status change nothing.
            if (status == 3) {//回滚
                Logger.info("nd-sdk-patch", "patch roll back");
                if (localInfo != null) {
                    rollBack(context, localInfo);
                } else {
                    Logger.info("nd-sdk-patch", "cvr is null");
                    SharePreferenceHelper.putEncryptedString(context, "patch_info", "");
                }
            } else if(status == 2){
                Logger.info("nd-sdk-patch", "don't download patch");
            } else{
                Logger.info("nd-sdk-patch", "Consistent with the local patch, do not download");
            }
        }
    }
}
