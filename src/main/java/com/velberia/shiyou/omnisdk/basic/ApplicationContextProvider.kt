package com.velberia.shiyou.omnisdk.basic

import android.content.Context

/**
 * Keeps the application's context, handed over when the SDK attaches to the application, for
 * code that has no context at hand.
 */
object ApplicationContextProvider {

    @JvmStatic
    var autoContext: Context? = null
}
