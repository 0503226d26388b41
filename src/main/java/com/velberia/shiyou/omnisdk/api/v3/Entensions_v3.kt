/*
 * Translates between the public v3 API types and the older v2 core and project types, in both
 * directions. Outgoing calls turn v3 options into v2 parameter objects, single-key maps or JSON
 * strings. Incoming v2 callbacks (ResponseCallback, ExitCallback, PermissionCallback and the ad
 * listeners) are wrapped in objects that rebuild v3 results and forward them to the caller's v3
 * listener. Core failures arrive as code/message pairs and are mapped onto v3 error codes by
 * toOmniSDKError, while SdkError values are copied field by field. trackByEvent sends each v3
 * event subclass to the SdkProject singleton after converting its role or purchase data.
 */
package com.velberia.shiyou.omnisdk.api.v3

import android.content.Intent
import android.util.Log

import com.velberia.shiyou.omnisdk.api.entity.AccountType
import com.velberia.shiyou.omnisdk.api.entity.PermissionModel
import com.velberia.shiyou.omnisdk.api.entity.PermissionRationaleModel
import com.velberia.shiyou.omnisdk.api.entity.PermissionRequestModel
import com.velberia.shiyou.omnisdk.api.entity.PermissionResultModel
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKAccountState
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKAuthMethod
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKError
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKIdentityProvider
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKLoginInfo
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKProductType
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKRoleInfo
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKSocialSharePlatform
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKCreateRoleEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKEnterGameEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKPurchaseEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKRevenueEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKRoleLevelUpEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKAdOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKGetPermissionOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKLinkAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKLoginOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOpenBrowserOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKPurchaseOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKQuitOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKRequestPermissionsOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSocialShareOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSwitchAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKOpenScoreResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKPreloadAdResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKQuitResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKRequestPermissionsResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKShowAdResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKShowAdStatus
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKSocialShareResult
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKOpenScoreListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKPreloadAdListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKQuitListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKRequestPermissionsListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKShowAdListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKSocialShareListener
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.basic.TimeUtils
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.InitParams
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import com.velberia.shiyou.omnisdk.core.entity.error.SdkError
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions
import com.velberia.shiyou.omnisdk.core.entity.result.SdkPreloadAdResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkShowAdResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkShowAdStatus
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams
import com.velberia.shiyou.omnisdk.project.entity.CustomTabsConfig

/**
 * V3版本转V2实体
 */
internal fun OmniSDKOptions.convertV3toV2(): InitParams {
    // Builds the init parameters from fixed values only; no field of the receiver options is read,
    // so changing an OmniSDKOptions setting does not change what this returns.
    return InitParams(false, "Production")
}

/**
 * Produces the v2 login parameter map with a single "accountType" entry holding the auth method's
 * modeValue as a decimal string; a null receiver or a null authMethod falls back to
 * OmniSDKAuthMethod.NONE, so the key is present in every case.
 */
internal fun OmniSDKLoginOptions?.convertV3toV2(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        // let is called without a safe call, so the block still runs when the chain yields null,
        // and that is what lets the null branch write the NONE default.
        this@convertV3toV2?.authMethod.let {
            if (it == null) {
                put("accountType", OmniSDKAuthMethod.NONE.modeValue.toString())
            } else {
                put("accountType", it.modeValue.toString())
            }
        }
    }
}

/**
 * Same single-key map as the login version, but keyed on the identity provider; a null receiver or
 * a null idp writes the modeValue of OmniSDKIdentityProvider.NONE.
 */
internal fun OmniSDKLinkAccountOptions?.convertV3toV2(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        this@convertV3toV2?.idp.let {
            if (it == null) {
                put("accountType", OmniSDKIdentityProvider.NONE.modeValue.toString())
            } else {
                put("accountType", it.modeValue.toString())
            }
        }
    }
}
/**
 * Identical in shape to the link-account conversion, so switch and link requests reach the v2
 * layer with the same "accountType" encoding.
 */
