package com.velberia.shiyou.omnisdk.plugin.account

/** The outcome of one of the account plugin's steps. */
interface AccountApiCallback<T> {

    fun onSuccess(result: T)

    fun onCancel()

    fun onError(sdkError: Pair<Int, String>, channelError: Pair<Int, String>?)
}
