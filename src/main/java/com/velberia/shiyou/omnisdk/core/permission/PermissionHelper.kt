/*
 * Turns the platform's check of one permission into a GRANTED or DENIED status; PermissionManager
 * splits a request's permissions with it.
 */
package com.velberia.shiyou.omnisdk.core.permission

import android.app.Activity
import android.content.pm.PackageManager

object PermissionHelper {

    enum class Status(val status: Int) {
        GRANTED(0), DENIED(1)
    }

    fun getPermissionGrantedStatus(activity: Activity, permission: String): Status =
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) Status.GRANTED else Status.DENIED
}