internal fun OmniSDKSwitchAccountOptions?.convertV3toV2(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        this@convertV3toV2?.idp.let {
            if (it == null) {
                put("accountType", OmniSDKIdentityProvider.NONE.modeValue.toString())
            } else {
                put("accountType", it.modeValue.toString())
            }
        }
    }
}

/**
 * 内购V3转V2接口
 */
internal fun OmniSDKPurchaseOptions.convertV3toV2(): Product {
    // Maps purchase options to a v2 Product. Each field read with !! is a precondition: a null
    // gameOrderId, productId, productName, productDesc, productUnitPrice, purchaseAmount,
    // currency, gameRoleId or purchaseCallbackUrl throws NullPointerException before a Product
    // exists. An empty gameOrderId is replaced with the current time in milliseconds, so the trade
    // number is never empty. Optional server, zone, role and VIP fields fall back to "1" or an
    // empty string.
    return Product(
        gameTradeNo = gameOrderId!!.takeIf { it.isNotEmpty() } ?: TimeUtils.getCurrentTimeMillis().toString(),
        skuType = productType.convertV3toV2(),
        productId = productId!!,
        productName = productName!!,
        productDesc = productDesc!!,
        productPrice = productUnitPrice!!,
        payAmount = purchaseAmount!!,
        currency = currency!!,
        serverId = gameServerId ?: "1",
        roleId = gameRoleId!!,
        notifyUrl = purchaseCallbackUrl!!,
        extJson = extJson ?: "",
        zoneId = gameZoneId ?: "1",
        roleName = gameRoleName ?: "",
        roleLevel = gameRoleLevel ?: "",
        vipLevel = gameRoleVipLevel ?: "1",
    )
}

/**
 * 支付类型转换
 */
internal fun OmniSDKProductType?.convertV3toV2(): SkuType {
    // A null product type is treated as a one-off in-app purchase; the when has no else because
    // null and both enum constants are listed, so a new constant fails compilation until it is
    // mapped here.
    return when (this) {
        null -> SkuType.INAPP
        OmniSDKProductType.INAPP -> SkuType.INAPP
        OmniSDKProductType.SUBS -> SkuType.SUBS
    }
}

/**
 * 社交分享类型转换
 */
internal fun OmniSDKSocialSharePlatform.convertV3toV2(): String {
    // Returns the lowercase platform key the v2 share layer takes; the when is exhaustive over the
    // enum, so a new platform must be added here before the code compiles.
    return when (this) {
        OmniSDKSocialSharePlatform.SYSTEM -> "system"
        OmniSDKSocialSharePlatform.LINE -> "line"
        OmniSDKSocialSharePlatform.FACEBOOK -> "facebook"
        OmniSDKSocialSharePlatform.VK -> "vk"
    }
}

/**
 * 分享内容类型转换
 */
internal fun OmniSDKSocialShareOptions.convertV3toV2(): ShareParam {
    // Any non-empty imageUrl makes this an image share and linkUrl is not passed; only an empty
    // imageUrl falls back to a link share built from title, description and linkUrl.
    return if (imageUrl.isNotEmpty()) {
        ShareParam(title, description, imageUrl.convertToShareImageType(), imageUrl)
    } else {
        ShareParam(title, description, linkUrl)
    }
}

internal fun String?.convertToShareImageType(): ShareImageType {
    return if (this.isNullOrEmpty()) {
        ShareImageType.NO
    } else if (!this.startsWith("http://") && !this.startsWith("https://")) {
        ShareImageType.LOCAL
    } else {
        ShareImageType.NETWORK
    }
}

internal fun Int.convertToOmniSDKAuthMethod(): OmniSDKAuthMethod {
    // Linear search over all enum constants; an integer that matches no modeValue becomes NONE
    // rather than failing.
    return OmniSDKAuthMethod.values().find { it.modeValue == this } ?: OmniSDKAuthMethod.NONE
}

