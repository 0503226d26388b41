/*
 * Sets the given headers on each request before passing it on down the OkHttp chain.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the given headers to every request. */
class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value of the same name the request already has.
        headers.forEach { (k, v) -> builder.header(k, v) }
        return chain.proceed(builder.build())
    }
}
