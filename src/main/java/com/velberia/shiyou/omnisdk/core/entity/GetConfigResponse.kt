package com.velberia.shiyou.omnisdk.core.entity

/** The SDK server's answer to a settings request, with the caching headers it sent. */
data class GetConfigResponse(
    var statusCode: Int = 0,
    var cacheControl: String = "",
    var lastModified: String = "",
)
