package com.velberia.shiyou.omnisdk.plugin.sentry

import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.EventLevel
import io.sentry.SentryLevel

/**
 * Sentry's settings from the project section of project_config.json (sentryDsn, sentryEnvironment,
 * sentryDebug); without a dsn tracking stays off.
 */
object SentryConfiguration {

    val sentryDsn: String get() = SDKInfo.projectParams["sentryDsn"]?.toString() ?: ""

    val enabled: Boolean get() = sentryDsn.isNotBlank()

    val environment: String get() = SDKInfo.projectParams["sentryEnvironment"]?.toString() ?: (SDKInfo.initParams?.environment ?: "")

    val debug: Boolean get() = SDKInfo.projectParams["sentryDebug"]?.toString().toBoolean()

    object Tags {
        /** Marks events whose throwable passed through the SDK's code. */
        val OMNI_SDK_RELATED: Pair<String, Any> = "omni_sdk_related" to true

        val globalTags: Map<String, Any>
            get() = mapOf("omni_sdk_version" to SDK_VERSION, "omni_app_id" to SDKInfo.omniAppId, "omni_channel" to SDKInfo.omniChannelName)
    }

    object Contexts {
        val globalContexts: Map<String, Any>
            get() = mapOf("omni_sdk" to "$SDK_NAME $SDK_VERSION")
    }
}

/** Whether the throwable, or a cause, went through the SDK's classes. */
fun Throwable?.eventIsRelatedWithOmniSdk(): Boolean =
    generateSequence(this) { it.cause }.any { t -> t.stackTrace.any { it.className.startsWith("com.velberia.shiyou.omnisdk") } }

fun EventLevel.toSentryLevel(): SentryLevel = when (this) {
    EventLevel.DEBUG -> SentryLevel.DEBUG
    EventLevel.INFO -> SentryLevel.INFO
    EventLevel.WARNING -> SentryLevel.WARNING
    EventLevel.ERROR -> SentryLevel.ERROR
    EventLevel.FATAL -> SentryLevel.FATAL
}
