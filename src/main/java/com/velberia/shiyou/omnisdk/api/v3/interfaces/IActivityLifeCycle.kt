/*
 * Hooks that mirror Activity callbacks, each taking the activity it came from so that one
 * implementation can serve several activities; the game calls each one from its own override of
 * the same name.
 */
package com.velberia.shiyou.omnisdk.api.v3.interfaces

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

/**
 * Activity生命周期，用于统一在游戏Activity生命周期中调用
 */
interface IActivityLifeCycle {

    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onStart(activity: Activity)

    fun onRestart(activity: Activity)

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun onDestroy(activity: Activity)

    /**
     * The intent may be null, as the nullable type allows.
     */
    fun onNewIntent(activity: Activity, intent: Intent?)

    fun onSaveInstanceState(activity: Activity, outState: Bundle)

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle)

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * permissions and grantResults are parallel arrays, as the platform delivers them.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onBackPressed(activity: Activity)

    /**
     * Returns a Boolean like Activity.onKeyDown, where true means the key was consumed.
     */
    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean
}
