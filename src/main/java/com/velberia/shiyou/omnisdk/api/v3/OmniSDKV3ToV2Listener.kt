/*
 * Bridges the internal SdkProject callbacks to the public OmniSDKListener. Calling listen stores
 * the listener and registers three notifiers on the SdkProject singleton: init, account and pay.
 * Each notifier callback wraps its outcome in OmniSDKResult.success or OmniSDKResult.fail and
 * forwards it to the matching listener method. The only shared state is lastLoginInfo, which is
 * cached on account successes and read on logout. Events are forwarded only after listen has
 * registered the notifiers.
 */
package com.velberia.shiyou.omnisdk.api.v3

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKError
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKLoginInfo
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKDeleteAccountResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKKickedOutResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKLinkAccountResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKLoginResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKLogoutResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKPurchaseResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKRestoreAccountResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKStartResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKSwitchAccountResult
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKListener
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.project.callback.InitNotifier
import com.velberia.shiyou.omnisdk.project.callback.PayNotifier
import kotlin.Pair

object OmniSDKV3ToV2Listener {
    /**
     * Null until the first login, bind, delete, restore or switch success, each of which
     * overwrites it with fresh user info. Logout reads it without resetting it.
     */
    private var lastLoginInfo: OmniSDKLoginInfo? = null

    /**
     * Reading this property before listen throws UninitializedPropertyAccessException. The
     * notifier callbacks use the listen parameter, which shadows this property, not the property
     * itself.
     */
    lateinit var listener: OmniSDKListener

