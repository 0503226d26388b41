package com.velberia.shiyou.omnisdk.core

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.basic.isAgreePrivacy
import com.velberia.shiyou.omnisdk.basic.setAgreePrivacy
import java.io.File

private const val KEY_CPS_ORIGINAL = "omni_cps_original"
private const val KEY_COPY_ASSETS = "omni_copy_assets_version"
private const val KEY_HAS_PRIVACY = "omni_has_privacy"
private const val KEY_PRIVACY_CONTENT = "omni_privacy_content"
private const val KEY_OAID = "omni_oaid"

/** The CPS (promotion) channel the app was first started with. */
fun SharePreferenceUtils.getCpsOriginal(context: Context) = getString(context, KEY_CPS_ORIGINAL)

fun SharePreferenceUtils.setCpsOriginal(context: Context, value: String) = putString(context, KEY_CPS_ORIGINAL, value)

/** The app version that last copied project_config.json out of the assets. */
fun SharePreferenceUtils.getCopyAssetsToFiles(context: Context) = getString(context, KEY_COPY_ASSETS)

fun SharePreferenceUtils.setCopyAssetsToFiles(context: Context, value: String) = putString(context, KEY_COPY_ASSETS, value)

fun SharePreferenceUtils.hasOmniPrivacy(context: Context) = getBoolean(context, KEY_HAS_PRIVACY)

fun SharePreferenceUtils.setHasOmniPrivacy(context: Context, value: Boolean) = putBoolean(context, KEY_HAS_PRIVACY, value)

fun SharePreferenceUtils.getOmniPrivacyContent(context: Context) = getString(context, KEY_PRIVACY_CONTENT)

fun SharePreferenceUtils.setOmniPrivacyContent(context: Context, value: String) = putString(context, KEY_PRIVACY_CONTENT, value)

/** Showing the agreement and agreeing are one step: the dialog has only a confirm button. */
fun SharePreferenceUtils.isShowedPrivacyAgreement(context: Context) = isAgreePrivacy(context)

fun SharePreferenceUtils.setShowedPrivacyAgreement(context: Context) = setAgreePrivacy(context, true)

/** The device's OAID, once the device-id SDK gave it. */
fun getOAId(preferences: SharePreferenceUtils, context: Context) = preferences.getString(context, KEY_OAID)

fun setOAId(preferences: SharePreferenceUtils, context: Context, value: String) = preferences.putString(context, KEY_OAID, value)

/** The local copy of project_config.json. */
fun Context.getProjectFile() = File(filesDir, "shiyou/project_config.json")

/** Added to the user agent of the SDK's requests and pages. */
val omniUserAgent get() = " ${SDK_NAME}SDK/$SDK_VERSION"
