/*
 * Carries an optional identity provider for account linking; the builder's setter takes only a
 * non-null provider and returns the builder, so the field is null only when idp() was never
 * called.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKIdentityProvider

data class OmniSDKLinkAccountOptions(val idp: OmniSDKIdentityProvider?) {

    class OmniSDKLinkAccountOptionsBuilder {
        /**
         * Null until idp() is called; build() passes it through unchanged.
         */
        private var idp: OmniSDKIdentityProvider? = null
        fun idp(idp: OmniSDKIdentityProvider): OmniSDKLinkAccountOptionsBuilder {
            this.idp = idp
            return this
        }
        fun build(): OmniSDKLinkAccountOptions = OmniSDKLinkAccountOptions(idp)
    }

    companion object {
        @JvmStatic
        fun builder(): OmniSDKLinkAccountOptionsBuilder = OmniSDKLinkAccountOptionsBuilder()
    }
}
