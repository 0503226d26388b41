/*
 * Wraps the SDK's server endpoints as suspend functions that each build a one-off HTTP client,
 * send one request and decode the reply with Gson. Most functions follow the same path: read an
 * endpoint URL from UrlManager.instance, pass the caller's params through HttpProxy.addDefault,
 * append a UserAgentInterceptor to the caller's interceptors, build an HttpClient, turn it into an
 * OkHttpClient, a Retrofit instance and an ApiService, then call get, post or uploadFile and parse
 * the body into the reified type T. In those functions any thrown error, rejected reply or
 * unparsable body becomes a null result. getConfig differs: it sends If-Modified-Since, lets
 * transport errors escape, and returns cache metadata alongside the decoded config. No state is
 * kept between calls, so the functions need no particular call order.
 */
package com.velberia.shiyou.omnisdk.core.service

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.interceptor.HeaderInterceptor
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.entity.GetConfigRequest
import com.velberia.shiyou.omnisdk.core.entity.GetConfigResponse
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.core.manager.populated
import java.io.File
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Retrofit

/**
 * As an object it holds only the two status constants. Each call reads UrlManager.instance anew,
 * so a changed URL set is picked up on the next call without any reset here.
 */
object SDKApiService {

    /**
     * Within this object only getConfig reads this. A reply with this code and a non-null body is
     * the one case where getConfig decodes the config and stamps cache metadata onto it.
     */
    const val HTTP_STATUS_OK = 200
    /**
     * Within this object only getConfig reads this. When the server answers If-Modified-Since with
     * this code, getConfig returns a GetConfigResponse that carries only this status,
     * Cache-Control and Last-Modified, so the caller knows to keep its cached config.
     */
    const val HTTP_STATUS_NOT_MODIFIED = 304

    /**
     * 获取设备绑定状态
     */
    suspend inline fun <reified T> getDeviceBoundState(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        // The URL is looked up on every call rather than cached, and comes from the account group
        // of sdkUrl. This endpoint is fetched with GET, unlike the POST-based account calls below.
        val urlConfig = UrlManager.instance.sdkUrl
        val url = urlConfig.account.deviceBoundState


        // The map returned by HttpProxy.addDefault is what gets sent, not the caller's map. This
        // call uses the default second argument, which notifyChannelPayed overrides with false.
        val defParams = HttpProxy.addDefault(params = params)

        // Using + builds a new list, so the caller's list is left unchanged. With the default
        // empty list the result holds just the UserAgentInterceptor; otherwise the
        // UserAgentInterceptor comes after the caller's interceptors.
        val allInterceptors = interceptors + UserAgentInterceptor()
        // The built HttpClient carries url, params, interceptors and tag. Everything below reads
        // those fields back instead of the local variables, so the values the builder stores are
        // the ones actually used.
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        // Everything that can throw, from building the client to the network call, runs inside
        // runCatching. A thrown failure therefore becomes a failed Result, and the function
        // returns null instead of propagating it. A null result covers several cases: a thrown
        // error, a reply that isResponseSuccess rejects, a null body string, a body Gson cannot
        // map to T, or a body that is the JSON literal null.
        val result = kotlin.runCatching {
            // A new OkHttpClient, Retrofit instance and ApiService are created on every call and
            // dropped afterwards; this function reuses none of them between requests.
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            // Retrofit generates the ApiService implementation from the interface here, so the
            // HTTP details of get, post and uploadFile are decided by that interface's
            // annotations.
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = if (httpClient.params.isEmpty()) apiService.get(url = httpClient.url)
            else apiService.get(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                // Logs the whole raw body only when DEBUG_MODE is set. The get prefix marks GET
                // replies in the log.
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "get-jsonData: $jsonData")
                // A null body string skips parsing, so let yields null and the function returns
                // null without printing anything.
                jsonData?.let {
                    try {
                        // Because the function is inline with a reified T, the anonymous TypeToken
                        // subclass is created at each call site with the real type argument. A
                        // call such as getDeviceBoundState<List<Foo>>(params) therefore keeps the
                        // element type, and Gson builds Foo objects rather than untyped maps.
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        // Gson reports malformed JSON as a JsonParseException subtype. It is
                        // swallowed here and printed only in DEBUG_MODE, so a release build gets a
                        // silent null.
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        // Catches whatever else the mapping throws, so no decoding error reaches
                        // runCatching. The outcome is the same null as in the branch above.
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    }
                }
            } else {
                // 处理失败的响应
                null
            }
        }.onFailure {
            // Prints the stack trace only in DEBUG_MODE; the failure is neither rethrown nor
            // reported. Callers therefore cannot tell a network error from a rejected reply.
            if (DEBUG_MODE) it.printStackTrace()
        }

