/*
 * Single-method callback for showing an ad, receiving an OmniSDKShowAdResult wrapped in
 * OmniSDKResult.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKShowAdResult

interface OmniSDKShowAdListener {

    fun onShowAd(result: OmniSDKResult<OmniSDKShowAdResult>)
}
