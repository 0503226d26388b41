/*
 * Holds the SDK server's endpoint URLs in one shared instance; until initXGUrls or initSGUrls
 * runs, they point at the default domain's cn/ region. Either call rebuilds sdkUrl and
 * initConfigUrl from SDKInfo.omniApiDomain, so it must follow the setting of that domain, and the
 * last call wins. SdkUrl splits its base into account/, pay/ and function/ groups, whose fields
 * are fixed paths appended to those bases.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.velberia.shiyou.omnisdk.core.config.SDKInfo

/**
 * The SDK server's endpoints, on the base address the settings give (SDKInfo.omniApiDomain),
 * under the region that project_config.json's "support" picks.
 */
class UrlManager private constructor() {

    companion object {
        private const val DEFAULT_DOMAIN = "https://api.omnisdk.com/"
        val instance = UrlManager()
    }

    var sdkUrl = SdkUrl("${DEFAULT_DOMAIN}cn/")
        private set
    var initConfigUrl = "${DEFAULT_DOMAIN}config/app"
        private set

    fun initXGUrls() = init("cn/")

    fun initSGUrls() = init("global/")

    private fun init(region: String) {
        // An empty domain falls back to the default, and a trailing slash is added when missing,
        // so the region and paths always join the domain at a slash.
        val domain = SDKInfo.omniApiDomain.ifEmpty { DEFAULT_DOMAIN }.let { if (it.endsWith("/")) it else "$it/" }
        sdkUrl = SdkUrl(domain + region)
        initConfigUrl = "${domain}config/app"
    }

    class SdkUrl(base: String) {
        val account = Account(base + "account/")
        val pay = Pay(base + "pay/")
        val function = Function(base + "function/")
    }

    class Account(base: String) {
        val deviceBoundState = base + "device/bound"
        val emailAccountReg = base + "email/register"
        val emailAccountLogin = base + "email/login"
        val channelAccountLogin = base + "channel/login"
        val getVerificationCode = base + "code/get"
        val checkVerificationCode = base + "code/check"
        val resetPassword = base + "password/reset"
        val bindEmailAccount = base + "email/bind"
        /**
         * Keeps the {auth_type} placeholder, which the populated() extension below replaces with
         * the given auth type.
         */
        val bindThirdPartyAccount = base + "third/bind/{auth_type}"
        val logout = base + "logout"
        val deleteAccount = base + "delete"
        val cancelDeleteAccount = base + "delete/cancel"
    }

    class Pay(base: String) {
        val order = base + "order"
        val channelPayNotify = base + "channel/notify"
        val saveChannelOrderId = base + "channel/order"
    }

    class Function(base: String) {
        val channelParams = base + "channel/params"
        val crash = base + "crash"
        val dataSwitch = base + "data/switch"
        val rewardedAd = base + "ad/rewarded"
        val verifyAdImpression = base + "ad/verify"
    }
}

/** The url with its {auth_type} filled in. */
fun String.populated(authType: String) = replace("{auth_type}", authType)
