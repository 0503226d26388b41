/*
 * Looks up a plugin by the platform string and hands it the share; when no plugin has that name,
 * the callback fails at once with methodNoSupport.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

/** Sharing goes to the plugin named after the platform; without one the share is not supported. */
class ShareManager private constructor() {

    companion object {
        private val holder = ShareManager()

        fun getInstance() = holder
    }

    fun launchShareEntryUi(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        val plugin = PluginManager.getInstance().getPlugin(platform)
        if (plugin != null) {
            // On this path the plugin alone decides when and how the callback is answered.
            plugin.share(activity, param, callback)
        } else {
            callback.onFailure(OmniResponseCode.methodNoSupport)
        }
    }
}
