/*
 * Manages hot-fix plugins for one process through a shared instance. init first tries the
 * downloaded plugin named in encrypted preferences, and only if its state is not rollback, its SDK
 * version matches and its MD5 still matches. That zip is unzipped into the cache directory, and
 * each .apk in it is loaded through a PluginManager reached by reflection. If this fails, init
 * unpacks plugin.zip from assets instead, then dispatches one load event. handleServerPlugin uses
 * the hfConfig that init stored, so init must first run with a non-null config; downloadPlugin
 * hands the result to PluginDownloadCallback, which persists what the next init reads.
 */
package com.nd.hf.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hf.sdk.HFConfig;
import com.nd.hf.sdk.callback.EventDispatcher;
import com.nd.hf.sdk.hotfix.HotfixManager;
import com.nd.hf.sdk.model.PluginInfo;
import com.nd.hf.sdk.utils.DirUtils;
import com.nd.hf.sdk.utils.Downloader;
import com.nd.hf.sdk.utils.FileUtils2;
import com.nd.hf.sdk.utils.Logger;
import com.nd.hf.sdk.utils.Md5Utils2;
import com.nd.hf.sdk.utils.PatchUtils;
import com.nd.hf.sdk.utils.Reflector;
import com.nd.hf.sdk.utils.SharePreferenceHelper;
import com.nd.hf.sdk.utils.ZipUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 插件加载器：负责下载插件，解压插件、加载插件等，所有插件均通过该加载器进行加载和管理;
 */
public class PluginLoader {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static PluginLoader instance = null;
    private HFConfig hfConfig;

    //已下载插件的解压目录
    private String localPluginDir;

    //assets目录中插件的解压目录
    private String assetsPluginDir;

