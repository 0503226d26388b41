package com.velberia.shiyou.omnisdk.basic

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

/**
 * SDK log: debug and info lines only in debug mode, errors always.
 */
object LogUtils {

    private const val PREFIX = "OmniSDK=> "

    fun d(tag: String, msg: String) {
        if (DEBUG_MODE) Log.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (DEBUG_MODE) Log.i(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }

    fun logd(tag: String, msg: String) = d(tag, msg)

    fun logi(tag: String, msg: String) = i(tag, msg)
}
