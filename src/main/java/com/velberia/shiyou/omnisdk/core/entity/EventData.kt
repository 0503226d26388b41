package com.velberia.shiyou.omnisdk.core.entity

import java.io.File

/** Data attached to one tracked message, exception or event only. */
data class EventData(
    val description: String = "",
    val contextMap: Map<String, Any>? = null,
    val tagMap: Map<String, Any>? = null,
    val breadcrumbs: List<EventBreadcrumb>? = null,
    val attachments: List<File>? = null,
)
