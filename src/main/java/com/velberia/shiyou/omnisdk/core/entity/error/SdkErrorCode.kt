/*
 * Named errors backed by OmniResponseCode pairs; convertError builds an SdkError without userInfo.
 */
package com.velberia.shiyou.omnisdk.core.entity.error

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

enum class SdkErrorCode(private val result: Pair<Int, String>) {
    FUNCTION_NOT_SUPPORTED(OmniResponseCode.methodNoSupport);

    fun convertError() = SdkError(result.first, result.second)
}
