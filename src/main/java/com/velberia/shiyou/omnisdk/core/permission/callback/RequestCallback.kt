/*
 * Receives a permission request's outcome as granted and denied lists.
 */
package com.velberia.shiyou.omnisdk.core.permission.callback

interface RequestCallback {
    fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}
