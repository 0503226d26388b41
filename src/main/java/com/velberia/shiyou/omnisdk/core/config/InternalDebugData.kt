package com.velberia.shiyou.omnisdk.core.config

/** OmniSdkDebug.json in the app's external files folder, which switches debug logs on. */
data class InternalDebugData(val debugMode: String = "false")
