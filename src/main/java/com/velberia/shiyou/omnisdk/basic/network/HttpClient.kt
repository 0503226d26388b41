/*
 * Wraps Retrofit and OkHttp into one-shot HTTP calls that return JSON parsed into a reified type,
 * a raw response, or a decoded Bitmap. A Builder collects the context, relative url, params and
 * interceptors, and build() hands them to HttpClient. Each request method then creates a new
 * OkHttpClient through buildClient and a Retrofit through buildRetrofit, calls ApiService, and
 * turns the body into a string with responseString before Gson parses it. All clients share one
 * disk cache held in the companion object, which the first buildClient call creates. The top-level
 * do* extensions repeat this flow on a freshly built client and rethrow coroutine cancellation,
 * while the nullable member methods turn every throwable into null.
 */
package com.velberia.shiyou.omnisdk.basic.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.interfaces.NetworkInterceptor
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.resumeIfActive

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody

open class HttpClient(builder: Builder) {

    /**
     * Public so that the public inline request functions and the top-level extensions can log
     * under it.
     */
    @VisibleForTesting
    val tag = "HttpClient# "
    /**
     * When null, buildClient falls back to ApplicationContextProvider.autoContext to find the
     * cache directory.
     */
    private val context: Context? = builder.context
    private val baseUrl = builder.baseUrl // default value "https://api.omnisdk.com/"

    /**
     * The builder's list is copied into a new unmodifiable list, so adding interceptors to the
     * same Builder after build() does not change this client. This field, url, params and the
     * helper methods must stay public: Kotlin forbids a public inline function from touching
     * non-public members.
     */
    val interceptors = builder.interceptors.toImmutableList()
    val url = builder.url
    /**
     * This is the builder's own mutable map, not a copy, so calling params() on the same Builder
     * after build() changes what this client sends.
     */
    val params = builder.params

    /**
     * A client made this way has an empty url, no params and no context, so it depends on
     * autoContext being set.
     */
    constructor() : this(Builder())

    /**
     * Returns a blank Builder; none of this client's url, params, context or interceptors are
     * carried over.
     */
    open fun newBuilder() = Builder()

    /**
     * isSuccessful covers 200–299, and the extra check narrows it to exactly 200. For example, a
     * 204 or 201 returns false, so every caller skips parsing and yields null.
     */
    fun isResponseSuccess(response: Response<ResponseBody>): Boolean {
        LogUtils.d(tag, "response isSuccessful: ${response.isSuccessful}, http-code: ${response.code()}, message: ${response.message()} .")
        return response.isSuccessful && response.code() == 200
    }

    /**
     * Reads the whole body with ResponseBody.string(), which consumes it, so each response can be
     * turned into a string only once. A null body gives null.
     */
    suspend fun responseString(response: Response<ResponseBody>): String? =
        suspendCancellableCoroutine {
            it.resumeIfActive(response.body()?.string())
        }

