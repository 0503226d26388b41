package com.velberia.shiyou.omnisdk.api.bus.annotation

/** Marks a method OmniBus calls when an event of [eventType] is posted. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OmniSubscribe(val eventType: String)
