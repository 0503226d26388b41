/*
 * One helper that builds a platform AlertDialog with a title, a message and a single OK button.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

object DialogUIUtils {

    /** A dialog with one confirm button, unless the activity is going away. */
    fun showDialog(activity: Activity, title: String, message: String, cancelable: Boolean,
                   onConfirm: DialogInterface.OnClickListener) {
        // A finishing activity gets no dialog, and onConfirm is never called.
        if (activity.isFinishing) return
        // The dialog shows at once and is not returned, so the caller cannot dismiss it.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok, onConfirm)
            .show()
    }
}
