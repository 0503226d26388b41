package com.velberia.shiyou.omnisdk.core.entity

/** The SDK server's settings for the app, with the caching headers it answered. */
data class GetConfigResponse(
    var statusCode: Int = 0,
    var cacheControl: String = "",
    var lastModified: String = "",
    val config: Map<String, Any?>? = null,
)
