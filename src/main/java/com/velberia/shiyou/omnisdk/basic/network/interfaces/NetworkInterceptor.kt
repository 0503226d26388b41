package com.velberia.shiyou.omnisdk.basic.network.interfaces

import okhttp3.Interceptor

/** An interceptor that HttpClient adds as a network interceptor rather than an application one. */
interface NetworkInterceptor : Interceptor
