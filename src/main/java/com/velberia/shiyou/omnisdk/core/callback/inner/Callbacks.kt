/*
 * Interfaces through which channels report results back to the SDK; each failure carries a code
 * and message pair like those in OmniResponseCode.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

import com.velberia.shiyou.omnisdk.core.entity.result.SdkPreloadAdResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkShowAdResult

/** A channel's exit result: true when the channel has exited, false to let the SDK ask. */
fun interface ExitCallback {
    fun onExit(isChannelExit: Boolean)
}

interface ResponseCallback {
    fun onSuccess()

    fun onFailure(result: Pair<Int, String>)
}

interface ResultCallback {
    fun onSuccess(result: String)

    fun onFailure(result: Pair<Int, String>)
}

interface AdLoadCallback {
    fun onLoaded(adId: String)

    /**
     * The ad id is passed back with every result, so one callback object can serve several
     * placements.
     */
    fun onFailure(adId: String, result: Pair<Int, String>)
}

interface AdShowCallback {
    fun onShow(adId: String)

    fun onClose(adId: String, rewarded: Boolean)

    fun onFailure(adId: String, result: Pair<Int, String>)
}

/**
 * Single-method interfaces, so Kotlin callers can pass a lambda.
 */
fun interface PreloadAdListener {
    fun onPreloadAd(result: SdkResult<SdkPreloadAdResult>)
}

fun interface ShowAdListener {
    fun onShowAd(result: SdkResult<SdkShowAdResult>)
}
