/*
 * Single-method callback for ad preloading, receiving an OmniSDKPreloadAdResult wrapped in the
 * generic OmniSDKResult.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKPreloadAdResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult

interface OmniSDKPreloadAdListener {

    fun onPreloadAd(result: OmniSDKResult<OmniSDKPreloadAdResult>)
}
