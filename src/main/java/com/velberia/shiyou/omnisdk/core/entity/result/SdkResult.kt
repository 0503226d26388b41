package com.velberia.shiyou.omnisdk.core.entity.result

import com.velberia.shiyou.omnisdk.core.entity.error.SdkError

/** Success with data, or failure with an error. */
class SdkResult<T> private constructor(val data: T?, val error: SdkError?) {

    val isSuccess get() = error == null

    companion object {
        fun <T> success(data: T) = SdkResult(data, null)

        fun <T> fail(error: SdkError) = SdkResult<T>(null, error)
    }
}