    //assets插件包的临时复制目录
    private String tempDir;

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        if (instance == null) {
            synchronized (PluginLoader.class) {
                instance = new PluginLoader();
            }
        }
        return instance;
    }

    /**
     * Only fills in path strings under the app cache directory, and only those still empty; no
     * directory is created here.
     */
    private void ensureDirectories(Context context) {
        if (TextUtils.isEmpty(localPluginDir)) {
            localPluginDir = new File(context.getCacheDir(), "local_plugin").getAbsolutePath();
        }
        if (TextUtils.isEmpty(assetsPluginDir)) {
            assetsPluginDir = new File(context.getCacheDir(), "assets_plugin").getAbsolutePath();
        }
        if (TextUtils.isEmpty(tempDir)) {
            tempDir = new File(context.getCacheDir(), "assets_temp").getAbsolutePath();
        }
    }

    /**
     * 加载本地插件
     */
    public void init(Context context, HFConfig hfConfig) {
        ensureDirectories(context);

        boolean loadSuccess = false;
        if (hfConfig != null) {
            this.hfConfig = hfConfig;
            // 获取插件信息
            String info = SharePreferenceHelper.getString2(context, "plugin_info", "");
            PluginInfo pluginInfo = PluginInfo.fromJson(info);
            // Flag values used below: "3" means roll back, "1" means report success after loading,
            // and empty means nothing pending.
            String flag = SharePreferenceHelper.getString2(context, "plugin_state", "");
            // 版本更新或flag字段标识为回滚时，不加载本地补丁
            if (!String.valueOf(3).equals(flag)
                    && pluginInfo != null && hfConfig.getSdkVersion().equals(pluginInfo.sdkVersion) && pluginInfo.hasPluginFile()) {
                // 校验插件包完整性
                File pluginFile = new File(pluginInfo.pluginPath);
                byte[] bytes = FileUtils2.readBytes(pluginFile.getAbsolutePath());
                String realMd5 = Md5Utils2.md5Hex(bytes);
                // The MD5 is taken again at start-up, so a file changed since download is
                // rejected; an empty hash is never accepted.
                if (!TextUtils.isEmpty(realMd5) && realMd5.equals(pluginInfo.pluginFileMd5)) {
                    //加载插件包
                    loadSuccess = loadPlugins(context, listPluginFiles(pluginFile, new File(localPluginDir)));
                    // Status 1 is reported only when the load works, and clearing the state next
                    // stops the report from repeating on later starts.
                    if (String.valueOf(1).equals(flag) && loadSuccess) {
                        HotfixManager hotfixManager = new HotfixManager();
                        hotfixManager.reportPluginStatus(1, pluginInfo.pluginBatchUnionId);
                    }
                    SharePreferenceHelper.putEncryptedString(context, "plugin_state", "");
                } else {
                    Logger.error("nd-sdk-patch", "local plugin's md5 value is error");
                }
            }
            // 插件回滚
            if (String.valueOf(3).equals(flag)) {
                HotfixManager hotfixManager = new HotfixManager();
                if (pluginInfo != null) {
                    hotfixManager.reportPluginStatus(2, pluginInfo.pluginBatchUnionId);
                }
                SharePreferenceHelper.putEncryptedString(context, "plugin_state", "");
                SharePreferenceHelper.putEncryptedString(context, "plugin_info", "");
                DirUtils.deleteDir(PatchUtils.getDownloadPluginDir(context));
            }
        }

        if (!loadSuccess) {
            //本地插件加载失败时，加载assets目录中的插件
            DirUtils.deleteDir(assetsPluginDir);
            loadSuccess = loadPlugins(context, extractAssetPlugin(context, new File(assetsPluginDir)));
        }

        if (loadSuccess) {
            EventDispatcher.dispatch("热修复", "unisdk_HF_load_plugin_success",
                    "热更新插件加载完成", "{}");
        } else {
            EventDispatcher.dispatch("热修复", "unisdk_HF_load_plugin_fail",
                    "热更新插件加载失败", "{}");
        }
    }

    /**
     * The result is true only for a non-empty array where no .apk load threw; a failing .apk does
     * not stop the others. An array holding no .apk files still returns true.
     */
    private boolean loadPlugins(Context context, File[] pluginFiles) {
        boolean success = pluginFiles != null && pluginFiles.length > 0;
        if (pluginFiles != null && pluginFiles.length > 0) {
            for (File file : pluginFiles) {
                if (file.getName().endsWith(".apk")) {
                    try {
                        // PluginManager.getInstance(Context) is looked up again for each file,
                        // then loadPlugin(File) is called on that instance.
                        Object pluginManager = Reflector.forName("com.nd.virtualapk.PluginManager")
                                .method("getInstance", Context.class).call(new Object[]{context});
                        Reflector.forName("com.nd.virtualapk.PluginManager").method("loadPlugin", File.class)
                                .bind(pluginManager)
                                .call(new Object[]{file});
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    /**
     * 获取解压后的插件列表
     */
    private File[] listPluginFiles(File pluginZipPath, File pluginFile) {
        // The target directory is wiped so that files left from an earlier zip are not loaded
        // again.
        if (pluginFile.exists()) {
            DirUtils.deleteDir(pluginFile.getAbsolutePath());
        }

        String unzipDir = pluginFile.getPath() + File.separator;
        boolean unzipSuccess = ZipUtils.unzip(pluginZipPath.getPath(), unzipDir);
        // Only the top-level entries of the unzip directory are returned; null means the unzip
        // failed.
        return unzipSuccess ? new File(unzipDir).listFiles() : null;
    }

    /**
     * 从assets目录拷贝文件到插件目录
     */
    private File[] extractAssetPlugin(Context context, File pluginFile) {
        // Copies assets/plugin.zip to a temporary file in 1 KB chunks, then unzips it into
        // pluginFile; returns null on IOException.
        File assetsDir = new File(assetsPluginDir);
        if (!assetsDir.exists()) {
            assetsDir.mkdirs();
        }

        File tmpDir = new File(tempDir);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        File tmpFile = new File(tmpDir, "plugin.zip");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmpFile);
            in = context.getAssets().open("plugin.zip");
            byte[] buffer = new byte[1024];
            int read = -1;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return listPluginFiles(tmpFile, pluginFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after listPluginFiles has already returned, so the temporary
            // zip is deleted only once unzipping is done.
            DirUtils.deleteDir(tempDir);
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 处理服务器返回的下载插件信息
     */
    public void handleServerPlugin(Context context, PluginInfo pluginInfoForServer, PluginInfo localPluginInfo) {
        // The server record is stamped with the running SDK version so that init's version check
        // passes for a plugin downloaded now.
        pluginInfoForServer.sdkVersion = hfConfig.getSdkVersion();
        Logger.info("nd-sdk-patch", "parsePluginForServer success return data");

        // 判断是否需要下载
        if (pluginInfoForServer.updateFrom(localPluginInfo)) {
            Logger.info("nd-sdk-patch", "It is new patch, ready to download");
            // 开始下载插件
            downloadPlugin(context, pluginInfoForServer);
        } else {
            // A rollback only writes plugin_state "3" here; the cleanup happens in the next init.
            if (pluginInfoForServer.pluginStatus == 3) {
                // 当pluginStatus状态为3时，标记补丁回滚
                Logger.info("nd-sdk-patch", "plugin roll back");
                SharePreferenceHelper.putEncryptedString(context, "plugin_state", String.valueOf(pluginInfoForServer.pluginStatus));
            } else if (pluginInfoForServer.pluginStatus == 2) {
                // 当pluginStatus状态为2时, 不下载该插件
                Logger.info("nd-sdk-patch", "don't download plugin");
            } else {
                Logger.info("nd-sdk-patch", "Consistent with the local patch, do not download");
            }
        }
    }

    /**
     * 下载服务器返回的插件
     */
    private void downloadPlugin(Context context, PluginInfo pluginInfo) {
        // A null context or null info skips the download without any event.
        if (context != null && pluginInfo != null) {
            String fileName = "plugin.zip";
            String downloadDir = PatchUtils.getDownloadPluginDir(context);
            // The temporary download name comes from the expected MD5.
            String downloadFileName = pluginInfo.pluginFileMd5 + ".zip.tmp";
            File pluginFile = new File(downloadDir, fileName);

            //保存插件信息
            SharePreferenceHelper.putEncryptedString(context, "plugin_info", pluginInfo.toJsonString());

            //文件存在时，删除并重新下载
            if (pluginFile.exists()) {
                pluginFile.delete();
            }

            OkHttpClient httpClient = OkHttpUtils.getInstance().getOkHttpClient();
            // Completion and failure are handled in PluginDownloadCallback, which raises
            // downloadCount and persists plugin_info.
            Downloader.start2(httpClient, pluginInfo.pluginDownloadUrl, new PluginDownloadCallback(this,
                    downloadDir, downloadFileName, fileName, pluginInfo, context, pluginFile));
        }
    }

    /**
     * Calls init() on the PluginManager instance through reflection; reflection failures are
     * caught and only printed.
     */
    public void initPluginManager(Context context) {
        try {
            Object pluginManager = Reflector.forName("com.nd.virtualapk.PluginManager").method("getInstance", Context.class).call(new Object[]{context});
            Reflector.forName("com.nd.virtualapk.PluginManager").method("init").bind(pluginManager).call();
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
    }

}
