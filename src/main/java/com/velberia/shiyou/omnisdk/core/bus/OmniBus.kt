package com.velberia.shiyou.omnisdk.core.bus

import android.os.Handler
import android.os.Looper
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's message bus: registered objects receive each posted event in their methods marked
 * @OmniSubscribe with its type, on the main thread, with the posted values as arguments.
 */
object OmniBus {

    private const val TAG = "OmniBus# "

    private val subscribers = CopyOnWriteArrayList<Any>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Makes the main-thread handler that posts from other threads go through. */
    fun init() {
        mainHandler
    }

    fun register(subscriber: Any) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    fun post(eventType: String, vararg values: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventType, values)
        } else {
            mainHandler.post { deliver(eventType, values) }
        }
    }

    private fun deliver(eventType: String, values: Array<out Any?>) {
        LogUtils.d(TAG, "post $eventType")
        subscribers.forEach { subscriber ->
            subscriber.javaClass.methods.filter { it.subscribes(eventType, values.size) }.forEach {
                try {
                    it.invoke(subscriber, *values)
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace()
                }
            }
        }
    }

    private fun Method.subscribes(eventType: String, size: Int) =
        getAnnotation(OmniSubscribe::class.java)?.eventType == eventType && parameterTypes.size == size
}
