/*
 * Logs in to the SDK account service with a channel auth token and parses the body as
 * SGResult<LoginResult>. A successful reply replaces the stored logged-in user and posts a LOGIN
 * account event. Finally the uid is handed to the channel by reflection, but only if the request
 * produced a parsed result.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.core.service.HttpProxy
import com.velberia.shiyou.omnisdk.core.service.UserAgentInterceptor
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildChannelUserWithLoginResult

/**
 * channel switch
 */
internal suspend fun AccountApi.onChannelSwitchLogin(token: String) {
    // Stays empty when the server reports a failure, so the setUserInfo call below then receives
    // "".
    var uid = ""
    // The same value is sent as app_type and later passed to buildChannelUserWithLoginResult, so
    // the request and the stored user agree.
    val appType = SDKInfo.omniChannelId.toSafeInt(0)
    val params = mutableMapOf<String, Any>()
    params["auth_token"] = token
    params[TP_LOGIN_ACCOUNT_TYPE_KEY] = appType
    val client = HttpClient()
        .newBuilder()
        .url(UrlManager.instance.sdkUrl.account.channelAccountLogin)
        .params(HttpProxy.addDefault(params))
        .addInterceptors(listOf(UserAgentInterceptor()))
        .build()
    // runCatching only traps exceptions from the request itself, because parse errors are caught
    // inside. A null value therefore means a non-success HTTP status, a null body or JSON that
    // could not be parsed.
    val requestResult = runCatching {
        val httpResponse = client.buildRetrofit(client.buildClient(client.interceptors))
            .create(ApiService::class.java)
            .post(client.url, client.params)
        if (client.isResponseSuccess(httpResponse)) {
            val jsonData = client.responseString(httpResponse)
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> ${client.tag}", "post-jsonData: $jsonData")
            }
            if (jsonData == null) {
                null
            } else {
                try {
                    Gson().fromJson<SGResult<LoginResult>>(
                        jsonData,
                        object : TypeToken<SGResult<LoginResult>>() {}.type
                    )
                } catch (e: JsonParseException) {
                    if (DEBUG_MODE) e.printStackTrace()
                    null
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace()
                    null
                }
            }
        } else {
            null
        }
    }
    // A thrown request error is only printed in debug mode; no callback or event reports it.
    requestResult.exceptionOrNull()?.let {
        if (DEBUG_MODE) it.printStackTrace()
    }
    // Both a thrown error and a null result end here, so the channel's setUserInfo is skipped in
    // those cases.
    val result = requestResult.getOrNull() ?: return
    // Success needs both a non-null result and code 0. A code of 0 with a null result still counts
    // as a failure.
    if (result.result == null || result.code != 0) {
        if (DEBUG_MODE) {
            Log.e(
                "OmniSDK=> ${AccountApi.tag}",
                "Failed to AccountEventType.ChannelSwitch, code = ${result.code}, reason = ${result.reason}"
            )
        }
    } else {
        uid = result.result?.accessToken?.uid ?: ""

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> ${AccountApi.tag}", "Prepare send user to omni project")
        }
        // Uses the original params, so the built user carries the same auth_token and app_type
        // that were sent.
        val userA = buildChannelUserWithLoginResult(appType, params, result.result!!)
        // Order matters: the old logged-in state is cleared first. Then the user is saved, the
        // saved copy is cached, and only after that is the event posted with it.
        UserDb().clearLoggedInState()
        val u = UserDb().saveOrUpdate(user = userA)
        setCacheLoggedInUser(u)
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> ${AccountApi.tag}", "OmniBus.postAccountProjectSuccess")
        }
        OmniBus.postAccountProjectSuccess(AccountResult.Type.LOGIN, u)
    }
    // Reached for server success and server failure alike; after a failure uid is "".
    val channel = ChannelManager.getInstance().channel
    // The capability check guards the reflective call, so channels without setUserInfo are left
    // alone.
    if (channel?.isMethodSupported("setUserInfo") == true) {
        ReflectUtils.reflect(channel).method(
            "setUserInfo",
            uid
        )
    }
}