/**
 * Only the Google, Facebook and Line account type ids map to a provider; every other type yields
 * null, which is stored as the idp of the login info.
 */
internal fun Int.convertToOmniSDKIdentityProvider(): OmniSDKIdentityProvider? {
    return when (this) {
        AccountType.GOOGLE.id -> {
            OmniSDKIdentityProvider.GOOGLE
        }
        AccountType.FACEBOOK.id -> {
            OmniSDKIdentityProvider.FACEBOOK
        }

        AccountType.LINE.id -> {
            OmniSDKIdentityProvider.LINE
        }
        else -> null
    }

}

/**
 * State 1 means the account is being deleted; 0 and every other value read as NORMAL.
 */
internal fun Int.convertToOmniSDKAccountState(): OmniSDKAccountState {
    return when (this) {
        0 -> {
            OmniSDKAccountState.NORMAL
        }
        1 -> {
            OmniSDKAccountState.DELETING
        }
        else -> OmniSDKAccountState.NORMAL
    }
}

/**
 * Parses the JSON login result string from the v2 layer into OmniSDKLoginInfo. A null string
 * returns null, but a null from toMap throws at the !!, and a missing or non-numeric "type" or
 * "state" throws NumberFormatException from toInt.
 */
internal fun String?.convertV3toV2(): OmniSDKLoginInfo? {
    if (this == null) return null
    val loginResultMap = this.toMap()!!
    val type = loginResultMap["type"].toString().toInt()
    val state = loginResultMap["state"].toString().toInt()
    // Missing string keys are not rejected: toString on an absent value yields the text "null",
    // which is stored as is.
    val uid = loginResultMap["cpUid"].toString()
    val token = loginResultMap["tokenId"].toString()
    val showName = loginResultMap["showName"].toString()
    val verifySign = loginResultMap["verifySign"].toString()
    val verifyTimestamp = loginResultMap["verifyTimestamp"].toString()
    // puid is not read from the result; it is the configured channel name from SDKInfo.
    val puid = SDKInfo.omniChannelName
    // The same type code feeds both lookups. For example, a type equal to AccountType.GOOGLE.id
    // yields the auth method whose modeValue matches it, plus the GOOGLE provider, while a type
    // with no provider mapping leaves idpN null.
    val accountType = type.convertToOmniSDKAuthMethod()
    val idpN = type.convertToOmniSDKIdentityProvider()
    val accountState = state.convertToOmniSDKAccountState()

    return OmniSDKLoginInfo(
        uid,
        token,
        showName,
        puid,
        verifySign,
        verifyTimestamp,
        accountType,
        accountState,
        idpN
    )
}

/**
 * Adapts a v3 share listener to the v2 ResponseCallback: success becomes an empty
 * OmniSDKSocialShareResult, and each failure pair goes through toOmniSDKError with no extra
 * channel data.
 */
internal fun OmniSDKSocialShareListener.convertV3toV2(): ResponseCallback {
    return object : ResponseCallback {
        override fun onSuccess() {
            onSocialShare(OmniSDKResult.success(OmniSDKSocialShareResult()))
        }

        override fun onFailure(responseCode: Pair<Int, String>) {
            // Without extra channel data, most codes produce either a null userInfo or one
            // that holds only the code's own entry.
            onSocialShare(OmniSDKResult.fail(responseCode.toOmniSDKError()))
        }
    }
}

/**
 * Same adapter shape as the share listener, for the open-score call: success is an empty
 * OmniSDKOpenScoreResult and failures pass through toOmniSDKError.
 */
internal fun OmniSDKOpenScoreListener.convertV3toV2(): ResponseCallback {
    return object : ResponseCallback {
        override fun onSuccess() {
            onOpenScore(OmniSDKResult.success(OmniSDKOpenScoreResult()))
        }

        override fun onFailure(responseCode: Pair<Int, String>) {
            onOpenScore(OmniSDKResult.fail(responseCode.toOmniSDKError()))
        }
    }
}

