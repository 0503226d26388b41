/*
 * Reports an ad display event by its status, with an optional token.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

data class OmniSDKShowAdResult(
    val status: OmniSDKShowAdStatus,
    val token: String = ""
)
