package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The SDK's own preferences; the keyed accessors are extension functions beside their callers.
 */
object SharePreferenceUtils {

    private const val NAME = "omni_sdk_preferences"

    private fun sp(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, default: String = ""): String =
        sp(context).getString(key, default) ?: default

    fun putString(context: Context, key: String, value: String) {
        sp(context).edit().putString(key, value).apply()
    }

    /** Writes into another preferences file, one that a channel SDK reads. */
    fun putString(key: String, value: String, context: Context, fileName: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        sp(context).getBoolean(key, default)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        sp(context).edit().putBoolean(key, value).apply()
    }
}

private const val KEY_DEVICE_ID = "omni_device_id"
private const val KEY_PRIVACY_AGREED = "omni_privacy_agreed"

/** The device id kept in the preferences, made once from a random UUID. */
fun SharePreferenceUtils.getDeviceId(): String {
    val context = ApplicationContextProvider.autoContext ?: return ""
    var id = getString(context, KEY_DEVICE_ID)
    if (isDeviceIdIllegal(id)) {
        id = UUID.randomUUID().toString()
        putString(context, KEY_DEVICE_ID, id)
    }
    return id
}

fun isDeviceIdIllegal(id: String?): Boolean = id.isNullOrBlank() || id.all { it == '0' || it == '-' }

/** Read only after the privacy agreement, as the platform asks. */
fun SharePreferenceUtils.getAndroidId(): String {
    val context = ApplicationContextProvider.autoContext ?: return ""
    if (!isAgreePrivacy(context)) return ""
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

fun isAgreePrivacy(context: Context): Boolean = SharePreferenceUtils.getBoolean(context, KEY_PRIVACY_AGREED)

fun setAgreePrivacy(context: Context, agreed: Boolean) = SharePreferenceUtils.putBoolean(context, KEY_PRIVACY_AGREED, agreed)
