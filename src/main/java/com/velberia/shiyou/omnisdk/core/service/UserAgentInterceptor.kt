/*
 * Appends the SDK's marker to the User-Agent of each outgoing OkHttp request.
 */
package com.velberia.shiyou.omnisdk.core.service

import com.velberia.shiyou.omnisdk.core.omniUserAgent
import okhttp3.Interceptor
import okhttp3.Response

/** Names the SDK in the User-Agent of every request. */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Takes the request's own header first, then the http.agent system property, then nothing;
        // trim strips surrounding whitespace from the joined value.
        val agent = (request.header("User-Agent") ?: System.getProperty("http.agent") ?: "") + omniUserAgent
        return chain.proceed(request.newBuilder().header("User-Agent", agent.trim()).build())
    }
}
