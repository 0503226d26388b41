package com.velberia.shiyou.omnisdk.core.entity

/** Asks the SDK server for an app's settings. */
data class GetConfigRequest(val appId: String)
