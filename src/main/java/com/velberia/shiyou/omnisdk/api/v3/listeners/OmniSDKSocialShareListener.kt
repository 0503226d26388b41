/*
 * ISocial.socialShare reports its share outcome through this single method, typed as OmniSDKResult
 * of OmniSDKSocialShareResult.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKSocialShareResult

interface OmniSDKSocialShareListener {

    fun onSocialShare(result: OmniSDKResult<OmniSDKSocialShareResult>)

}
