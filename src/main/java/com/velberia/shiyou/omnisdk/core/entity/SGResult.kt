package com.velberia.shiyou.omnisdk.core.entity

/** The SDK server's answer: code 0 for success, else the reason; result holds the data. */
data class SGResult<T>(val code: Int = -1, val reason: String = "", val result: T? = null)