//打开浏览器。
internal fun OmniSDKOpenBrowserOptions.convertV3toV2(): Intent {
    // The Intent is created without a target component or action; only extras are added here.
    val intent = Intent();

    // The web top bar is always on. toolbarLocation is sent as the enum ordinal, so reordering
    // that enum's constants changes the number the browser screen receives, while
    // screenOrientation uses its explicit value field.
    val browserParams = BrowserParams(
        isShowWebTopBar = true,
        topTitle = topTitle,
        toolbarLocation = toolbarLocation.ordinal,
        screenOrientation = screenOrientation.value,
        showPrev = showPrev,
        showNext = showNext,
        showShare = showShare,
        showRefresh = showRefresh,
        showClose = showClose,
        shareParam = shareParam,
        gameHeaders = gameHeaders,
        gameExt = gameExt,
        customTabsConfig = CustomTabsConfig(
            showTitle = showTitle,
            closeIcon = closeIcon,
            color = toolbarColor
        )
    )
    // The key names "hrefUrl" and "customParams" are what the reader of this Intent must look up;
    // the URL travels separately from the serialized BrowserParams JSON.
    intent.putExtra("hrefUrl", url)
    intent.putExtra("customParams", OmniUtils.toJson(browserParams))

    return intent;
}

/**
 * Only the custom exit UI flag reaches the v2 exit call; nothing else in the options is passed on.
 */
internal fun OmniSDKQuitOptions.convertV3toV2(): Boolean {
    return this.isCustomExitUi
}


/**
 * Each exit callback is reported as a success carrying isShowExitDialog; the adapter has no
 * failure path.
 */
internal fun OmniSDKQuitListener.convertV3toV2(): ExitCallback {

    return object : ExitCallback {

        override fun onExit(isShowExitDialog: Boolean) {
            onQuit(OmniSDKResult.success(OmniSDKQuitResult(isShowExitDialog)))
        }

    }
}

/**
 * Passes only the permission name string through.
 */
internal fun OmniSDKGetPermissionOptions.convertV3toV2(): String {
    return this.permission
}

/**
 * Serializes the permission request to JSON for the v2 permission API. Both dialog configs are
 * copied into PermissionRationaleModel. The guide-to-settings model fills the last two slots of
 * PermissionModel. The whole permission list goes into one PermissionModel inside a single-element
 * list.
 */
internal fun OmniSDKRequestPermissionsOptions.convertV3toV2(): String {
    val applyTitleModel = PermissionRationaleModel(
        this.applyDialog.title,
        this.applyDialog.rationale,
        this.applyDialog.ok,
        this.applyDialog.cancel
    )
    val permissionRationaleModel = PermissionRationaleModel(
        this.guideToSettingDialog.title,
        this.guideToSettingDialog.rationale,
        this.guideToSettingDialog.ok,
        this.guideToSettingDialog.cancel
    )
    val s = PermissionModel(
        this.permissionsList,
        applyTitleModel,
        permissionRationaleModel,
        permissionRationaleModel
    )
    return OmniUtils.toJson(
        PermissionRequestModel(
            this.showApplyDialog,
            this.timeLimit,
            mutableListOf(s)
        )
    )
}

/**
 * Parses the JSON result from the v2 layer and always reports success with allGranted, deniedList
 * and grantedList, so denial shows up only inside the result, never as a fail. If fromJson returns
 * null or another type, the non-null cast throws instead of reaching the listener.
 */
internal fun OmniSDKRequestPermissionsListener.convertV3toV2(): PermissionCallback {
    return object : PermissionCallback {
        override fun onResult(jsonString: String) {
            Log.e("PermissionApi", "onResult: $jsonString")
            val resultModel =
                OmniUtils.fromJson(jsonString, PermissionResultModel::class.java) as PermissionResultModel
            onRequestPermission(
                OmniSDKResult.success(
                    OmniSDKRequestPermissionsResult(
                        resultModel.allGranted,
                        resultModel.deniedList,
                        resultModel.grantedList
                    )
                )
            )
        }
    }
}