    /**
     * Because T is reified, the anonymous TypeToken below captures the full generic type, such as
     * List<Item>, and Gson builds that exact type.
     */
    suspend inline fun <reified T> get(): T? {
        try {
            val okHttpClient = buildClient(interceptors)
            val retrofit = buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)

            // Empty params select the one-argument ApiService.get overload; otherwise the map is
            // passed along with the url.
            val response = if (params.isEmpty()) {
                apiService.get(url)
            } else {
                apiService.get(url, params)
            }

            // A response other than 200 is never read here and the method falls through to return
            // null.
            if (isResponseSuccess(response)) {
                val jsonData = responseString(response)
                LogUtils.d(tag, "get-jsonData: $jsonData")

                if (jsonData != null) {
                    // Parse failures are only printed in DEBUG_MODE. A malformed body and a
                    // network error both reach the caller as null.
                    try {
                        return Gson().fromJson<T>(jsonData, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }
        return null
    }

    /**
     * Has no try block: building and transport exceptions reach the caller. The caller owns the
     * returned body and must read or close it.
     */
    suspend inline fun rawGet(): Response<ResponseBody> {
        val okHttpClient = buildClient(interceptors)
        val retrofit = buildRetrofit(okHttpClient)
        val apiService = retrofit.create(ApiService::class.java)

        return if (params.isEmpty()) {
            apiService.get(url)
        } else {
            apiService.get(url, params)
        }
    }

    /**
     * Unlike get, it has no empty-params branch: params always go to ApiService.post, even when
     * the map is empty.
     */
    suspend inline fun <reified T> post(): T? {
        try {
            val okHttpClient = buildClient(interceptors)
            val retrofit = buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)

            val response = apiService.post(url, params)
            if (isResponseSuccess(response)) {
                val jsonData = responseString(response)
                LogUtils.d(tag, "post-jsonData: $jsonData")

                if (jsonData != null) {
                    try {
                        return Gson().fromJson<T>(jsonData, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }
        return null
    }

    /**
     * Follows the same flow as post but through ApiService.upload, with the same rule that only a
     * 200 response is parsed.
     */
    suspend inline fun <reified T> upload(): T? {
        try {
            val okHttpClient = buildClient(interceptors)
            val retrofit = buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)

            val response = apiService.upload(url, params)
            if (isResponseSuccess(response)) {
                val jsonData = responseString(response)
                LogUtils.d(tag, "upload-jsonData: $jsonData")

                if (jsonData != null) {
                    try {
                        return Gson().fromJson<T>(jsonData, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }
        return null
    }

    /**
     * Each path becomes one multipart part named "files", carrying the file's name and an
     * application/octet-stream type. The file is read only when OkHttp writes the body, so a
     * missing path fails during the call and ends as null. An empty list sends only params.
     */
    suspend inline fun <reified T> uploadFile(localFiles: List<String>): T? {
        try {
            val fileList = ArrayList<MultipartBody.Part>()
            localFiles.forEach { path ->
                val localFile = File(path)
                LogUtils.i(tag, "upload file name: ${localFile.name}")

                val requestBody = localFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                val file = MultipartBody.Part.createFormData("files", localFile.name, requestBody)
                fileList += file
            }

            // The client is built after the parts list, so the file parts are fixed before any
            // network setup starts.
            val okHttpClient = buildClient(interceptors)
            val retrofit = buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)

            val response = apiService.uploadFile(url, fileList, params)
            if (isResponseSuccess(response)) {
                val jsonData = responseString(response)
                LogUtils.d(tag, "upload-jsonData: $jsonData")

                if (jsonData != null) {
                    try {
                        return Gson().fromJson<T>(jsonData, object : TypeToken<T>() {}.type)
                    } catch (e: JsonParseException) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        if (DEBUG_MODE) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }
        return null
    }

    /**
     * Runs on the caller's dispatcher, unlike the fetchImage extension. The return inside also
     * leaves the whole function, which is allowed because also is inline. A null body or a non-200
     * status falls through to null, and decodeStream also yields null for data it cannot decode.
     */
    suspend inline fun fetchImage(): Bitmap? {
        try {
            val okHttpClient = buildClient(interceptors)
            val retrofit = buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)

            val response = apiService.fetchImage(url)
            if (isResponseSuccess(response)) {
                // The stream is closed right after decoding, whether or not decoding produced a
                // Bitmap.
                response.body()?.byteStream()?.also {
                    val bitmap = BitmapFactory.decodeStream(it)
                    FileUtils.close(it)
                    return bitmap
                }
            }
        } catch (t: Throwable) {
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }
        return null
    }

    /**
     * send an http cancel signal
     * @return boolean returns true if cancellation is successful
     */
    private fun <T> cancel(call: Call<T>): Boolean {
        call.cancel()
        return call.isCanceled
    }

    companion object {
        /**
         * One cache per process, shared by every HttpClient instance.
         */
        private var sharedCache: Cache? = null

        /**
         * Synchronized on the companion so two threads building clients at once cannot create two
         * Cache objects over the same directory. The directory from the first call wins; later
         * calls with another context still get that first cache.
         */
        @Synchronized
        private fun obtainCache(dir: File): Cache =
            sharedCache ?: Cache(dir, 50L * 1024 * 1024).also { sharedCache = it }
    }

    /**
     * Each call builds a fresh client sharing one 50 MiB (50 × 1024 × 1024 = 52,428,800 bytes) disk
     * cache under cacheDir/http_cache. Without a builder context, autoContext must be set, or the
     * !! throws; the request methods catch that and return null, while rawGet lets it escape.
     */
    fun buildClient(interceptors: List<Interceptor>): OkHttpClient {
        // A brand-new OkHttpClient per call, so connection pools and dispatchers are not shared
        // between requests; only the disk cache is shared.
        val builder = OkHttpClient().newBuilder()
        val cache = obtainCache(
            File((context ?: ApplicationContextProvider.autoContext!!).cacheDir, "http_cache")
        )
        builder.cache(cache)
        // add interceptors
        interceptors.forEach {
            // Interceptors of type NetworkInterceptor join the network chain, which runs per
            // network exchange and not for cache hits. All others become application interceptors.
            // Both kinds keep their list order.
            if (it is NetworkInterceptor) {
                builder.addNetworkInterceptor(it)
            } else {
                builder.addInterceptor(it)
            }
        }

        // default interceptors
        builder.addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).apply {
            level = if (DEBUG_MODE) {
                HttpLoggingInterceptor.Level.BASIC
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        })

        // callTimeout caps the whole call, including retries and redirects, at 30 s, while the
        // other limits apply per phase. For example, a 15 s connect leaves at most 15 s for
        // writing and reading.
        builder.retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
        return builder.build()
    }

    /**
     * No converter factory is added, so ApiService results stay as raw ResponseBody and JSON is
     * parsed by hand with Gson. Retrofit.Builder.baseUrl throws IllegalArgumentException unless
     * the URL ends in "/".
     */
    fun buildRetrofit(client: OkHttpClient): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
        return builder.build()
    }

    /**
     * Every setter returns the same Builder, and build() does not reset it. A Builder reused after
     * build() therefore shares its params map with the client it produced.
     */
    class Builder {

        internal var context: Context? = null
        internal var baseUrl = "https://api.omnisdk.com/"
        /**
         * The relative path or full URL that each request passes to ApiService; it stays empty
         * unless url() is called.
         */
        internal var url = ""
        internal val interceptors = mutableListOf<Interceptor>()
        internal val params = mutableMapOf<String, Any>()

        // 2 is the default (multipart) body type
        private var bodyType = 2

        fun context(context: Context) = apply {
            this.context = context
        }

        fun url(url: String) = apply {
            this.url = url
        }

        /**
         * putAll merges into the existing map: a repeated key keeps the last value given, and an
         * empty map changes nothing.
         */
        fun params(params: Map<String, Any> = emptyMap()) = apply {
            if (params.isNotEmpty()) {
                this.params.putAll(params)
            }
        }

        private fun bodyType(bodyType: Int = 2) = apply {
            this.bodyType = bodyType
        }

        /**
         * Appends to the existing list, keeping duplicates, so the same interceptor added twice
         * runs twice.
         */
        fun addInterceptors(interceptors: List<Interceptor> = emptyList()) = apply {
            if (interceptors.isNotEmpty()) {
                this.interceptors.addAll(interceptors)
            }
        }

        fun build() = HttpClient(this)
    }
}

const val DEFAULT_CONNECT_TIMEOUT = 15L
const val DEFAULT_READ_TIMEOUT = 20L
const val DEFAULT_REQUEST_TIMEOUT = 30L
const val DEFAULT_WRITE_TIMEOUT = 20L

/**
 * Proceeds with the request and closes the response unless it is successful (2xx) or 304
 */
fun checkAndProceed(
    chain: Interceptor.Chain,
    request: Request
): okhttp3.Response {
    // Returns the response in every case, but a non-2xx response other than 304 is closed first.
    // For example, a 404 comes back closed and its body cannot be read, while 200 and 304 come
    // back open.
    val proceed = chain.proceed(request)
    // 304 lies outside 2xx, so isSuccessful is false for it; this outer check keeps it from being
    // closed.
    if (proceed.code != 304) {
        if (!proceed.isSuccessful) {
            proceed.close()
        }
    }
    return proceed
}

suspend inline fun <reified T> HttpClient.doGet(
    url: String,
    params: Map<String, Any> = emptyMap(),
    interceptors: List<Interceptor> = emptyList()
): T? {
    // Ignores the receiver's fields and builds a new client with no context, so the cache
    // directory comes from autoContext. If autoContext is null, the resulting exception is caught
    // below and the result is null.
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()
    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        // Same overload choice as the member get: empty params use the one-argument call.
        val response: retrofit2.Response<ResponseBody> = if (get.params.isEmpty()) {
            apiService.get(get.url)
        } else {
            apiService.get(get.url, get.params)
        }
        if (get.isResponseSuccess(response)) {
            var jsonData = get.responseString(response)
            LogUtils.logd(get.tag, "get-jsonData: $jsonData")
            // let yields the parsed value or null, and a null body string skips parsing and also
            // gives null.
            jsonData?.let {
                try {
                    val type = object : TypeToken<T>() {}
                    Gson().fromJson<T>(it, type.type)
                } catch (e : JsonParseException){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                } catch (e : Exception){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }
            }
        } else {
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }

}

/**
 *  异步请求
 *  @param url 地址
 */
suspend inline fun <reified T> HttpClient.doGet(
    context: Context,
    url: String
): T? {
    // Passes the given context, so it can set the cache directory if no cache exists yet. No
    // params are ever set here, so the one-argument get is always chosen.
    val get = HttpClient()
        .newBuilder()
        .context(context)
        .url(url)
        .build()
    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        val response: retrofit2.Response<ResponseBody> = if (get.params.isEmpty()) {
            apiService.get(get.url)
        } else {
            apiService.get(get.url, get.params)
        }
        if (get.isResponseSuccess(response)) {
            var jsonData = get.responseString(response)
            LogUtils.logd(get.tag, "get-jsonData: $jsonData")
            jsonData?.let {
                try {
                    val type = object : TypeToken<T>() {}
                    Gson().fromJson<T>(it, type.type)
                } catch (e : JsonParseException){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                } catch (e : Exception){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }
            }
        } else {
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }

}

suspend inline fun HttpClient.doRawGet(
    context: Context,
    url: String,
    params: Map<String, Any> = emptyMap(),
    interceptors: List<Interceptor> = emptyList()
): retrofit2.Response<ResponseBody> {
    // Builds with the given context but has no try block: any failure propagates. The caller must
    // read or close the returned body.
    val clientRequest = HttpClient()
        .newBuilder()
        .context(context)
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()

    val apiService = clientRequest.buildRetrofit(clientRequest.buildClient(clientRequest.interceptors))
        .create(ApiService::class.java)
    val apiCall = if (clientRequest.params.isEmpty()) {
        apiService.get(clientRequest.url)
    } else {
        apiService.get(clientRequest.url, clientRequest.params)
    }
    return apiCall
}

suspend inline fun <reified T> HttpClient.doPost(
    url: String,
    params: Map<String, Any>,
    interceptors: List<Interceptor> = emptyList()
): T? {
    // The receiver is not consulted. The new client posts the given params to url and parses only
    // a 200 body into T.
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()
    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        val response: retrofit2.Response<ResponseBody> = apiService.post(get.url, get.params)
        if (get.isResponseSuccess(response)){
            var jsonData = get.responseString(response)
            LogUtils.logd(get.tag, "post-jsonData: $jsonData")
            jsonData?.let {
                try {
                    val type = object : TypeToken<T>() {}
                    Gson().fromJson<T>(it, type.type)
                } catch (e : JsonParseException){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }catch (e : Exception){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }
            }
        }else{
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

suspend inline fun <reified T> HttpClient.doUpload(
    url: String,
    params: Map<String, Any>,
    interceptors: List<Interceptor> = emptyList()
): T? {
    // Same flow as doPost but through ApiService.upload. Cancellation is rethrown and every other
    // failure becomes null.
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()

    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        val response: retrofit2.Response<ResponseBody> = apiService.upload(get.url, get.params)
        if (get.isResponseSuccess(response)){
            val jsonData = get.responseString(response)
            LogUtils.logd(get.tag, "upload-jsonData: $jsonData")
            jsonData?.let {
                try {
                    val type = object : TypeToken<T>() {}
                    Gson().fromJson<T>(it, type.type)
                } catch (e : JsonParseException){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }catch (e : Exception){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }
            }
        }else{
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

suspend inline fun <reified T> HttpClient.doUploadFile(
    url: String,
    localFiles: List<String>,
    params: Map<String, Any>,
    interceptors: List<Interceptor> = emptyList()
): T? {
    // The file parts are built inside the try block, so a failure while preparing them ends as
    // null rather than escaping.
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()
    return try {
        val files: MutableList<MultipartBody.Part> = ArrayList()

        // One "files" part per path, in list order, named after the file. File contents are read
        // only when the request body is written.
        for (path in localFiles) {
            val imgFile = File(path)
            LogUtils.logi(get.tag, "upload file name: ${imgFile.name}")
            val reqBody: RequestBody =
                imgFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            val part: MultipartBody.Part = MultipartBody.Part.createFormData("files", imgFile.name, reqBody)
            files.add(part)
        }

        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        val response: retrofit2.Response<ResponseBody> = apiService.uploadFile(get.url, files, get.params)
        if (get.isResponseSuccess(response)){
            val jsonData = get.responseString(response)
            LogUtils.logd(get.tag, "upload-jsonData: $jsonData")
            jsonData?.let {
                try {
                    val type = object : TypeToken<T>() {}
                    Gson().fromJson<T>(it, type.type)
                } catch (e : JsonParseException){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }catch (e : Exception){
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }
            }
        } else {
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * withContext(Dispatchers.IO) moves the network call and the bitmap decoding off the caller's
 * thread. The receiver is ignored, and no context is set, so autoContext must exist.
 */
suspend inline fun HttpClient.fetchImage(imageUrl: String): Bitmap? = withContext(
    Dispatchers.IO) {
    val client = HttpClient()
        .newBuilder()
        .url(imageUrl)
        .build()
    return@withContext try {
        val apiService = client.buildRetrofit(client.buildClient(client.interceptors))
            .create(ApiService::class.java)
        val response = apiService.fetchImage(client.url)
        val responseBody = response.body()
        // Both the body and the status are checked before decoding; a 200 response without a body
        // gives null.
        if (client.isResponseSuccess(response) && responseBody != null) {
            val ins = responseBody.byteStream()
            val bitmap = BitmapFactory.decodeStream(ins)
            // The stream is closed before the Bitmap is returned, so the Bitmap does not depend on
            // the response staying open.
            FileUtils.close(ins)
            bitmap
        } else {
            null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * Copies the list first and then wraps the copy, so later changes to the source list do not show
 * through, and the returned view rejects modification.
 */
fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(toMutableList())
