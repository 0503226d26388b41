package com.velberia.shiyou.omnisdk.core.entity.result

import com.velberia.shiyou.omnisdk.core.entity.error.SdkError

/** An ad call's outcome: its data, or the error it failed with. */
class SdkResult<T> private constructor(val data: T?, val error: SdkError?) {

    companion object {
        fun <T> fail(error: SdkError) = SdkResult<T>(null, error)
    }
}
