package com.velberia.shiyou.omnisdk.core.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

/**
 * What the SDK forwards to its channel, plugins and reporters: the application and activity
 * lifecycle, and the functions asked for by name. Every call does nothing unless overridden.
 */
interface IPlugin {

    fun onApplicationAttachBaseContext(base: Context?) {
    }

    fun onApplicationCreate(application: Application) {
    }

    fun onApplicationLowMemory() {
    }

    fun onApplicationTrimMemory() {
    }

    fun onApplicationTerminate() {
    }

    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    }

    fun onStart(activity: Activity) {
    }

    fun onRestart(activity: Activity) {
    }

    fun onResume(activity: Activity) {
    }

    fun onPause(activity: Activity) {
    }

    fun onStop(activity: Activity) {
    }

    fun onDestroy(activity: Activity) {
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    fun onSaveInstanceState(activity: Activity, outState: Bundle) {
    }

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
    }

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    fun onBackPressed(activity: Activity) {
    }

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean = false

    /** Whether this plugin answers the named function; see ChannelFunctionName. */
    fun isSupported(functionName: String): Boolean = false

    /** Whether invokeMethod may call the named method on this plugin. */
    fun isMethodSupported(methodName: String): Boolean = isSupported(methodName)
}
