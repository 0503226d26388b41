/*
 * Routes the outcome of a guest-user lookup into logout. On success, the returned user is logged
 * out with the stored activity. On cancel, logoutFailed is reported. On error, the SDK and channel
 * error pairs are forwarded.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User

/**
 * 游客回调
 */
internal class AccountApiLogoutGuestCallback(private val api: AccountApi, private val activity: Activity) : AccountApiCallback<User> {
    override fun onSuccess(result: User) {
        api.logout(activity, result)
    }

    override fun onCancel() {
        api.callbackLogoutFailed(OmniResponseCode.logoutFailed)
    }

    override fun onError(sdkError: Pair<Int, String>, channelError: Pair<Int, String>?) {
        api.callbackLogoutFailed(sdkError, channelError)
    }
}
