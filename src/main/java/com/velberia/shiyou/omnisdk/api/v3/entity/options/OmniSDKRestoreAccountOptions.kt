package com.velberia.shiyou.omnisdk.api.v3.entity.options

import kotlin.jvm.JvmStatic

/**
 * Parameter entity for restoring an account
 *
 * @property enableCustomUI Indicates whether to turn on custom reauthorized UI, null when not set
 */
data class OmniSDKRestoreAccountOptions(
    val enableCustomUI: Boolean?,
) {
    class OmniSDKRestoreAccountOptionsBuilder {
        /**
         * Null means not set, which is distinct from false. The setter only takes a non-null
         * Boolean, so the builder cannot reset it to null.
         */
        private var enableCustomUI: Boolean? = null

        /**
         * Refer to [OmniSDKRestoreAccountOptions.enableCustomUI]
         */
        fun enableCustomUI(customUI: Boolean) = apply {
            this.enableCustomUI = customUI
        }

        fun build() = OmniSDKRestoreAccountOptions(
            enableCustomUI = enableCustomUI,
        )
    }

    companion object {
        @JvmStatic
        fun builder() = OmniSDKRestoreAccountOptionsBuilder()
    }

}
