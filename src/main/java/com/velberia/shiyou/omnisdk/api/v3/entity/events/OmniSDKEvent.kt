/*
 * Memberless open base class that gives the event types a common supertype.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.events

open class  OmniSDKEvent
