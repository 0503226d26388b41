/*
 * IHelper.openScoreDialog reports its result through this single callback, wrapped in
 * OmniSDKResult.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKOpenScoreResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult

interface OmniSDKOpenScoreListener {

    fun onOpenScore(result: OmniSDKResult<OmniSDKOpenScoreResult>)
}
