/*
 * Supplies the patch list to the xrobust loader by overriding PatchManipulate hooks. In mode 1 it
 * unzips the zip recorded in patchInfo.patchPath; in any other mode it downloads the zip and
 * blocks until PatchDownloadCallback verifies it and calls back into unzipPatches. After the zip
 * is unpacked into files/patch, collectPatches decrypts each configured module's file into the
 * cache directory and builds one Patch per module that succeeds. The existence and verification
 * hooks accept every patch; MD5 and zip checks happen only in PatchDownloadCallback.
 */
package com.nd.hf.sdk.patch;

import android.content.Context;

import com.nd.hf.sdk.ModuleConfig;
import com.nd.hf.sdk.model.PatchInfo;
import com.nd.hf.sdk.utils.DirUtils;
import com.nd.hf.sdk.utils.Downloader;
import com.nd.hf.sdk.utils.FileUtils2;
import com.nd.hf.sdk.utils.HFNative;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.PatchUtils;
import com.nd.hf.sdk.utils.SharePreferenceHelper;
import com.nd.hf.sdk.utils.ZipUtils;
import com.nd.xrobust.Patch;
import com.nd.xrobust.PatchManipulate;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 补丁拉取
 * <p>
 * mode 1: 读取本地已下载的补丁
 * 其他: 下载补丁并读取
 */
public class PatchFetcher extends PatchManipulate {

    private List<ModuleConfig> moduleConfigs;

    /**
     * Package-visible so PatchDownloadCallback can read the expected MD5 and update patchPath and
     * downloadCount on this same object.
     */
    PatchInfo patchInfo;

    private int mode;

    /**
     * 补丁解压目录 files/patch
     */
    private String patchDir;
    /**
     * 缓存目录
     */
    private String tempDir;

    /**
     * 补丁拉取
     * @param context          context
     * @param moduleConfigs 补丁配置
     * @param patchInfo          补丁信息
     * @param mode             补丁拉取模式
     */
    public PatchFetcher(Context context, List<ModuleConfig> moduleConfigs, PatchInfo patchInfo, int mode) {
        this.moduleConfigs = moduleConfigs;
        this.patchInfo = patchInfo;
        this.mode = mode;
        this.patchDir = context.getFilesDir() + File.separator + "patch";
        this.tempDir = context.getCacheDir().getAbsolutePath();
    }

    @Override
    protected List<Patch> fetchPatchList(Context context) {
        List<Patch> patches = new ArrayList<>();
        if (isLocalMode()) {//读取本地补丁
            if (patchInfo.hasPatchFile()) {
                File targetFile = new File(patchInfo.patchPath);
                // The unzip result is ignored here; on failure the list simply stays empty.
                unzipPatches(targetFile, patches);
            }
        } else {//下载补丁,并读取
            patches = downloadPatchZip(context);
        }

        return patches;
    }

    private boolean isLocalMode() {
        return mode == 1;
    }

    /**
     * 下载补丁
     */
    private List<Patch> downloadPatchZip(Context context) {

        List<Patch> patches = new ArrayList<>();

        // The latch count is one: a single release from either callback method unblocks the await
        // below.
        CountDownLatch latch = new CountDownLatch(1);

        String downloadDir = PatchUtils.getDownloadDir(context);
        // The in-progress file is named after the expected MD5, for example abc.zip.tmp for an MD5
        // of abc, while the finished file is always patch.zip.
        String tempFileName = patchInfo.patchFileMd5 + ".zip.tmp";
        File finalTargetFile = new File(downloadDir, "patch.zip");

        // The record is saved before the request starts, so patch_info already holds it while the
        // download is in progress.
        SharePreferenceHelper.putEncryptedString(context, "patch_info", this.patchInfo.toJsonString());

        // Removing an old patch.zip means only this download can leave a file under that name.
        if (finalTargetFile.exists()) {
            finalTargetFile.delete();
        }

        Downloader.start2(OkHttpUtils.getInstance().getOkHttpClient(), patchInfo.patchDownloadUrl
                , new PatchDownloadCallback(this, downloadDir, tempFileName, "patch.zip", latch, context, patches));

        try {
            // Blocks until a callback finishes, so this must run off the main thread; PatchManager
            // submits it to its executor. If the wait is interrupted, whatever the list holds at
            // that moment is returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return patches;
    }

    /**
     * 解压文件并获取patch对象
     */
    boolean unzipPatches(File targetFile, List<Patch> patches) {
        final File dest = new File(patchDir);

        DirUtils.prepareDir(patchDir);

        String destPath = dest.getPath() + File.separator;
        if (ZipUtils.unzip(targetFile.getPath(), destPath)) {//解压成功
            //处理补丁相关
            collectPatches(patches);
            return true;
        } else {//解压失败
            Logger.error("nd-sdk-patch", "压缩文件解压失败~");
            return false;
        }
    }

    private void collectPatches(List patches) {
        // With no module configs the list stays empty, even though the unzip itself reported
        // success.
        if (moduleConfigs == null || moduleConfigs.isEmpty()) return;

        for (ModuleConfig config : moduleConfigs) {

            Patch patch = new Patch();

            // For a patchName of a, the encrypted file is files/patch/a/patch and the decrypted
            // copy goes to a/patch under the cache directory.
            String patchPath = patchDir + File.separator + config.patchName + File.separator + "patch";
            String patchTmpPath = tempDir + File.separator + config.patchName + File.separator + "patch";

            patch.setLocalPath(patchPath);
            patch.setTempPath(patchTmpPath);

            File file = new File(patch.getLocalPath());
            if (file.exists()) {//解密
                try {
                    byte[] data = FileUtils2.readBytes(file.getPath());
                    if (data == null) {
                        Logger.error("nd-sdk-patch", "读取补丁失败：$patchPath+" + patchPath);
                        continue;
                    }
                    // The bytes are decoded with the platform default charset before they are
                    // passed to the native decryptor as text.
                    String content = new String(data);
                    FileUtils2.writeBytes(HFNative.decryptPatch(content), patch.getTempPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("nd-sdk-patch", "【警告】解密失败！！");
                    continue;
                }
                patch.setName(config.patchName);

                Logger.info("nd-sdk-patch", "解密后补丁：" + patch.getTempPath());

                // For a packageName of com.example, the loader is given
                // com.example.sdk.patch.PatchesInfoImpl.
                patch.setPatchesInfoImplClassFullName(config.packageName + ".sdk.patch.PatchesInfoImpl");
                patches.add(patch);
            } else {
                Logger.error("nd-sdk-patch", "补丁不存在：$patchPath:" + patchPath);
            }
        }
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        return true;
    }
}
