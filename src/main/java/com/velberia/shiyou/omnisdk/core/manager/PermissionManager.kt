package com.velberia.shiyou.omnisdk.core.manager

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRequestModel

/**
 * Answers which requested permissions the app holds, and asks the system for the others; the
 * system's answer reaches the game through the activity's onRequestPermissionsResult.
 */
object PermissionManager {

    const val REQUEST_CODE = 0x0313

    fun requestPermissions(activity: Activity, model: PermissionRequestModel, callback: RequestCallback) {
        val (granted, denied) = model.permissionModels.flatMap { it.permissions }.partition {
            PermissionHelper.getPermissionGrantedStatus(activity, it) == PermissionHelper.Status.GRANTED
        }
        if (denied.isNotEmpty()) activity.requestPermissions(denied.toTypedArray(), REQUEST_CODE)
        callback.onResult(denied.isEmpty(), granted, denied)
    }
}
