/*
 * Each override calls the framework's method first and then the matching OmniSDK hook, so the SDK
 * sees an already attached base context; the trim level is not passed on.
 */
package com.velberia.shiyou.omnisdk.api

import android.app.Application
import android.content.Context

/** An Application that hands its lifecycle to OmniSDK. */
open class OmniApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // base can be null under this signature and is handed on unchanged.
        OmniSDK.getInstance().onApplicationAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        OmniSDK.getInstance().onApplicationCreate(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        OmniSDK.getInstance().onApplicationLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        OmniSDK.getInstance().onApplicationTrimMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        OmniSDK.getInstance().onApplicationTerminate()
    }
}
