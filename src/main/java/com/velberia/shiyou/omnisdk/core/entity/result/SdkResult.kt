package com.velberia.shiyou.omnisdk.core.entity.result

import com.velberia.shiyou.omnisdk.core.entity.error.SdkError

/** An ad call's outcome: its data, or the error it failed with. */
class SdkResult<T> private constructor(private val data: T?, private val sdkError: SdkError?) {

    companion object {
        fun <T> success(data: T) = SdkResult(data, null)

        fun <T> fail(error: SdkError) = SdkResult<T>(null, error)
    }

    fun isSuccess() = sdkError == null

    /** The data of a success; throws on a failure. */
    fun get(): T = if (sdkError == null) data as T else throw NoSuchElementException("SdkResult is a failure")

    /** The error of a failure; throws on a success. */
    fun error(): SdkError = sdkError ?: throw NoSuchElementException("SdkResult is a success")
}
