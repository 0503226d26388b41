package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

/** The account plugin's result codes, each paired with its message. */
object ResponseCode {

    val networkError = OmniResponseCode.networkError

    val loginStateInvalid = 100201 to "login state invalid"

    val restoreAccountRequestInvalidForNormalAccount = 100202 to "the account is not pending deletion"
}
