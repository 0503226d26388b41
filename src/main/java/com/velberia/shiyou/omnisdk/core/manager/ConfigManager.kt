package com.velberia.shiyou.omnisdk.core.manager

import android.content.Context

/**
 * Settings from the SDK server, which would take precedence over project_config.json. This
 * version fetches none, so the local settings apply.
 */
object ConfigManager {

    fun enableServerParameters(context: Context): Boolean = false
}
