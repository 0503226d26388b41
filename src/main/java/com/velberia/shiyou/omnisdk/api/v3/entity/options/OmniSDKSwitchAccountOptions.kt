package com.velberia.shiyou.omnisdk.api.v3.entity.options

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKIdentityProvider

import kotlin.jvm.JvmStatic

/**
 * Parameter entity for switching accounts
 *
 * @property idp Targeted IDP channel you want to switch to, null when not provided
 */
data class OmniSDKSwitchAccountOptions(
    val idp: OmniSDKIdentityProvider?,
) {
    class OmniSDKSwitchAccountOptionsBuilder {
        /**
         * Null means no target IDP was chosen. The setter only takes a non-null value, so the
         * builder cannot clear one that has been set.
         */
        private var idp: OmniSDKIdentityProvider? = null

        /**
         * Refer to [OmniSDKSwitchAccountOptions.idp]
         */
        fun idp(idp: OmniSDKIdentityProvider) = apply {
            this.idp = idp
        }

        fun build() = OmniSDKSwitchAccountOptions(
            idp = idp,
        )
    }

    companion object {
        @JvmStatic
        fun builder() = OmniSDKSwitchAccountOptionsBuilder()
    }

}