        // getOrNull yields the decoded T on success and null for a failed Result.
        return result.getOrNull()
    }

    /**
     * 邮箱注册账号
     */
    suspend inline fun <reified T> emailAccountRegister(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Account registration endpoint. Unlike getDeviceBoundState, this always goes through
        // apiService.post with the params map, even when that map is empty.
        val url = urlConfig.account.emailAccountReg


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                // The post prefix is shared by every POST-based function in this object, so the
                // message text alone does not show which endpoint answered.
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 邮箱登录
     */
    suspend inline fun <reified T> emailAccountLogin(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Login by email uses the same POST flow as registration; only the URL field of the
        // account group differs. A change to parsing or error handling has to be repeated in each
        // copy of this flow.
        val url = urlConfig.account.emailAccountLogin


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 渠道SDK登录
     */
    suspend inline fun <reified T> channelAccountLogin(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Channel login endpoint. The function puts nothing into params itself, so all
        // channel-specific fields must already be in the caller's map before HttpProxy.addDefault
        // is applied.
        val url = urlConfig.account.channelAccountLogin


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 获取验证码
     */
    suspend inline fun <reified T> getVerificationCode(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Requests a verification code through POST. The decoded T is whatever JSON the server
        // returns, so a null here does not separate a refused request from a network failure.
        val url = urlConfig.account.getVerificationCode


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 校验验证码
     */
    suspend inline fun <reified T> checkVerificationCode(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Code check endpoint, posted like the others. Apart from what HttpClient adds itself, the
        // caller's interceptors are the only way to add headers to this request.
        val url = urlConfig.account.checkVerificationCode


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 重置密码
     */
    suspend inline fun <reified T> resetPassword(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Password reset endpoint from the account group. Any credential or code the server needs
        // travels only in the caller's params.
        val url = urlConfig.account.resetPassword


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 绑定邮箱账号
     */
    suspend inline fun <reified T> bindEmailAccount(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Email binding endpoint. It has the same POST flow and the same null-on-failure result as
        // the calls above.
        val url = urlConfig.account.bindEmailAccount


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 绑定第三方账号
     */
    suspend inline fun <reified T> bindThirdPartyAccount(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Unlike the other account URLs, this value is a template that needs the auth type filled
        // in before use.
        val urlTemp = urlConfig.account.bindThirdPartyAccount
        // The value is read from the caller's raw params before HttpProxy.addDefault runs. If
        // auth_type is missing, toString on null gives the text null, and that text is what
        // populated receives.
        val url = urlTemp.populated(params["auth_type"].toString())


        // The same params map, including auth_type, is passed on from here, so this function
        // leaves the key in the request parameters.
        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 退出登录
     */
    suspend inline fun <reified T> logout(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Logout is posted like the other account calls. A null result can mean the request never
        // left the device, so this call cannot confirm that the server ended the session.
        val url = urlConfig.account.logout


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 创建订单
     */
    suspend inline fun <reified T> createOrder(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Order creation reads from the pay group of sdkUrl rather than the account group. The
        // flow and the null-on-failure handling match the account calls.
        val url = urlConfig.pay.order


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 通知渠道支付完成
     */
    suspend inline fun <reified T> notifyChannelPayed(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Pay group endpoint that tells the server a channel payment finished.
        val url = urlConfig.pay.channelPayNotify


        // The only function here that passes false as the second argument of HttpProxy.addDefault,
        // positionally. What that flag changes in the returned map is decided inside addDefault,
        // so keep the argument when editing this call.
        val defParams = HttpProxy.addDefault(params, false)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 获取渠道配置参数
     */
    suspend inline fun <reified T> getChannelConfigParams(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Reads from the function group of sdkUrl but still uses apiService.post, not get. Even an
        // empty params map is therefore sent with post.
        val url = urlConfig.function.channelParams


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 保存渠道订单ID
     */
    suspend inline fun <reified T> saveChannelOrderId(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Pay group endpoint for storing a channel order id. The id is whatever the caller puts
        // into params, since this function reads no keys from the map.
        val url = urlConfig.pay.saveChannelOrderId


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 上传崩溃日志
     */
    suspend inline fun <reified T> uploadCrash(
        localFiles: List<String>,
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Crash upload URL from the function group. This is the only function here that sends
        // files, through apiService.uploadFile.
        val url = urlConfig.function.crash


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            // Parts are built inside runCatching, so an error while preparing them becomes a null
            // result like any network error.
            val fileParts = mutableListOf<MultipartBody.Part>()
            // Each path in localFiles becomes one part. An empty list leaves fileParts empty, and
            // the request is still sent with only the params.
            for (localFile in localFiles) {
                // File only wraps the path, and nothing here checks that it exists. OkHttp's
                // asRequestBody reads the content when the request is written, so a missing file
                // fails during the call and is caught by runCatching.
                val file = File(localFile)
                if (DEBUG_MODE) Log.i("OmniSDK=> ${httpClient.tag}", "upload file name: ${file.name}")
                // Every file is labelled application/octet-stream whatever its content.
                // toMediaTypeOrNull returns null only for an unparsable type string.
                val requestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                // All parts share the form field name files and carry the file's own name. Two
                // paths with the same file name in different folders therefore produce two parts
                // with identical file names.
                val filePart = MultipartBody.Part.createFormData("files", file.name, requestBody)
                fileParts.add(filePart)
            }

            // The client is built only after all parts are prepared. For two paths, fileParts
            // holds two entries, and both are passed to uploadFile together with
            // httpClient.params.
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.uploadFile(
                url = httpClient.url, files = fileParts, options = httpClient.params
            )
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                // The upload prefix marks multipart replies in the debug log.
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "upload-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 获取数据开关
     */
    suspend inline fun <reified T> getDataSwitch(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Data switch lookup is the other account-free GET call. Like getDeviceBoundState, it
        // picks the plain get overload when httpClient.params is empty and the options overload
        // otherwise.
        val url = urlConfig.function.dataSwitch


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = if (httpClient.params.isEmpty()) apiService.get(url = httpClient.url)
            else apiService.get(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "get-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 请求激励广告
     */
    suspend inline fun <reified T> requestRewardedAd(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Rewarded ad request, posted with the same flow. Because runCatching also wraps the
        // client build, a failure while building the client or Retrofit instance from this URL
        // also ends as null rather than an exception.
        val url = urlConfig.function.rewardedAd


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 校验广告展示
     */
    suspend inline fun <reified T> verifyAdImpression(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Ad impression check from the function group. It has the same POST flow, and the decoded
        // T is returned as is, with no check of its content here.
        val url = urlConfig.function.verifyAdImpression


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()

        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }


    /**
     * 获取配置信息
     */
    @Throws(IOException::class)
    suspend inline fun <T> getConfig(context: Context, request: GetConfigRequest, inputLastModified: String?): GetConfigResponse? {


        // If-Modified-Since is sent only when the caller has a previous Last-Modified value. With
        // null, no conditional header is added and the request is unconditional.
        val headers: Map<String, String> = if (inputLastModified != null)
            mutableMapOf("If-Modified-Since" to inputLastModified) else emptyMap()


        // Unlike the other calls, the interceptor list is fixed: a HeaderInterceptor carrying the
        // map above, then UserAgentInterceptor. Callers cannot add their own.
        val interceptors: List<Interceptor> = listOf(HeaderInterceptor(headers), UserAgentInterceptor())


        // Parameters come from the request object, not from HttpProxy.addDefault. The !! means a
        // null from toMap throws NullPointerException, which escapes because this function has no
        // runCatching.
        val defParams = mutableMapOf<String, Any?>()
        defParams += request.toMap()!!

        // The final URL is initConfigUrl with the request's appId appended as the last path
        // segment; for a base B and appId 42 it becomes B/42.
        val urlTemp = UrlManager.instance.initConfigUrl
        // The params map goes through sign() before it is stored, and a Context is handed to the
        // builder, which the account, pay and function calls do not do.
        val httpClient = HttpClient().newBuilder()
            .context(context = context)
            .url("$urlTemp/${request.appId}")
            .params(defParams.sign())
            .addInterceptors(interceptors = interceptors)
            .build()



        // There is no runCatching here. An IOException or any other error from building the client
        // or sending the request propagates to the caller, in line with the @Throws declaration.
        val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
        val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
        val apiService: ApiService = retrofit.create(ApiService::class.java)

        // 执行请求并获取响应
        val response = if (httpClient.params.isEmpty()) apiService.get(url = httpClient.url)
        else apiService.get(url = httpClient.url, options = httpClient.params)
        // Headers are read before the status is examined, so the 304 and 200 branches both get the
        // same cache metadata.
        val responseHeaders = response.headers()

        // A missing Last-Modified becomes an empty string and a missing Cache-Control becomes
        // no-cache, so neither field is null in a returned object.
        val lastModified: String = responseHeaders["Last-Modified"] ?: ""
        val originCacheControl: String = responseHeaders["Cache-Control"] ?: "no-cache"

        // Example: the caller passes a stored Last-Modified value, and the server answers 304 with
        // Cache-Control max-age=60. The result is a GetConfigResponse with statusCode 304,
        // cacheControl max-age=60, lastModified from the reply, and no config data. Any other
        // code, or a 200 without a body, falls to the last branch and yields null.
        return if (response.code() == HTTP_STATUS_NOT_MODIFIED) {
            GetConfigResponse(
                statusCode = HTTP_STATUS_NOT_MODIFIED,
                cacheControl = originCacheControl,
                lastModified = lastModified
            )
        } else if (response.code() == HTTP_STATUS_OK && response.body() != null) {
            // body() was checked for null just above, so the !! is covered. string() consumes the
            // body, which OkHttp lets a caller read only once.
            val responseStr = response.body()!!.string()
            var res: GetConfigResponse? = null
            try {
                // Unlike the generic functions, the target type is fixed to GetConfigResponse. A
                // parse error leaves res null and is printed only in DEBUG_MODE.
                res = Gson().fromJson(
                    responseStr, object : TypeToken<GetConfigResponse?>() {}.type
                )
            } catch (e: JsonParseException) {
                if (DEBUG_MODE) e.printStackTrace()
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
            }
            // Header values overwrite whatever the JSON held for these three fields, so the cache
            // metadata reflects the reply's headers. When parsing failed, the safe calls skip all
            // three and null is returned.
            res?.cacheControl = originCacheControl
            res?.statusCode = HTTP_STATUS_OK
            res?.lastModified = lastModified

            res
        } else {
            // 处理失败的响应
            null
        }
    }

    /**
     * 获取隐私协议内容
     */
    suspend inline fun <reified T> getPrivacyContent(context: Context, url: String): T? {


        // The URL comes from the caller rather than UrlManager. No params or interceptors are
        // passed to the builder, not even UserAgentInterceptor.
        val httpClient = HttpClient().newBuilder()
            .context(context = context)
            .url(url)
            .build()



        // Failures are handled as in the account calls: anything thrown inside becomes a null
        // result.
        val result = kotlin.runCatching {
            // With no params given, whatever httpClient.params holds after build decides the
            // overload below. If it is empty, the plain get is used.
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = if (httpClient.params.isEmpty()) apiService.get(url = httpClient.url)
            else apiService.get(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "get-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        // T is the caller's expected shape of the privacy reply. If the reply is
                        // not JSON that matches T, the result is null.
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 注销账号
     */
    suspend inline fun <reified T> deleteAccount(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Account deletion request, posted like the others. A null result leaves it unknown
        // whether the server recorded the request.
        val url = urlConfig.account.deleteAccount


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

    /**
     * 取消注销账号
     */
    suspend inline fun <reified T> cancelDeleteAccount(
        params: MutableMap<String, Any?>,
        interceptors: List<Interceptor> = emptyList(),
    ): T? {


        val urlConfig = UrlManager.instance.sdkUrl
        // Cancels a pending deletion through its own account URL. The flow matches deleteAccount
        // except for this URL field.
        val url = urlConfig.account.cancelDeleteAccount


        val defParams = HttpProxy.addDefault(params = params)

        val allInterceptors = interceptors + UserAgentInterceptor()
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(defParams)
            .addInterceptors(interceptors = allInterceptors)
            .build()



        val result = kotlin.runCatching {
            val client: OkHttpClient = httpClient.buildClient(interceptors = httpClient.interceptors)
            val retrofit: Retrofit = httpClient.buildRetrofit(client = client)
            val apiService: ApiService = retrofit.create(ApiService::class.java)

            // 执行请求并获取响应
            val response = apiService.post(url = httpClient.url, options = httpClient.params)
            // 检查请求是否成功
            return@runCatching if (httpClient.isResponseSuccess(response = response)) {
                // 处理成功的响应
                val jsonData = httpClient.responseString(response = response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(
                            jsonData, object : TypeToken<T>() {}.type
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
                // 处理失败的响应
                null
            }
        }.onFailure {
            if (DEBUG_MODE) it.printStackTrace()
        }

        return result.getOrNull()
    }

}
