package com.velberia.shiyou.omnisdk.api.v3.entity.results

/** The account that the link step left logged in. */
data class OmniSDKLinkAccountResult(
    val userId: String = ""
)
