/*
 * Two ad calls, each taking an activity, the ad options and its own listener type: one for
 * preloading and one for showing.
 */
package com.velberia.shiyou.omnisdk.api.v3.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKAdOptions
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKPreloadAdListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKShowAdListener

/**
 * 广告模块
 */
interface IAds {

    fun preloadAd(activity: Activity, adOpts: OmniSDKAdOptions, listener: OmniSDKPreloadAdListener)

    fun showAd(activity: Activity, adOpts: OmniSDKAdOptions, listener: OmniSDKShowAdListener)
}
