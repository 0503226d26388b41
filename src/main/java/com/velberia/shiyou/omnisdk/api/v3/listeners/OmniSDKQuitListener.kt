/*
 * IHelper.quit reports its outcome through this one method as an OmniSDKResult of
 * OmniSDKQuitResult.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKQuitResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult

interface OmniSDKQuitListener {

    fun onQuit(result: OmniSDKResult<OmniSDKQuitResult>)
}
