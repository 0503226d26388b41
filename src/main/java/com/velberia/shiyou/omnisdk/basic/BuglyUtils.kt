/*
 * Wraps the Bugly crash-reporting SDK through ReflectUtils, addressing its CrashReport and
 * BuglyLog classes only by name. Each public call gets a fresh ReflectUtils handle from
 * invokeBugly or invokeBuglyLog, then passes the method name and arguments to method(). Calls do
 * nothing until isBugly is true, except putSDKInfo, which bypasses that switch. Every failure,
 * from a missing class to an error in the call itself, is swallowed and printed only in
 * DEBUG_MODE.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Application
import android.content.Context
import android.webkit.WebView
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.exception.DataEventException

object BuglyUtils {

    /**
     * Switch read by both lookup helpers; while it is false, every wrapper except putSDKInfo does
     * nothing.
     */
    var isBugly = false

    fun initCrashReport(application: Application) {
        runCatching {
            invokeBugly()?.method(
                "initCrashReport",
                application
            )
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun addDataEvent(
        logString: String
    ) {
        runCatching {
            // The text is wrapped in a DataEventException so it is posted as a caught exception,
            // not as a crash.
            invokeBugly()?.method(
                "postCatchedException",
                DataEventException(logString)
            )
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun setJavascriptMonitor(
        webView: WebView,
        autoInject: Boolean
    ) {
        runCatching {
            invokeBugly()?.method(
                "setJavascriptMonitor",
                webView,
                autoInject
            )
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun setUserId(
        id: String
    ) {
        runCatching {
            invokeBugly()?.method("setUserId", id)
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun setUserSceneTag(
        context: Context,
        tag: Int
    ) {
        runCatching {
            invokeBugly()?.method("setUserSceneTag", context, tag)
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun putSDKInfo(
        context: Context,
        key: String,
        value: String
    ) {
        runCatching {
            // Passing true skips the isBugly check, so the key/value pair is sent even before the
            // switch is turned on.
            invokeBugly(true)?.method("putUserData",context,key,value)
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun logD(
        tag: String,
        log: String
    ) {
        runCatching {
            invokeBuglyLog()?.method("d",tag,log)
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    fun logE(
        tag: String,
        log: String
    ) {
        runCatching {
            invokeBuglyLog()?.method("e",tag,log)
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    internal fun testJavaCrash() {
        runCatching {
            invokeBugly()?.method("testJavaCrash")
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    @Suppress("ReflectionMemberAccess")
    private fun invokeBugly(ignore: Boolean = false): ReflectUtils? {
        // A null return makes the caller's safe call skip the invocation entirely.
        if (!isBugly && !ignore) return null

        return try {
            // A failed lookup becomes null here; failures inside method() are caught by the
            // caller's runCatching instead.
            ReflectUtils.reflect("com.tencent.bugly.crashreport.CrashReport")?.newInstance()
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("ReflectionMemberAccess")
    private fun invokeBuglyLog(): ReflectUtils? {
        // There is no bypass parameter here, so logD and logE depend entirely on isBugly.
        if (!isBugly) return null

        return try {
            ReflectUtils.reflect("com.tencent.bugly.crashreport.BuglyLog")?.newInstance()
        } catch (e: Exception) {
            null
        }
    }
}
