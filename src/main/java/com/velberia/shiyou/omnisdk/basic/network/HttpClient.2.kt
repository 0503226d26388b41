package com.velberia.shiyou.omnisdk.basic.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import java.io.File
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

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
): Response {
    // Unsuccessful non-304 responses are closed here but still returned, so callers must check the
    // code before reading the body. A 304 stays open so its cached body can still be read.
    val proceed = chain.proceed(request)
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
    // A fresh client is built on every call from these arguments; no settings are taken from the
    // receiver.
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()
    // Every failure returns null: a non-success status, a missing body string, unparseable JSON or
    // any thrown error. Callers cannot tell these cases apart.
    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        // An empty map selects the overload without query parameters.
        val response: retrofit2.Response<ResponseBody> = if (get.params.isEmpty()) {
            apiService.get(get.url)
        } else {
            apiService.get(get.url, get.params)
        }
        if (get.isResponseSuccess(response)) {
            // If the body string is null, the let block below is skipped and the result is null.
            var jsonData = get.responseString(response)
            LogUtils.logd(get.tag, "get-jsonData: $jsonData")
            jsonData?.let {
                try {
                    // The anonymous subclass keeps T's full generic type, such as List<Foo>, for
                    // Gson. This works only because the function is inline with a reified T.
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
    // This overload sets a context but passes no params or interceptors to the builder.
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
    // There is no try block here, so network and setup errors reach the caller.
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
    // The raw response is returned unread, so the caller owns its body and must close it.
    return apiCall
}

suspend inline fun <reified T> HttpClient.doPost(
    url: String,
    params: Map<String, Any>,
    interceptors: List<Interceptor> = emptyList()
): T? {
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()
    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        // Failures are handled the same way as in doGet: any of them yields null.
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
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()

    return try {
        val apiService = get.buildRetrofit(get.buildClient(get.interceptors))
            .create(ApiService::class.java)
        // Params are sent through ApiService.upload, while the files overload below sends
        // multipart parts.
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
    val get = HttpClient()
        .newBuilder()
        .url(url)
        .params(params)
        .addInterceptors(interceptors)
        .build()
    return try {
        val files: MutableList<MultipartBody.Part> = ArrayList()

        // Each path becomes one part under the form name "files", with the file's own name and a
        // generic binary type. An empty list sends no file parts.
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
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * This runs on the IO dispatcher because both the download and the bitmap decoding block.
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
        // Both checks are needed: a successful status can still carry a null body.
        if (client.isResponseSuccess(response) && responseBody != null) {
            val ins = responseBody.byteStream()
            // decodeStream returns null for data it cannot decode, and that null is passed back to
            // the caller.
            val bitmap = BitmapFactory.decodeStream(ins)
            // The stream is closed only after decoding has consumed it.
            FileUtils.close(ins)
            bitmap
        } else {
            null
        }
    } catch (e: Throwable) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * The list is copied before wrapping, so later changes to the source list do not show through the
 * returned view.
 */
fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(toMutableList())
