package com.velberia.shiyou.omnisdk.core.entity

/** A step recorded before an error, to show what led to it. */
data class EventBreadcrumb(
    val message: String,
    var category: String? = null,
    var level: EventLevel = EventLevel.INFO,
    var extraData: Map<String, Any>? = null,
)
