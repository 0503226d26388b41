package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.isAgreePrivacy
import com.velberia.shiyou.omnisdk.core.getOmniPrivacyContent
import com.velberia.shiyou.omnisdk.core.hasOmniPrivacy
import com.velberia.shiyou.omnisdk.core.isShowedPrivacyAgreement
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.setShowedPrivacyAgreement
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback as ChannelExitCallback

/** The SDK starts only in the app's main process. */
internal fun canInit(context: Context?): Boolean =
    context != null && AppUtils.isInMainProcess(context, isAgreePrivacy(context))

/** Reads the settings and loads the channel and plugins, then lets the plugins see the context. */
internal suspend fun attachBaseContextTask(base: Context?) {
    if (base == null) return
    // Before the application exists its base context stands in for it.
    ApplicationContextProvider.autoContext = base.applicationContext ?: base
    InitManager.instance.init(base)
    PluginManager.getInstance().generalPlugins.forEach { it.onApplicationAttachBaseContext(base) }
}

/**
 * Shows the SDK's privacy agreement once, when the privacy API gave one, and goes on when it is
 * confirmed; without one the app's own agreement stands and it goes on at once.
 */
internal fun showPrivacyAgreement(activity: Activity, onAgreed: () -> Unit) {
    if (SharePreferenceUtils.hasOmniPrivacy(activity) && !SharePreferenceUtils.isShowedPrivacyAgreement(activity)) {
        val content = Html.fromHtml(SharePreferenceUtils.getOmniPrivacyContent(activity), Html.FROM_HTML_MODE_LEGACY).toString()
        DialogUIUtils.showDialog(activity, "", content, false) { dialog, _ ->
            dialog.dismiss()
            SharePreferenceUtils.setShowedPrivacyAgreement(activity)
            onAgreed()
        }
    } else {
        SharePreferenceUtils.setShowedPrivacyAgreement(activity)
        onAgreed()
    }
}

internal fun onCreatePrivacyCallback(activity: Activity, project: SdkProject, savedInstanceState: Bundle?): () -> Unit =
    { project.init(activity, savedInstanceState) }

/**
 * The channel's exit answer for the game: the channel exited, or it has no exit screen and the
 * SDK's own exit dialog (or the game's) follows.
 */
internal fun onExitCallback(callback: ExitCallback, project: SdkProject, gameCustom: Boolean, activity: Activity) =
    ChannelExitCallback { isChannelExit ->
        if (isChannelExit) callback.onExit(false) else project.showExitDialog(gameCustom, activity, callback)
    }
