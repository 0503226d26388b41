/*
 * Retrofit declarations of the SDK's HTTP calls, each given its url per call through @Url. Every
 * call suspends and returns the raw Retrofit Response, so status checks and body parsing are left
 * to the caller.
 */
package com.velberia.shiyou.omnisdk.basic.network.service

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The SDK's requests: every call names its full url and answers the raw body.
 */
@JvmSuppressWildcards
interface ApiService {

    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun get(@Url url: String, @QueryMap options: Map<String, Any>): Response<ResponseBody>

    @FormUrlEncoded
    @POST
    suspend fun post(@Url url: String, @FieldMap options: Map<String, Any>): Response<ResponseBody>

    /**
     * Sends the same form-encoded POST as post; only the method name differs.
     */
    @FormUrlEncoded
    @POST
    suspend fun upload(@Url url: String, @FieldMap options: Map<String, Any>): Response<ResponseBody>

    /**
     * The files go in the multipart body, while the options travel in the query string rather than
     * as parts.
     */
    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part files: List<MultipartBody.Part>, @QueryMap options: Map<String, Any>): Response<ResponseBody>

    @GET
    suspend fun fetchImage(@Url url: String): Response<ResponseBody>
}
