/*
 * An error code and message, with optional extra details keyed by integer.
 */
package com.velberia.shiyou.omnisdk.core.entity.error

data class SdkError(val code: Int, val message: String, val userInfo: Map<Int, String>? = null)
