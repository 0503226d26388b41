/*
 * Sends the SDK's HTTP requests and turns JSON replies into typed objects. Each request method
 * builds an HttpClient from the URL, the caller's parameters merged by addDefault and the given
 * interceptors plus a UserAgentInterceptor. It then builds OkHttp and Retrofit from that client,
 * calls one ApiService method and parses a successful body with Gson into the reified type T.
 * Network, HTTP and parse failures all come back as null, while coroutine cancellation is
 * rethrown. addDefault adds the device, app and channel fields and signs the final map.
 */
package com.velberia.shiyou.omnisdk.core.service

import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.DeviceUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.basic.getAndroidId
import com.velberia.shiyou.omnisdk.basic.getDeviceId
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Holds no state of its own: each call builds a new HttpClient, OkHttp client and Retrofit
 * instance, so nothing is shared between requests.
 */
object HttpProxy {

    /**
     * Sends a GET request and parses the reply into T; returns null on a failed status, a null
     * body, bad JSON or any error other than cancellation.
     */
    @PublishedApi
    internal suspend inline fun <reified T> doGet(
        url: String,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf(),
    ): T? {
        // This runs before the try block, so an exception thrown by addDefault, such as a missing
        // application context, reaches the caller rather than becoming null.
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(addDefault(params))
            .addInterceptors(interceptors + UserAgentInterceptor())
            .build()

        return try {
            // Passes the builder's collected interceptors, so the caller's interceptors come first
            // and UserAgentInterceptor comes last.
            val okHttpClient = httpClient.buildClient(httpClient.interceptors)
            val retrofit = httpClient.buildRetrofit(okHttpClient)

            val apiService = retrofit.create(ApiService::class.java)
            val response =
                if (httpClient.params.isNullOrEmpty())
                    apiService.get(httpClient.url)
                else
                    apiService.get(httpClient.url, httpClient.params)

            // A response that fails this check gives null without reading the body.
            if (httpClient.isResponseSuccess(response)) {
                val jsonData = httpClient.responseString(response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "get-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        // The anonymous TypeToken keeps generic arguments such as List<Foo>, which
                        // only works because the function is inline with a reified T.
                        Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    }
                }
            } else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }
    }

    /**
     * Same flow as doGet, but always calls ApiService.post with the merged and signed parameter
     * map.
     */
    @PublishedApi
    internal suspend inline fun <reified T> doPost(
        url: String,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf(),
    ): T? {
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(addDefault(params))
            .addInterceptors(interceptors + UserAgentInterceptor())//添加网络请求拦截器
            .build()

        return try {
            val okHttpClient = httpClient.buildClient(httpClient.interceptors)
            val retrofit = httpClient.buildRetrofit(okHttpClient)

            val apiService = retrofit.create(ApiService::class.java)
            val response = apiService.post(httpClient.url, httpClient.params)

            if (httpClient.isResponseSuccess(response)) {
                val jsonData = httpClient.responseString(response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    }
                }
            } else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }
    }

    /**
     * Same flow as doPost except that it calls addDefault with isNew set to false, so the signed
     * map leaves out channel_code, channel_sequence and plan_id.
     */
    @PublishedApi
    internal suspend inline fun <reified T> doPostChannelPayNotify(
        url: String,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf(),
    ): T? {
        // isNew = false: channel_code, channel_sequence and plan_id are not added
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(addDefault(params, false))
            .addInterceptors(interceptors + UserAgentInterceptor())//添加网络请求拦截器
            .build()

        return try {
            val okHttpClient = httpClient.buildClient(httpClient.interceptors)
            val retrofit = httpClient.buildRetrofit(okHttpClient)

            val apiService = retrofit.create(ApiService::class.java)
            val response = apiService.post(httpClient.url, httpClient.params)

            if (httpClient.isResponseSuccess(response)) {
                val jsonData = httpClient.responseString(response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "post-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    }
                }
            } else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }
    }

    /**
     * Same flow as doPost, but sends the signed parameters through ApiService.upload.
     */
    @PublishedApi
    internal suspend inline fun <reified T> doUpload(url: String, params: Map<String, Any>, interceptors: List<Interceptor> = listOf()): T? {
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(addDefault(params))
            .addInterceptors(interceptors + UserAgentInterceptor())//添加网络请求拦截器
            .build()

        return try {
            val okHttpClient = httpClient.buildClient(httpClient.interceptors)
            val retrofit = httpClient.buildRetrofit(okHttpClient)

            val apiService = retrofit.create(ApiService::class.java)
            val response = apiService.upload(httpClient.url, httpClient.params)

            if (httpClient.isResponseSuccess(response)) {
                val jsonData = httpClient.responseString(response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "upload-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        if (DEBUG_MODE) e.printStackTrace()
                        null
                    }
                }
            } else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }
    }

    /**
     * Sends each local file as a multipart part together with the signed parameters and parses the
     * reply into T; any failure other than cancellation gives null.
     */
    @PublishedApi
    internal suspend inline fun <reified T> doUploadFile(
        url: String,
        localFiles: List<String>,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf(),
    ): T? {
        val httpClient = HttpClient().newBuilder()
            .url(url)
            .params(addDefault(params))
            .addInterceptors(interceptors + UserAgentInterceptor())
            .build()

        return try {
            val fileParts = ArrayList<MultipartBody.Part>()

            // Each path becomes one part under the form field "files", named after the file's last
            // path segment, so several paths give several parts that share that field name.
            localFiles.forEach { localFilePath ->
                val file = File(localFilePath)
                if (DEBUG_MODE) Log.i("OmniSDK=> ${httpClient.tag}", "upload file name: ${file.name}")
                // The body streams the file when the request is written, so an unreadable path
                // fails during the call and ends in the Throwable catch below.
                val requestFile = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                fileParts.add(
                    MultipartBody.Part.createFormData("files", file.name, requestFile)
                )
            }

            val okHttpClient = httpClient.buildClient(httpClient.interceptors)
            val retrofit = httpClient.buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)
            val response = apiService.uploadFile(httpClient.url, fileParts, httpClient.params)

            if (httpClient.isResponseSuccess(response)) {
                val jsonData = httpClient.responseString(response)
                if (DEBUG_MODE) Log.d("OmniSDK=> ${httpClient.tag}", "upload-jsonData: $jsonData")
                jsonData?.let {
                    try {
                        Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }
    }

    /**
     * Builds the full request map in a fixed order: base device and app fields, then the optional
     * channel fields, then ad_channel_id, then the caller's params, and finally the sign step on
     * the merged result.
     */
    fun addDefault(params: Map<String, Any?>, isNew: Boolean = true): MutableMap<String, Any> {
        // Throws a NullPointerException if the application context provider has no context yet, so
        // the SDK must have set it before any request is made.
        val context = ApplicationContextProvider.autoContext!!
        // The keys release_version and plan_id both carry omniPlanId, and app_channel_name and
        // app_channel share their values with channel_code and channel_sequence.
        val value = mutableMapOf<String, Any>().apply {
            putAll(
                mapOf(
                    "client_plat" to "android",
                    "phone_model" to DeviceUtils.getPhoneModel(),
                    "phone_brand" to Build.BRAND,
                    "device_id" to SharePreferenceUtils.getDeviceId(),
                    "phone_android_id" to SharePreferenceUtils.getAndroidId(),
                    "package_name" to context.packageName,
                    "app_id" to SDKInfo.omniAppId,
                    "app_channel_name" to SDKInfo.omniChannelName,
                    "app_channel" to SDKInfo.omniChannelId,
                    "release_version" to SDKInfo.omniPlanId,
                    "sdk_version" to SDK_VERSION,
                    "build_number" to SDKInfo.omniBuildNumber,
                    "client_info" to toJson(addDateInfo()),
                    "request_timestamp" to System.currentTimeMillis(),
                )
            )
            if (isNew) {
                putAll(
                    mapOf(
                        "channel_code" to SDKInfo.omniChannelName,
                        "channel_sequence" to SDKInfo.omniChannelId,
                        "plan_id" to SDKInfo.omniPlanId
                    )
                )
            }
            // Only the OMNI_CN and XG platforms add ad_channel_id, and only when the stored CPS
            // value is not blank; all other platforms add nothing here.
            when (InitManager.instance.supportPlatform) {
                SupportPlatform.OMNI_CN, SupportPlatform.XG -> {
                    putAll(
                        mutableMapOf<String, Any>().apply {
                            SharePreferenceUtils.getCpsOriginal(context).let { id ->
                                if (id.isNotBlank()) put("ad_channel_id", id)
                            }
                        }
                    )
                }
                else -> {}
            }
            // Caller values are put last, so they replace defaults with the same key, and null
            // values are skipped. For example, params {"device_id" to "x", "role" to null} give
            // device_id "x" and no role key.
            params.forEach { (key, value) -> if (value != null) put(key, value) }
            if (DEBUG_MODE) Log.i("OmniSDK=> HttpProxy", "http-params: $this")
        }
        // The returned map is whatever sign produces from the merged map, and the request methods
        // send that result as their parameters.
        return value.sign()
    }

    /**
     * Builds the nested map that addDefault serializes into the client_info JSON string. It
     * repeats sdk_version, device_id and phone_android_id and nests the Build fields under
     * device_os.
     */
    private fun addDateInfo(): Map<String, Any> {
        val phoneInfo = mapOf(
            "brand" to Build.BRAND,
            "product" to Build.PRODUCT,
            "device" to Build.DEVICE,
            "display" to Build.DISPLAY,
            "model" to Build.MODEL,
            "os_version" to Build.VERSION.RELEASE,
            "android_sdk" to Build.VERSION.SDK_INT
        )
        return mapOf(
            "platform" to "android",
            "sdk_version" to SDK_VERSION,
            "device_id" to SharePreferenceUtils.getDeviceId(),
            "device_os" to phoneInfo,
            "phone_android_id" to SharePreferenceUtils.getAndroidId()
        )
    }
}
