/*
 * Carries a nullable custom-UI flag for account deletion; the builder takes the flag through a
 * chained setter, and build() copies it into the data class.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

data class OmniSDKDeleteAccountOptions(val enableCustomUI: Boolean?) {
    class OmniSDKDeleteAccountOptionsBuilder {
        /**
         * Null means the flag was never set, which callers can tell apart from an explicit false.
         */
        private var enableCustomUI: Boolean? = null

        fun enableCustomUI(enableCustomUI: Boolean): OmniSDKDeleteAccountOptionsBuilder {
            this.enableCustomUI = enableCustomUI
            return this
        }

        fun build(): OmniSDKDeleteAccountOptions = OmniSDKDeleteAccountOptions(enableCustomUI)
    }

    companion object {
        @JvmStatic
        fun builder(): OmniSDKDeleteAccountOptionsBuilder = OmniSDKDeleteAccountOptionsBuilder()
    }
}