/**
 * 角色信息类型转换
 */
internal fun OmniSDKRoleInfo.convertV3toV2(): RoleInfo {
    // Fills a v2 RoleInfo by position. Empty strings fill slots the v3 role does not supply. The
    // time slot is the current Unix time in whole seconds; integer division truncates, so 5999 ms
    // gives "5".
    return RoleInfo(
        this.userId, this.roleId, this.roleLevel, this.roleName, "", this.roleVipLevel,"", System.currentTimeMillis().div(1000).toString() ,
        this.serverId, this.serverName, "", "", "", "", "", "", "", ""
    )
}

/**
 * 内购数据转换
 */
internal fun OmniSDKPurchaseEvent.convertV3toV2(): PayInfo {
    // purchaseAmount fills both totalAmount and payAmount, and the v3 orderId becomes platTradeNo;
    // v2 fields with no v3 source are empty strings.
    return PayInfo(
        userId = this.userId,
        productId = this.productId,
        productName = this.productName,
        productDesc = this.productDesc,
        productUnit = "",
        productUnitPrice = this.productUnitPrice,
        productQuantity = this.purchaseQuantity,
        totalAmount = this.purchaseAmount,
        payAmount = this.purchaseAmount,
        currencyName = this.currency,
        roleId = this.gameRoleId,
        roleName = this.gameRoleName,
        roleLevel = this.gameRoleLevel,
        roleVipLevel = this.gameRoleVipLevel,
        serverId = this.gameServerId,
        zoneId = "",
        partyName = "",
        balance = "",
        customInfo = "",
        gameTradeNo = this.gameOrderId,
        paymentTypeName = "",
        additionalParams = this.extJson,
        platTradeNo = this.orderId
    )
}
/**
 * 异常处理
 */
internal fun Pair<Int, String>.toOmniSDKError(): OmniSDKError {
    // Delegates with unspecified as the extra pair, which the branches that check for it treat as
    // no extra data.
    return this.toOmniSDKError(OmniResponseCode.unspecified)
}


/**
 * 异常处理
 */
