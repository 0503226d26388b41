/*
 * Extension properties on SDKInfo read named config flags, each with a default. Constants hold
 * request parameter keys and fixed values.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.config.SDKInfo

val SDKInfo.guestEnabled: Boolean get() = getBooleanValue("game_guest_enabled", true)

const val UNSPECIFIED_ACCOUNT_TYPE = 0

const val TP_LOGIN_ACCOUNT_TYPE_KEY = "app_type"

const val TP_PROVIDER_KEY = "provider"

const val TP_PROVIDER_USER_ID_KEY = "provider_user_id"

const val TP_PROVIDER_USER_NAME_KEY = "provider_user_name"

val SDKInfo.guestAutoLoginEnabled: Boolean get() = getBooleanValue("game_guest_auto_login_enabled", true)
/**
 * 2592000 equals 30 × 24 × 3600, the number of seconds in 30 days.
 */
const val Day_30 = 2592000

/**
 * Returned as a string rather than a number, with "15" used when the key is absent.
 */
val SDKInfo.accountDeleteCoolingOffPeriod: String
    get() = getValue(
        "game_user_delete_hesitation_period",
        "15"
    )

val SDKInfo.gameUIDark: Boolean get() = getBooleanValue("game_ui_dark", false)

val SDKInfo.enableDeleteAccount: Boolean get() = getBooleanValue("enable_delete_account", false)
