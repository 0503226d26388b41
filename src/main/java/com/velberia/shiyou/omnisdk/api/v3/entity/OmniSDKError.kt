/*
 * Holds an error code and message, plus optional integer-keyed details that stay private and show
 * only in the text toString builds.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

class OmniSDKError(
    val code: Int,
    val message: String,
    private val userInfo: Map<Int, String>? = null
) {
    val description: String get() = toString()

    override fun toString(): String = StringBuilder().apply {
        append("OmniSDK Error: ")
        append("code = $code, ")
        append("message = '$message' ")
        // Details are skipped when null or empty; e.g. code 5, message x and details {1 to a} give
        // "OmniSDK Error: code = 5, message = 'x' ErrorDetails: 1 = a".
        if (!userInfo.isNullOrEmpty()) {
            append("ErrorDetails:")
            userInfo.forEach { (key, value) ->
                append(" $key = $value")
            }
        }
    }.toString()

}
