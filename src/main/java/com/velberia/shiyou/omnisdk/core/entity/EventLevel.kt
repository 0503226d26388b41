package com.velberia.shiyou.omnisdk.core.entity

/** How serious a tracked message, event or breadcrumb is. */
enum class EventLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
