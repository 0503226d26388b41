/*
 * Builds a Custom Tabs intent from the URL and browser config carried in the intent's extras, and
 * launches it on the activity. Every styling step is optional. A config that fails to parse falls
 * back to a default CustomTabsConfig, and an unparsable color keeps the browser's default toolbar.
 * A close icon path that decodes to no bitmap is skipped.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.project.BrowserConfigData
import com.velberia.shiyou.omnisdk.project.entity.CustomTabsConfig

/** Opens the browser intent's page in a system browser tab, styled by its CustomTabsConfig. */
class CustomTabsBrowser(private val activity: Activity, private val intent: Intent) {

    fun open() {
        val url = intent.getStringExtra(BrowserConfigData.KEY_URL)
        // A missing or blank URL opens nothing and tells the caller nothing.
        if (url.isNullOrBlank()) return
        val config = runCatching { BrowserConfigData.parse(intent).second.customTabsConfig }.getOrNull()
            ?: CustomTabsConfig()
        val builder = CustomTabsIntent.Builder().setShowTitle(config.showTitle)
        runCatching { Color.parseColor(config.color) }.getOrNull()?.let {
            builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(it).build())
        }
        config.closeIcon?.let { BitmapFactory.decodeFile(it) }?.let { builder.setCloseButtonIcon(it) }
        try {
            builder.build().launchUrl(activity, Uri.parse(url))
        } catch (t: Throwable) {
            // A launch that throws, for example when no browser handles the URL, is swallowed and
            // logged only in debug builds.
            if (DEBUG_MODE) Log.e("OmniSDK=> CustomTabsBrowser", "no browser for $url: $t")
        }
    }
}
