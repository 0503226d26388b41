package com.velberia.shiyou.omnisdk.api.v3.entity.results

/** The account that the switch step left logged in. */
data class OmniSDKSwitchAccountResult(
    val userId: String = ""
)
