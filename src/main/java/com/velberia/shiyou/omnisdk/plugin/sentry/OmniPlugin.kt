/*
 * Connects the SDK's error-tracking interface to the Sentry Android client. When
 * SentryConfiguration is enabled, onApplicationCreate passes the cached DSN to initialize.
 * initialize configures SentryAndroid with the release, environment, debug flag, cache directory,
 * logger and two callbacks, then sets hasInitialized and applies the global tags and contexts.
 * Each setter and track method returns early while hasInitialized is false. Global data is written
 * through Sentry.configureScope, while per-call EventData is written inside Sentry.withScope; both
 * go through the shared configureScope helper. shutdown clears the flag before closing Sentry, so
 * later calls become silent no-ops.
 */
package com.velberia.shiyou.omnisdk.plugin.sentry

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel
import com.velberia.shiyou.omnisdk.core.interfaces.IErrorTrack
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

import io.sentry.Attachment
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import io.sentry.protocol.User

import java.io.File

class OmniPlugin : GeneralPlugin(), IErrorTrack {

    private val tag = "SentryTrackPlugin# "
    /**
     * Gates every setter and track method; it becomes true only after SentryAndroid.init returns
     * without throwing, and shutdown resets it.
     */
    private var hasInitialized = false

    override fun onApplicationCreate(application: Application) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onApplicationCreate(...) called")

        // When disabled, nothing calls initialize from here, so every later call is dropped unless
        // initialize is invoked some other way.
        if (SentryConfiguration.enabled) {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "Using cached sentry data to initialize sentry")