internal fun Pair<Int, String>.toOmniSDKError(other: Pair<Int, String>): OmniSDKError {
    // Maps a core (code, message) pair to a v3 error by comparing the whole pair with each
    // OmniResponseCode constant, since Pair equality checks both parts. A pair with a matching
    // code but different message text therefore falls to else. other is the optional extra
    // userInfo entry.
    return when {
        // Unknown errors keep the incoming message; userInfo is null unless a real extra pair is
        // given, e.g. other = (42, "x") gives userInfo {42: "x"}.
        this == OmniResponseCode.unspecified || this == OmniResponseCode.unknownError -> {
            OmniSDKError(
                code = OmniSDKErrorCode.UNKNOWN_ERROR.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        // Cancellation, including a quick double-click on login, uses the fixed USER_CANCELLED
        // message rather than the incoming text.
        this == OmniResponseCode.accountCancelled ||
                this == OmniResponseCode.payCancel || this == OmniResponseCode.loginQuickDoubleClick -> {
            OmniSDKError(
                code = OmniSDKErrorCode.USER_CANCELLED.value, message =
                OmniSDKErrorCode.USER_CANCELLED.message,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        this == OmniResponseCode.loginFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.LOGIN_FAIL.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        this == OmniResponseCode.logoutFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.LOGOUT_FAIL.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        // Network errors ignore other; userInfo holds only the network code mapped to the message.
        this == OmniResponseCode.networkError -> {
            OmniSDKError(
                code = OmniSDKErrorCode.NETWORK_ERROR.value, message = this.second,
                userInfo = mapOf(OmniSDKErrorCode.NETWORK_ERROR.value to this.second)
            )
        }

        // userInfo is built from two pairs, the SERVER_ERROR code mapped to the message and other
        // as given, without the unspecified check used in other branches; if both keys are equal
        // the later pair wins.
        this == OmniResponseCode.payFailedProductNoSupport ||
                this == OmniResponseCode.payFailedNoProduct -> {
            OmniSDKError(
                code = OmniSDKErrorCode.SERVER_ERROR.value,
                message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.SERVER_ERROR.value to this.second,
                    other
                )
            )
        }

        // Invalid product parameters and share failures both surface as INVALID_ARGUMENT, with
        // other added as a second entry.
        this == OmniResponseCode.payProductParameterError
                || this == OmniResponseCode.shareFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.INVALID_ARGUMENT.value, message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.INVALID_ARGUMENT.value to this.second,
                    other
                )
            )
        }

        // A share failure tied to the SD card is reported as a missing permission, and other is
        // dropped.
        this == OmniResponseCode.shareFailedWithSdCard -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PERMISSION_MISSING_ERROR.value, message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.PERMISSION_MISSING_ERROR.value to this.second
                )
            )
        }

        this == OmniResponseCode.payCreateOrderFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_CREATE_ORDER_FAIL.value,
                message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.PURCHASE_CREATE_ORDER_FAIL.value to this.second,
                    other
                )
            )
        }

        // Plugin, payment, signature, unknown-payment and bind failures all collapse to
        // CHANNEL_ERROR, so callers cannot tell them apart by code; the message still carries the
        // original text.
        this == OmniResponseCode.payNoPlugin || this == OmniResponseCode.payFailed ||
                this == OmniResponseCode.payError || this == OmniResponseCode.paySignVerificationError ||
                this == OmniResponseCode.payUnKnown || this == OmniResponseCode.bindFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.CHANNEL_ERROR.value,
                message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.CHANNEL_ERROR.value to this.second,
                    other
                )
            )
        }

        // other is dropped here, unlike in the create-order branch above.
        this == OmniResponseCode.payNotifyServiceFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_NOTIFY_SERVICE_FAIL_ERROR.value,
                message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.PURCHASE_NOTIFY_SERVICE_FAIL_ERROR.value to this.second
                )
            )
        }

        // The init, subscription, pending, unknown-state and owned branches share one shape: a
        // specific purchase code, the incoming message, and userInfo only when other is not
        // unspecified.
        this == OmniResponseCode.payInitFailed -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_INIT_FAIL_ERROR.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        this == OmniResponseCode.payFailedRepeatSubscription -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_ITEM_SUBSCRIBED_ERROR.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        this == OmniResponseCode.payFailedPending -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_ITEM_PENDING_ERROR.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        this == OmniResponseCode.payFailedPurchaseUnknownState -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_UNKNOWN_STATE_ERROR.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        this == OmniResponseCode.payOwned -> {
            OmniSDKError(
                code = OmniSDKErrorCode.PURCHASE_ITEM_OWNED_ERROR.value,
                message = this.second,
                userInfo = if (other != OmniResponseCode.unspecified) mapOf(other) else null
            )
        }

        // Unsupported methods map to FUNCTION_NOT_SUPPORTED, with only their own entry in
        // userInfo.
        this == OmniResponseCode.methodNoSupport -> {
            OmniSDKError(
                code = OmniSDKErrorCode.FUNCTION_NOT_SUPPORTED.value,
                message = this.second,
                userInfo = mapOf(OmniSDKErrorCode.FUNCTION_NOT_SUPPORTED.value to this.second)
            )
        }

        else -> {
            // Any pair not matched above, including known codes with unexpected messages, becomes
            // SERVER_ERROR with other added as a second entry.
            OmniSDKError(
                code = OmniSDKErrorCode.SERVER_ERROR.value, message = this.second,
                userInfo = mapOf(
                    OmniSDKErrorCode.SERVER_ERROR.value to this.second,
                    other
                )
            )
        }
    }
}


/**
 * 异常处理
 */
