package com.ixtetra.buglyinit2;

import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;

import com.velberia.shiyou.omnisdk.api.OmniApplication;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.entity.InitParams;
import com.lh.cn.NdlhAPI;

/**
 * As a Configuration.Provider, this class supplies the WorkManager configuration when WorkManager
 * initializes on demand.
 */
public class BuglyInitApplication extends OmniApplication implements Configuration.Provider {
    /** Called when the application is starting, before any other application objects have been created. */
    @Override
    public void onCreate() {
        super.onCreate();
        // Each lifecycle hook calls super first, then forwards to NdlhAPI.
        NdlhAPI.appOnCreate(this, null);
        Log.d("bugly", "onCreate: init 1111111111111");
    }

    /** call when lower memory */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NdlhAPI.appOnLowMemory(this);
    }

    /** When trying free application memory, call */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        NdlhAPI.appOnTrimMemory(this, level);
    }

    /**
     * This method for use in emulated process environments.<br>
     * It will never be called on a production Android device, where processes are
     * removed by simply killing them; no user code (including this callback) is executed when doing so.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        NdlhAPI.appOnTerminate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so NdlhAPI and OmniSDK are set up before any
        // onCreate work. super comes first so the base context exists.
        NdlhAPI.appAttachBaseContext(base, null);
        // 初始化OmniSDK
        InitParams params = new InitParams();
        // 关闭debug模式
        params.setDebug(false);
        // 使用正式环境
        params.setEnvironment("Production");
        // OmniSDK is initialized here, before WorkManager can ask for its configuration below.
        OmniSDK.getInstance().initialize(params);
    }

    /**
     * 配置WorkManager 使用OmniSDK.getInstance().getWorkManagerConfiguration()方法获取配置信息
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return OmniSDK.getInstance().getWorkManagerConfiguration();
    }


}
