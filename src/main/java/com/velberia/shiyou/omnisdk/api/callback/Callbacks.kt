package com.velberia.shiyou.omnisdk.api.callback

/** The core's callbacks under the names the game's side uses. */
typealias ResponseCallback = com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
typealias ResultCallback = com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
