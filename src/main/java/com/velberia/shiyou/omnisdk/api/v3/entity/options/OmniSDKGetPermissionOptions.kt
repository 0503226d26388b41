/*
 * Wraps a single permission string; the builder stores it through a chainable setter, and build()
 * copies the current value into a new data class instance.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

data class OmniSDKGetPermissionOptions(
    val permission: String,
) {
    class OmniSDKGetPermissionOptionsBuilder {
        /**
         * Defaults to empty, so calling build() without permission() gives an empty string rather
         * than failing.
         */
        private var permission: String = ""

        fun permission(permission: String): OmniSDKGetPermissionOptionsBuilder {
            this.permission = permission
            return this
        }

        fun build(): OmniSDKGetPermissionOptions = OmniSDKGetPermissionOptions(permission)
    }

    companion object {
        @JvmStatic
        fun builder(): OmniSDKGetPermissionOptionsBuilder = OmniSDKGetPermissionOptionsBuilder()
    }
}
