package com.velberia.shiyou.omnisdk.api.v3.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSocialShareOptions
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKSocialShareListener

/**
 * 社交模块
 */
interface ISocial {

    /**
     * 分享
     */
    fun socialShare(activity: Activity, opts: OmniSDKSocialShareOptions, listener: OmniSDKSocialShareListener)

}
