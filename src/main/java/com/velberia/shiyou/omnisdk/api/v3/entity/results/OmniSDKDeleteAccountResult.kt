package com.velberia.shiyou.omnisdk.api.v3.entity.results

/** The account that the delete step left logged in. */
data class OmniSDKDeleteAccountResult(
    val userId: String = ""
)
