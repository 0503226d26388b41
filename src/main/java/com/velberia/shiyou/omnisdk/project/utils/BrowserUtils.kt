package com.velberia.shiyou.omnisdk.project.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the SDK's in-app browser with the extras of the game's intent. */
object BrowserUtils {

    private const val BROWSER = "com.velberia.shiyou.omnisdk.project.ui.BrowserActivity"

    fun startBrowser(context: Context, intent: Intent) {
        val start = Intent(intent).setClassName(context, BROWSER)
        if (context !is Activity) start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(start)
    }
}