internal fun IllegalArgumentException.toOmniSDKError(): OmniSDKError {
    // Used for argument validation failures; a null exception message falls back to the default
    // INVALID_ARGUMENT text, and no userInfo is passed.
    return OmniSDKError(
        OmniSDKErrorCode.INVALID_ARGUMENT.value,
        this.message ?: OmniSDKErrorCode.INVALID_ARGUMENT.message
    )
}


/**
 * 客户端关键行为上报
 */
internal fun OmniSDKEvent.trackByEvent() {
    // Role events send only the converted RoleInfo, and revenue events also pass consumeNum;
    // events of any other subclass are ignored by the empty else branch.
    when (this) {
        is OmniSDKCreateRoleEvent -> {
            SdkProject.getInstance().onCreateRole(this.roleInfo.convertV3toV2())
        }

        is OmniSDKEnterGameEvent -> {
            SdkProject.getInstance().onEnterGame(this.roleInfo.convertV3toV2())
        }

        is OmniSDKRoleLevelUpEvent -> {
            SdkProject.getInstance().onRoleLevelUp(this.roleInfo.convertV3toV2())
        }

        is OmniSDKPurchaseEvent -> {
            // Purchase events convert the event itself rather than a nested role, so role fields
            // come from the event's own game role properties.
            SdkProject.getInstance().onPayFinish(this.convertV3toV2())
        }

        is OmniSDKRevenueEvent -> {
            SdkProject.getInstance().dataConsumeEvent(this.roleInfo.convertV3toV2(), this.consumeNum)
        }

        else -> {}
    }
}
/**
 * 广告对于转V2
 */
internal fun OmniSDKAdOptions.convertAds(): SdkAdOptions {
    // Only the placement id is carried into the core ad options.
    return SdkAdOptions(placementId)
}
/**
 * Wraps a v3 preload listener: success passes back only the placement id, and failure copies the
 * SdkError via convertError. this@convertAds is needed because inside the anonymous object a bare
 * onPreloadAd would resolve to the object's own method and recurse.
 */
internal fun OmniSDKPreloadAdListener.convertAds(): PreloadAdListener {
    return object : PreloadAdListener {
        override fun onPreloadAd(result: SdkResult<SdkPreloadAdResult>) {
            if (result.isSuccess()) {
                val success = result.get()
                this@convertAds.onPreloadAd(OmniSDKResult.success(OmniSDKPreloadAdResult(success.placementId)))
            } else {
                val error = result.error()
                this@convertAds.onPreloadAd(OmniSDKResult.Fail(error.convertError()))
            }
        }
    }
}
internal fun OmniSDKShowAdListener.convertAds(): ShowAdListener {
    return object : ShowAdListener {
        override fun onShowAd(result: SdkResult<SdkShowAdResult>) {
            if (result.isSuccess()) {
                val success = result.get()
                // The when is exhaustive over the four statuses; only REWARDED passes the token,
                // and the others build a result with status alone.
                val status =  when(success.status) {
                    SdkShowAdStatus.START -> OmniSDKShowAdResult(status = OmniSDKShowAdStatus.START)

                    SdkShowAdStatus.CLICKED -> OmniSDKShowAdResult(status = OmniSDKShowAdStatus.CLICKED)

                    SdkShowAdStatus.CLOSED -> OmniSDKShowAdResult(status = OmniSDKShowAdStatus.CLOSED)

                    SdkShowAdStatus.REWARDED -> OmniSDKShowAdResult(status = OmniSDKShowAdStatus.REWARDED,success.token)
                }
                this@convertAds.onShowAd(OmniSDKResult.success(status))
            } else {
                val error = result.error()
                this@convertAds.onShowAd(OmniSDKResult.Fail(error.convertError()))
            }
        }
    }
}
internal fun SdkError.convertError():OmniSDKError {
    // Copies code, message and userInfo unchanged, so core ad errors are not remapped through
    // toOmniSDKError.
    return OmniSDKError(code = this.code,message = this.message,userInfo = this.userInfo)
}
