package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun Any?.toJson(): String = Gson().toJson(this)

@JvmName("anyToJson")
fun toJson(any: Any?): String = any.toJson()

inline fun <reified T> String.fromJson(): T? = try {
    Gson().fromJson<T>(this, object : TypeToken<T>() {}.type)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    null
}

/** Gson's fromJson with the type taken from the call; parse errors are thrown. */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson<T>(json, object : TypeToken<T>() {}.type)

fun <T> File.fromJson(type: Class<T>): T? = try {
    Gson().fromJson(readText(), type)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    null
}

/** The object's fields as a map, through its JSON form; null when it has none. */
fun Any?.toMap(): Map<String, Any?>? = toJson().fromJson<Map<String, Any?>>()

/** A JSON object's keys and values; whole numbers stay whole. */
fun String.toMap(): Map<String, Any?>? = try {
    GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
        .fromJson<Map<String, Any?>>(this, object : TypeToken<Map<String, Any?>>() {}.type)
} catch (e: Exception) {
    if (DEBUG_MODE) e.printStackTrace()
    null
}

fun String?.toSafeUppercase(): String = (this ?: "").uppercase(Locale.ROOT)

fun checkNotNull(any: Any?): Boolean = any != null

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) resume(value)
}

/**
 * Signs request params: the non-null values sorted by key as "k=v" joined by "&", then
 * "&key=<app key>", MD5 in lowercase hex, under "sign".
 */
fun <V> Map<String, V>.sign(): MutableMap<String, Any> {
    val values = sortedMapOf<String, Any>()
    forEach { (k, v) -> if (v != null && k != "sign") values[k] = v }
    val content = values.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=" + SDKInfo.omniAppKey
    val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
    return values.toMutableMap<String, Any>().apply {
        put("sign", digest.joinToString("") { "%02x".format(it) })
    }
}

/** A string resource looked up by name in the app's package; "" when there is none. */
fun getString(name: String, context: Context): String {
    val id = context.resources.getIdentifier(name, "string", context.packageName)
    return if (id == 0) "" else context.getString(id)
}