    /**
     * Being infix, this can be written as `OmniSDKV3ToV2Listener listen myListener`. Each call
     * replaces all three notifiers on the singleton.
     */
    infix fun listen(listener: OmniSDKListener) {
        this.listener = listener
        SdkProject.getInstance().setInitNotifier(object : InitNotifier {
            override fun onSuccess() {
                // Start-up data comes from SDKInfo, the build's SDK_VERSION and a value read from
                // shared preferences. The `!!` throws if the application context is not yet
                // available, so onStart is then never called.
                val sdkStartResult = OmniSDKStartResult(
                    SDKInfo.omniAppId,
                    SDKInfo.omniChannelId,
                    SDKInfo.omniChannelName,
                    SDK_VERSION,
                    SDKInfo.omniPlanId,
                    SharePreferenceUtils.getCpsOriginal(ApplicationContextProvider.autoContext!!)
                )
                listener.onStart(OmniSDKResult.success(sdkStartResult))
            }

            override fun onFailure(message: String) {
                // Every init failure is reported as code 2000 and carries the notifier's own
                // message text.
                val e = OmniSDKError(OmniSDKErrorCode.SDK_INIT_FAIL.value, message)
                listener.onStart(OmniSDKResult.fail(e))
            }
        })

        SdkProject.getInstance().setAccountNotifier(object : AccountNotifier {
            override fun onLoginSuccess() {
                // User info is fetched from SdkProject after the success, not passed in. If
                // convertV3toV2 returns null, the `!!` throws before the cache or the listener is
                // touched.
                val loginInfo = SdkProject.getInstance().getUserInfo().convertV3toV2()!!
                lastLoginInfo = loginInfo
                val loginResult = OmniSDKLoginResult(loginInfo)
                listener.onLogin(OmniSDKResult.success(loginResult))
            }

            override fun onBindSuccess() {
                val bindInfo = SdkProject.getInstance().getUserInfo().convertV3toV2()!!
                lastLoginInfo = bindInfo
                // Only the user id goes to the listener, but the full info is cached for a later
                // logout.
                val linkAccountResult = OmniSDKLinkAccountResult(bindInfo.userId)
                listener.onLinkAccount(OmniSDKResult.success(linkAccountResult))
            }

            override fun onLogoutSuccess() {
                // If no account success has happened yet, the user id falls back to an empty
                // string.
                val linkAccountResult = OmniSDKLogoutResult(lastLoginInfo?.userId ?: "")
                listener.onLogout(OmniSDKResult.success(linkAccountResult))
            }

            override fun onFailure(
                type: AccountResult.Type,
                sdkFailureResult: Pair<Int, String>,
                channelFailureResult: Pair<Int, String>
            ) {
                // Routes a failure to the listener method for its operation. For example, a LOGIN
                // failure reaches onLogin as a fail result built from both the SDK and channel
                // code pairs. Any type not listed here falls to the empty branch and reaches no
                // listener method.
                when (type) {
                    AccountResult.Type.LOGIN -> listener.onLogin(
                        OmniSDKResult.fail(
                            sdkFailureResult.toOmniSDKError(channelFailureResult)
                        )
                    )

                    AccountResult.Type.LOGOUT -> listener.onLogout(
                        OmniSDKResult.fail(
                            sdkFailureResult.toOmniSDKError(channelFailureResult)
                        )
                    )

                    AccountResult.Type.BIND -> listener.onLinkAccount(
                        OmniSDKResult.fail(
                            sdkFailureResult.toOmniSDKError(channelFailureResult)
                        )
                    )

                    AccountResult.Type.DELETE -> listener.onDeleteAccount(
                        OmniSDKResult.fail(
                            sdkFailureResult.toOmniSDKError(channelFailureResult)
                        )
                    )

                    AccountResult.Type.RESTORE -> listener.onRestoreAccount(
                        OmniSDKResult.fail(
                            sdkFailureResult.toOmniSDKError(channelFailureResult)
                        )
                    )

                    AccountResult.Type.SWITCH -> listener.onSwitchAccount(
                        OmniSDKResult.fail(
                            sdkFailureResult.toOmniSDKError(channelFailureResult)
                        )
                    )

                    else -> {}
                }
            }

            // forceLogout is passed through unchanged, and lastLoginInfo is left as it was.
            override fun onKickedOut(forceLogout: Boolean) {
                val result = OmniSDKKickedOutResult(forceLogout)
                listener.onKickedOut(OmniSDKResult.success(result))
            }

            override fun onDeleteSuccess() {
                val deleteInfo = SdkProject.getInstance().getUserInfo().convertV3toV2()!!
                // A delete success also replaces the cache with whatever user info SdkProject
                // holds after the delete.
                lastLoginInfo = deleteInfo
                val deleteAccountResult = OmniSDKDeleteAccountResult(deleteInfo.userId)
                listener.onDeleteAccount(OmniSDKResult.success(deleteAccountResult))
            }

            override fun onRestoreSuccess() {
                val restoreInfo = SdkProject.getInstance().getUserInfo().convertV3toV2()!!
                // A restored account becomes the cached user whose id a later logout reports.
                lastLoginInfo = restoreInfo
                val restoreAccountResult = OmniSDKRestoreAccountResult(restoreInfo.userId)
                listener.onRestoreAccount(OmniSDKResult.success(restoreAccountResult))
            }

            override fun onSwitchSuccess() {
                val swichInfo = SdkProject.getInstance().getUserInfo().convertV3toV2()!!
                // After a switch, the new account's info replaces the cache, so logout reports the
                // switched-to user id.
                lastLoginInfo = swichInfo
                val switchAccountResult = OmniSDKSwitchAccountResult(swichInfo.userId)
                listener.onSwitchAccount(OmniSDKResult.success(switchAccountResult))
            }
        })

        SdkProject.getInstance().setPayNotifier(object : PayNotifier {
            // sdkCodeMsg is not used on success.
            override fun onSuccess(sdkCodeMsg: Pair<Int, String>, order: Order?) {
                // Because order may be null, each field is read with a safe call, so a null order
                // still yields a success result with orderId, gameTradeNo and extJson all null.
                with(order) {
                    val result = OmniSDKPurchaseResult(
                        this?.orderId,
                        this?.gameTradeNo,
                        this?.extJson
                    )
                    listener.onPurchase(OmniSDKResult.success(result))
                }
            }

            override fun onFailure(
                sdkCodeMsg: Pair<Int, String>,
                channelCodeMsg: Pair<Int, String>?,
                order: Order?
            ) {
                // A missing channel pair is replaced by OmniResponseCode.unspecified, so
                // toOmniSDKError always receives two pairs. The order argument is ignored.
                val result = OmniSDKResult.fail(
                    sdkCodeMsg.toOmniSDKError(channelCodeMsg ?: OmniResponseCode.unspecified)
                )
                listener.onPurchase(result)
            }

            override fun onCancel() {
                // A cancel is delivered through onPurchase as a failure with code 1001 and the
                // enum's default message, not through a separate callback.
                val e = OmniSDKError(
                    OmniSDKErrorCode.USER_CANCELLED.value,
                    OmniSDKErrorCode.USER_CANCELLED.message
                )
                listener.onPurchase(OmniSDKResult.fail(e))
            }
        })
    }
}
