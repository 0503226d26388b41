/*
 * Application class that forwards each overridden lifecycle callback to NdlhAPI after the
 * superclass runs, keeps a static reference to itself, and supplies WorkManager's configuration
 * from OmniSDK.
 */
package com.ixtetra.buglyinit2;

import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;

import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.lh.cn.NdlhAPI;

import solos.supersolos.android.sdk.application.SolosSuperApplication;

public class SoloApplication extends SolosSuperApplication implements Configuration.Provider {

    static SoloApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        NdlhAPI.appOnCreate(this,null);

        // Assigned after NdlhAPI.appOnCreate, so getInstance returns null during that call and at
        // any point before onCreate.
        instance = this;
        Log.d("bugly", "onCreate: init 1111111111111");
    }

    public static SoloApplication getInstance() {
        Log.d("zwwx ", "calls SoloApplication getInstance");
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NdlhAPI.appOnLowMemory(this);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        NdlhAPI.appOnTrimMemory(this,level);
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        NdlhAPI.appOnTerminate(this);
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        NdlhAPI.appAttachBaseContext(base,null);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return OmniSDK.getInstance().getWorkManagerConfiguration();
    }
}
