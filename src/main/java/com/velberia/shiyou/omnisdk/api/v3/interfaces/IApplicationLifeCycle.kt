/*
 * Declares hooks for Application lifecycle stages; only the attach and create hooks take
 * arguments, a base Context or the Application itself.
 */
package com.velberia.shiyou.omnisdk.api.v3.interfaces

import android.app.Application
import android.content.Context

/**
 * Application生命周期，用于统一在Application生命周期中调用
 */
interface IApplicationLifeCycle {

    fun onApplicationAttachBaseContext(base: Context)

    fun onApplicationCreate(application: Application)

    fun onApplicationTerminate()

    fun onApplicationTrimMemory()

    fun onApplicationLowMemory()

}
