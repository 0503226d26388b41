/*
 * Holds an optional authentication method for login, built through a fluent builder whose build()
 * passes the stored value to the constructor by name.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKAuthMethod

data class OmniSDKLoginOptions(
    val authMethod: OmniSDKAuthMethod?,
) {
    class OmniSDKLoginOptionsBuilder {
        /**
         * Stays null unless authMethod() is called; the setter takes a non-null value, so it
         * cannot be reset to null afterward.
         */
        private var authMethod: OmniSDKAuthMethod? = null
        fun authMethod(authMethod: OmniSDKAuthMethod): OmniSDKLoginOptionsBuilder {
            this.authMethod = authMethod
            return this
        }
        fun build(): OmniSDKLoginOptions = OmniSDKLoginOptions(
            authMethod = authMethod
        )
    }
    companion object {
        @JvmStatic
        fun builder(): OmniSDKLoginOptionsBuilder = OmniSDKLoginOptionsBuilder()
    }
}
