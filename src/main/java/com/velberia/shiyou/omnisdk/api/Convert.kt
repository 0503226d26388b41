package com.velberia.shiyou.omnisdk.api

import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback

/** The game's callbacks as the channel's methods take them: the same classes, so handed on as they are. */
fun convert(callback: ResponseCallback): ResponseCallback = callback

fun convert(callback: ResultCallback): ResultCallback = callback
