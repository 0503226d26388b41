package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

/** A long toast with the message. */
fun showLongToast(message: String, context: Context) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/** Starts the activity (in a new task from outside an activity); one that can't be started is logged, not thrown. */
fun Context.startSafeActivity(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        if (DEBUG_MODE) e.printStackTrace()
    } catch (e: SecurityException) {
        if (DEBUG_MODE) e.printStackTrace()
    }
}

/** The string extra, or null when it is missing or the intent's extras can't be read. */
fun Intent.getSafeStringExtra(name: String): String? = try {
    getStringExtra(name)
} catch (e: Exception) {
    null
}

fun Intent.getSafeIntExtra(name: String, default: Int): Int = try {
    getIntExtra(name, default)
} catch (e: Exception) {
    default
}

/** The number, or the default when the text is no number. */
fun String?.toSafeInt(default: Int): Int = this?.trim()?.toIntOrNull() ?: default

/** A view id looked up by name in the app's package; 0 when there is none. */
fun getId(name: String, context: Context): Int = context.resources.getIdentifier(name, "id", context.packageName)

fun getLayoutId(name: String, context: Context): Int = context.resources.getIdentifier(name, "layout", context.packageName)

/** Resource ids looked up by name, for resources that the SDK's screens find at run time. */
object RIdUtils {

    /** A navigation graph; the graphs ship under res/xml where the resource tool has no navigation type. */
    fun getNavigationId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "navigation", context.packageName).takeIf { it != 0 }
            ?: context.resources.getIdentifier(name, "xml", context.packageName)
}
