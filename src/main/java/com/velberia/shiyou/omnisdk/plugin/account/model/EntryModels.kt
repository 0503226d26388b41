package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.service.SDKApiService

/** The login page's data (the page is not part of this build). */
class LoginEntryModel

/** The bind page's data (the page is not part of this build). */
class BindEntryModel

/** The delete-account page's data (the page is not part of this build). */
class DeleteAccountEntryModel

/** The restore (cancel deletion) step's request. */
class RestoreAccountEntryModel {

    /** Asks the SDK server to stop the account's deletion; null when no answer could be read. */
    suspend fun cancelDeleteAccount(userId: String, token: String): SGResult<Any>? =
        SDKApiService.cancelDeleteAccount<SGResult<Any>>(mutableMapOf("user_id" to userId, "auth_token" to token))
}
