/*
 * IHelper.requestPermissions hands this listener its outcome; the single method takes
 * OmniSDKRequestPermissionsResult inside OmniSDKResult.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKRequestPermissionsResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult

interface OmniSDKRequestPermissionsListener {

    fun onRequestPermission(result: OmniSDKResult<OmniSDKRequestPermissionsResult>)
}
