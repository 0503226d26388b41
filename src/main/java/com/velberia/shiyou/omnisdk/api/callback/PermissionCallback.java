/*
 * Receives the outcome of a permission request as one JSON string.
 */
package com.velberia.shiyou.omnisdk.api.callback;

public interface PermissionCallback {
    void onResult(String permissionJson);
}
