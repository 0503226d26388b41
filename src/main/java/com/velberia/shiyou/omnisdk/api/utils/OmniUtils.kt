/*
 * Static JSON helpers for Java callers, each building a fresh Gson.
 */
package com.velberia.shiyou.omnisdk.api.utils

import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.api.entity.UserInfo
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

object OmniUtils {

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        Gson().fromJson(json, type)
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
        // Malformed JSON gives null rather than an exception; the stack trace prints only in debug
        // mode.
        null
    }

    @JvmStatic
    fun toJson(any: Any?): String = Gson().toJson(any)

    @JvmStatic
    fun parseUserInfo(json: String?): UserInfo? = fromJson(json, UserInfo::class.java)
}
