package com.velberia.shiyou.omnisdk.api.v3.entity.results

/**
 * The flag is required at construction; there is no default value.
 */
data class OmniSDKQuitResult(
    // 退出 ui 是否是自定义的
    val isCustomExitUi: Boolean
)
