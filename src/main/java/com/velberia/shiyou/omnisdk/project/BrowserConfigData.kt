package com.velberia.shiyou.omnisdk.project

import android.content.Intent
import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.basic.fromJson
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams

/** Reads the in-app browser's intent: the page ("hrefUrl") and its BrowserParams ("customParams" JSON). */
object BrowserConfigData {

    const val KEY_URL = "hrefUrl"
    const val KEY_PARAMS = "customParams"

    fun parse(intent: Intent): Pair<String, BrowserParams> {
        val url = intent.getStringExtra(KEY_URL) ?: ""
        val json = intent.getStringExtra(KEY_PARAMS)
        val params = if (json.isNullOrBlank()) BrowserParams() else Gson().fromJson(json, BrowserParams::class.java)
        return url to params
    }
}

/** The share platform ("platform") and the ShareParam that the other keys of a share map give. */
fun Map<String, Any?>.toPlatformAndShareParam(): Pair<String, ShareParam> {
    val gson = Gson()
    return (this["platform"]?.toString() ?: "") to gson.fromJson(gson.toJson(this), ShareParam::class.java)
}

/** The same, from the JSON of a share map (as a page's script passes it). */
fun String.toPlatformAndShareParam(): Pair<String, ShareParam> =
    (fromJson<Map<String, Any?>>() ?: emptyMap()).toPlatformAndShareParam()
