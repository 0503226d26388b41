/*
 * Cancels a pending account deletion for the cached logged-in user and reports the outcome.
 * onCancelDeleteAccountClose checks the cached user's id, token and state. It then launches a
 * coroutine on the shared scope that calls the model and passes the SGResult to
 * handleCancelDeleteAccountResult. Every outcome goes to the injected ResponseCallback when one
 * was given. Otherwise it is posted as a code-and-message pair to cancelAccountCloseResult for
 * observers.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.model.RestoreAccountEntryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RestoreAccountEntryViewModel(
    private val model: RestoreAccountEntryModel,
    coroutineScope: CoroutineScope,
    private val callback: ResponseCallback? = null
) : BaseViewModel(coroutineScope) {

    /**
     * Read once when the view model is built, so later changes to the account cache are not picked
     * up here.
     */
    private var curUser: User? = AccountApi.getInstance().cacheLoggedInUser

    private val _cancelAccountCloseResult = MutableLiveData<Pair<Int, String?>>()

    val cancelAccountCloseResult: LiveData<Pair<Int, String?>> get() = _cancelAccountCloseResult

    fun onCancelDeleteAccountClose() {
        val uid = curUser?.authUserId
        val authToken = curUser?.tokenId
        if (uid.isNullOrBlank() || authToken.isNullOrBlank()) {
            callbackCancelAccountCloseError(ResponseCode.loginStateInvalid)
            return
        }
        // State 0 stands for a normal account with no deletion to cancel, so no request is sent.
        if (curUser?.state == 0) {
            callbackCancelAccountCloseError(ResponseCode.restoreAccountRequestInvalidForNormalAccount)
            return
        }
        // The returned job is kept in the base class field while the request runs asynchronously.
        job = coroutineScope.launch {
            curUser?.let {
                if (DEBUG_MODE) Log.d(
                    "OmniSDK=> $tag",
                    "user_id = ${it.authUserId}"
                )
                val result = model.cancelDeleteAccount(it.authUserId, it.tokenId)
                handleCancelDeleteAccountResult(result)
            }
        }
    }


    private fun handleCancelDeleteAccountResult(sgResult: SGResult<Any>?) {
        if (sgResult != null) {
            // Code 0 is success. The local user is set to state 0 so that a repeat call stops at
            // the state check before any network request.
            if (sgResult.code == 0) {
                curUser?.state = 0
                callback?.let {
                    it.onSuccess()
                } ?: let {
                    // postValue can be called from any thread, which matters because this runs
                    // inside the launched coroutine.
                    _cancelAccountCloseResult.postValue(0 to sgResult.reason)
                }
            } else {
                callbackCancelAccountCloseError(sgResult.code to sgResult.reason)
            }
        } else {
            // A null result is mapped to the network error code with a fixed message.
            callbackCancelAccountCloseError(
                ResponseCode.networkError.first to "request user/deletion/terminate result is null"
            )
        }
    }

    /**
     * Single sink for every error path. A callback takes priority, so LiveData observers see
     * nothing when a callback was passed in.
     */
    private fun callbackCancelAccountCloseError(codeAndMsg: Pair<Int, String>) {
        callback?.let {
            it.onFailure(codeAndMsg.first to codeAndMsg.second)
        } ?: let {
            _cancelAccountCloseResult.postValue(codeAndMsg)
        }
    }
}