            // Use cached sentry data to initialize sentry
            initialize(application.applicationContext, mapOf("dsn" to SentryConfiguration.sentryDsn))
        } else {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry track disabled, initialization skipped")
        }
    }

    override fun initialize(context: Context, initMap: Map<String, Any?>?) {
        try {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initialize(...) called")

            // The DSN comes only from the "dsn" key, stringified; if it is absent, requireNotNull
            // throws IllegalArgumentException, the catch below swallows it, and tracking stays
            // disabled.
            val sentryDsn = initMap?.get("dsn")?.toString()
            requireNotNull(sentryDsn) {
                "Dsn is invalid (empty or null)"
            }

            // Release is versionCode and versionName joined by an underscore, e.g. code 12 and
            // name "1.4.0" give "12_1.4.0".
            val sentryRelease = "${AppUtils.getAppVersionCode(context)}_${AppUtils.getAppVersionName(context)}"
            // A blank environment is skipped in the options block below, leaving Sentry's own
            // default.
            val sentryEnvironment = SentryConfiguration.environment

            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "Initialize [ $sentryRelease , $sentryEnvironment ]")
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "sentryDsn: $sentryDsn")

            // The lambda runs during init to fill the options; the DSN, release and environment
            // are only written when non-blank, so blank values keep Sentry's defaults.
            SentryAndroid.init(context, sentryLogger) { options ->
                // Set the dsn
                if (sentryDsn.isNotBlank()) {
                    options.dsn = sentryDsn
                }

                // Set the release
                if (sentryRelease.isNotBlank()) {
                    options.release = sentryRelease
                }

                // Set the environment
                if (sentryEnvironment.isNotBlank()) {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "Sentry environment: $sentryEnvironment")
                    options.environment = sentryEnvironment
                }

                // Set the debug
                options.isDebug = SentryConfiguration.debug

                // The path to cache offline events, so that we can persist unsent events to disk
                options.cacheDirPath = context.cacheDir.absolutePath

                // Modify Event
                options.beforeSend = beforeSendCallback

                // Modify Breadcrumb
                options.beforeBreadcrumb = beforeBreadcrumbCallback
            }

            // Must be set before the two calls below, because setTagData and setContextData return
            // immediately while it is false.
            hasInitialized = true

            // init global tags
            setTagData(SentryConfiguration.Tags.globalTags)

            // init global contexts
            setContextData(SentryConfiguration.Contexts.globalContexts)
        } catch (e: Exception) {
            // Errors are caught as well as Exceptions, so a failure during init never reaches the
            // host app; tracking just stays off.
            if (DEBUG_MODE) e.printStackTrace()
        } catch (e: Error) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "onCreate(...) called")

        // The breadcrumb goes into the global scope, so it rides along with later events; before
        // initialization it is dropped by setBreadcrumb's guard.
        setBreadcrumb(listOf(EventBreadcrumb("Activity Created: ${activity.javaClass.simpleName}").apply {
            category = "omni.ui.ActivityCreated"
        }))
    }

    override fun setUser(id: String, username: String?, extMap: Map<String, String>?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "setUser: [ $id, $username, $extMap ]")

        // username and data are assigned only when they carry content, so a blank name or empty
        // map leaves those User fields unset.
        val user = User().apply {
            this.id = id
            if (!username.isNullOrBlank()) {
                this.username = username
            }
            if (!extMap.isNullOrEmpty()) {
                this.data = extMap
            }
        }
        // Replaces the user on the global scope, so it applies to every event captured afterwards
        // until replaced again.
        Sentry.setUser(user)
    }

    override fun setContextData(contextMap: Map<String, Any>) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        // Logging only; the actual writes happen in the configureScope call below.
        contextMap.forEach { (key, value) ->
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "configure global contextMap: [ $key = $value ]")
        }

        // Configure only global context data
        Sentry.configureScope { scope ->
            // Configure global contexts
            configureScope(
                scope = scope,
                contextMap = contextMap,
            )
        }
    }

    override fun setTagData(tagMap: Map<String, Any>) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        tagMap.forEach { (key, value) ->
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "configure global tagMap: [ $key = $value ]")
        }

        // Configure only global tags data
        Sentry.configureScope { scope ->
            // Configure global tags
            configureScope(
                scope = scope,
                tagMap = tagMap,
            )
        }
    }

    override fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        breadcrumbs.forEach { breadcrumb ->
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "configure global breadcrumbs: $breadcrumb")
        }

        // Configure only global data
        Sentry.configureScope { scope ->
            // Configure global breadcrumbs
            configureScope(
                scope = scope,
                breadcrumbs = breadcrumbs
            )
        }
    }

    /**
     * Without EventData the message is captured against the global scope alone; with it, the extra
     * data is applied to a temporary scope for this one capture.
     */
    override fun trackMessage(message: String, eventLevel: EventLevel, eventData: EventData?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "trackMessage : [ $message , $eventLevel , ${eventData?.description} ]")
        if (eventData == null) {
            Sentry.captureMessage(message, eventLevel.toSentryLevel())
        } else {
            // withScope hands over a temporary copy of the scope, so the contexts, tags,
            // breadcrumbs and attachments added here do not persist to later events.
            Sentry.withScope { scope ->
                // Configure temp data
                configureScope(
                    scope,
                    contextMap = eventData.contextMap,
                    tagMap = eventData.tagMap,
                    breadcrumbs = eventData.breadcrumbs,
                    attachments = eventData.attachments
                )
                // The capture has to happen inside the lambda, or the temporary data would not be
                // attached.
                Sentry.captureMessage(message, eventLevel.toSentryLevel())
            }
        }
    }

    /**
     * Same split as trackMessage: a direct capture when eventData is null, otherwise a capture
     * inside a temporary scope.
     */
    override fun trackException(throwable: Throwable, eventData: EventData?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "trackingException : [ ${throwable.message} , ${eventData?.description} ]")
        if (eventData == null) {
            Sentry.captureException(throwable)
        } else {
            Sentry.withScope { scope ->
                // Configure temp data
                configureScope(
                    scope,
                    contextMap = eventData.contextMap,
                    tagMap = eventData.tagMap,
                    breadcrumbs = eventData.breadcrumbs,
                    attachments = eventData.attachments
                )
                Sentry.captureException(throwable)
            }
        }
    }

    override fun trackEvent(eventName: String, eventLevel: EventLevel, eventData: EventData?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            return
        }

        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "trackEvent : [ $eventName , $eventLevel , ${eventData?.description} ]")
        // The event has a message and level but no throwable, so beforeSendCallback sees a null
        // throwable for it.
        val event = SentryEvent().apply {
            message = Message().also { it.message = eventName }
            level = eventLevel.toSentryLevel()
        }
        if (eventData == null) {
            Sentry.captureEvent(event)
        } else {
            Sentry.withScope { scope ->
                // Configure temp data
                configureScope(
                    scope,
                    contextMap = eventData.contextMap,
                    tagMap = eventData.tagMap,
                    breadcrumbs = eventData.breadcrumbs,
                    attachments = eventData.attachments
                )
                Sentry.captureEvent(event)
            }
        }
    }

    /**
     * The flag is cleared before Sentry.close, so setters and track methods stop even if close
     * throws; a second call does nothing.
     */
    override fun shutdown() {
        try {
            if (hasInitialized) {
                if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "Sentry Track Closed")

                hasInitialized = false
                Sentry.close()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        } catch (e: Error) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Passes every event through; it returns the same instance, or null when given null, so
     * nothing is filtered out here.
     */
    private val beforeSendCallback: SentryOptions.BeforeSendCallback = SentryOptions.BeforeSendCallback { event, hint ->
        // Check if event is null and return if it is
        if (event == null) {
            return@BeforeSendCallback event
        }

        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "beforeSend: [ ${event.message?.message} , ${event.eventId} ]")

        // The throwable is null for message and plain events; only when the extension check
        // returns true is the OMNI_SDK_RELATED pair added as a tag, with its value stringified.
        if (event.throwable.eventIsRelatedWithOmniSdk()) {
            // Mark the event as related with the Omni SDK
            event.setTag(SentryConfiguration.Tags.OMNI_SDK_RELATED.first, SentryConfiguration.Tags.OMNI_SDK_RELATED.second.toString())
        }
        event
    }

    /**
     * Only logs; returning the breadcrumb unchanged keeps it.
     */
    private val beforeBreadcrumbCallback: SentryOptions.BeforeBreadcrumbCallback = SentryOptions.BeforeBreadcrumbCallback { breadcrumb, hint ->
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "beforeBreadcrumb: [ ${breadcrumb?.category} : ${breadcrumb?.message} ] ")
        breadcrumb
    }

    /**
     * Routes Sentry's own diagnostic output to Logcat; Sentry consults isEnabled, so this output
     * follows SentryConfiguration.debug, and each line is still printed only when DEBUG_MODE is
     * set.
     */
    private val sentryLogger = object : ILogger {
        override fun log(level: SentryLevel, message: String, vararg args: Any?) {
            // This resolves to the private two-argument log below rather than back to this
            // overload, because Kotlin prefers the candidate without a vararg.
            log(level, "$level , $message , $args")
        }

        override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
            log(level, "$level , $message , $throwable")
        }

        override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
            log(level, "$level ,  $throwable , $message , $args")
        }

        override fun isEnabled(level: SentryLevel?): Boolean {
            return SentryConfiguration.debug
        }

        private fun log(level: SentryLevel, logMessage: String) {
            val sentryLog = "sentryLog : [ $logMessage ]"
            // Maps each SentryLevel to a Logcat priority; FATAL shares Log.e with ERROR.
            when (level) {
                SentryLevel.INFO -> {
                    if (DEBUG_MODE) Log.i("OmniSDK=> $tag", sentryLog)
                }

                SentryLevel.WARNING -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", sentryLog)
                }

                SentryLevel.ERROR -> {
                    if (DEBUG_MODE) Log.e("OmniSDK=> $tag", sentryLog)
                }

                SentryLevel.FATAL -> {
                    if (DEBUG_MODE) Log.e("OmniSDK=> $tag", sentryLog)
                }

                SentryLevel.DEBUG -> {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", sentryLog)
                }
            }
        }
    }

    /**
     * Returns false for any function name.
     */
    override fun isSupported(functionName: String): Boolean {
        return false
    }

    /**
     * Configure a scope with the given data.
     */
    private fun configureScope(
        scope: Scope,
        contextMap: Map<String, Any>? = null,
        tagMap: Map<String, Any>? = null,
        breadcrumbs: List<EventBreadcrumb>? = null,
        attachments: List<File>? = null,
    ) {
        // context map
        if (!contextMap.isNullOrEmpty()) {

            contextMap.forEach { (key, value) ->
                try {
                    // Each branch calls the matching setContexts overload for String, Number,
                    // Boolean or any other object; a throwing entry is caught on its own, so the
                    // remaining entries are still applied.
                    when (value) {
                        is String -> scope.setContexts(key, value)
                        is Int, is Long, is Float, is Double -> scope.setContexts(key, value as Number)
                        is Boolean -> scope.setContexts(key, value)
                        else -> scope.setContexts(key, value)
                    }
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace()
                }

            }
        }
        // Tag map
        if (!tagMap.isNullOrEmpty()) {
            // Tag values are stringified, e.g. Int 3 becomes "3" and true becomes "true"; an
            // existing key is overwritten.
            tagMap.forEach { (key, value) ->
                scope.setTag(key, value.toString())
            }
        }
        // breadcrumbs
        if (!breadcrumbs.isNullOrEmpty()) {
            breadcrumbs.forEach { breadcrumb ->
                val sentryBreadcrumb = Breadcrumb(breadcrumb.message).apply {
                    this.category = breadcrumb.category
                    this.level = breadcrumb.level.toSentryLevel()
                    // extra data
                    breadcrumb.extraData?.let { data ->
                        if (data.isNotEmpty()) {
                            data.forEach { (key, value) ->
                                this.setData(key, value)
                            }
                        }
                    }
                }
                scope.addBreadcrumb(sentryBreadcrumb)
            }
        }
        // attachments
        if (!attachments.isNullOrEmpty()) {
            attachments.forEach { file ->
                if (file.exists()) {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "adding the attachment file: ${file.absolutePath}")
                    scope.addAttachment(Attachment(file.absolutePath))
                }
            }
        }
    }
}
