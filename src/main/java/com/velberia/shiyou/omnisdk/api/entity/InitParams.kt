package com.velberia.shiyou.omnisdk.api.entity

/** Parameters the game passes to OmniSDK.initialize. */
data class InitParams(var debug: Boolean = false, var environment: String = "")
