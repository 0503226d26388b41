/*
 * The contract of a crash and error tracker: it takes settings, then user, context, tags and
 * breadcrumbs, then messages, exceptions and events. Each tracked item may carry its own
 * EventData, or null.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.content.Context
import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel

/** A crash and error tracker. */
interface IErrorTrack {

    /**
     * initMap may be null when there are no settings.
     */
    fun initialize(context: Context, initMap: Map<String, Any?>?)

    fun setUser(id: String, username: String?, extMap: Map<String, String>?)

    fun setContextData(contextMap: Map<String, Any>)

    fun setTagData(tagMap: Map<String, Any>)

    fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>)

    fun trackMessage(message: String, eventLevel: EventLevel, eventData: EventData?)

    fun trackException(throwable: Throwable, eventData: EventData?)

    fun trackEvent(eventName: String, eventLevel: EventLevel, eventData: EventData?)

    fun shutdown()
}
