package com.velberia.shiyou.omnisdk.api.v3.entity.results

/** The account that the restore step left logged in. */
data class OmniSDKRestoreAccountResult(
    val userId: String = ""
)
