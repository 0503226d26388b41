/*
 * Finishes an account restore. On success, the user is marked with state 0 and replaces the stored
 * logged-in user. It is then cached and delivered once through api.resultCallback. On failure,
 * loginFailed is reported together with the response code as the channel error.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AccountApiRestoreCallback(private val user: User, private val api: AccountApi) :
    ResponseCallback {
    override fun onSuccess() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> ${AccountApi.tag}", "RestoreAccountEntryViewModel onSuccess called")
        }
        // All database and callback work runs on the IO dispatcher, so resultCallback.onSuccess is
        // called off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            user.state = 0
            UserDb().clearLoggedInState()
            val u = UserDb().saveOrUpdate(user = user)
            api.setCacheLoggedInUser(u)
            api.resultCallback?.onSuccess(u)
            // Clearing the callback after use means a later success cannot deliver to the same
            // listener again.
            api.resultCallback = null
        }
    }

    override fun onFailure(responseCode: Pair<Int, String>) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> ${AccountApi.tag}", "RestoreAccountEntryViewModel onFailure : $responseCode called")
        }
        // The failure pair is copied into a new Pair and passed as the channel-side error next to
        // loginFailed.
        api.callbackAccountError(OmniResponseCode.loginFailed, Pair(responseCode.first, responseCode.second))
    }
}
