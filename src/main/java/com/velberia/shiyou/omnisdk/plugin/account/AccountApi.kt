package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb

/**
 * The account plugin: keeps the logged-in user and reports the outcome of its steps, to the step's
 * result callback or, for logout, on the bus.
 */
class AccountApi private constructor() {

    companion object {
        const val tag = "AccountApi# "
        private val holder = AccountApi()

        @JvmStatic
        fun getInstance() = holder
    }

    @Volatile
    private var loggedInUser: User? = null

    /** The user the plugin last saved as logged in. */
    val cacheLoggedInUser: User? get() = loggedInUser

    fun setCacheLoggedInUser(user: User?) {
        loggedInUser = user
    }

    /** Told the outcome of the step under way; cleared once it has been told. */
    @Volatile
    var resultCallback: AccountApiCallback<User>? = null

    fun logout(activity: Activity, user: User) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "logout")
        val userDb = UserDb()
        try {
            userDb.clearLoggedInState()
        } finally {
            userDb.close()
        }
        setCacheLoggedInUser(null)
        OmniBus.postAccountProjectSuccess(AccountResult.Type.LOGOUT)
    }

    fun callbackLogoutFailed(sdkError: Pair<Int, String>, channelError: Pair<Int, String>? = null) {
        if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "logout failed: $sdkError, channel: $channelError")
        OmniBus.postAccountProjectFailure(AccountResult.Type.LOGOUT, sdkError)
    }

    fun callbackAccountError(sdkError: Pair<Int, String>, channelError: Pair<Int, String>?) {
        resultCallback?.onError(sdkError, channelError)
        resultCallback = null
    }
}
