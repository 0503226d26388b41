/*
 * Holds an operation's outcome as either Success with a value or Fail with an OmniSDKError.
 * Callers should check isSuccess before calling get or error, because each one throws
 * NoSuchElementException on the other variant.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKError

import java.util.NoSuchElementException

sealed class OmniSDKResult<out T> {
    data class Success<out T>(val value: T) : OmniSDKResult<T>()
    /**
     * It is typed as OmniSDKResult<Nothing>, so through the out variance one Fail fits any
     * OmniSDKResult<T>.
     */
    data class Fail(val error: OmniSDKError) : OmniSDKResult<Nothing>()

    companion object {
        fun <T> success(value: T) = Success(value)

        fun fail(error: OmniSDKError) = Fail(error)
    }

    fun isSuccess() = this is Success

    @Throws(NoSuchElementException::class)
    fun get(): T {
        return when (this) {
            is Success -> value
            is Fail -> throw NoSuchElementException("OmniSDKResult is a failure. Use `getError` function.")
        }
    }

    @Throws(NoSuchElementException::class)
    fun error(): OmniSDKError {
        return when (this) {
            is Success -> throw NoSuchElementException("OmniSDKResult is a success. Use `get` function.")
            is Fail -> error
        }
    }
}
