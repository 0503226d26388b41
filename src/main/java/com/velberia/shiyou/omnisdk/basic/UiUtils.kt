package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.widget.Toast

/** A long toast with the message. */
fun showLongToast(message: String, context: Context) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
