package com.velberia.shiyou.omnisdk.api.v3.entity.options

import kotlin.jvm.JvmStatic

/**
 * SDK quit operation params entity
 *
 * @property isCustomExitUi Whether to use customized exit UI
 */
data class OmniSDKQuitOptions(
    val isCustomExitUi: Boolean,
) {
    class OmniSDKQuitOptionsBuilder {
        /**
         * Stays false unless the setter is called, so build() on a fresh builder asks for the
         * standard exit UI.
         */
        private var isCustomExitUi = false

        /**
         * Whether to use customized exit UI
         */
        fun isCustomExitUi(isCustomExitUi: Boolean) = apply {
            this.isCustomExitUi = isCustomExitUi
        }

        fun build(): OmniSDKQuitOptions = OmniSDKQuitOptions(
            isCustomExitUi = isCustomExitUi
        )
    }

    companion object {
        /**
         * Lets Java call builder() directly instead of through Companion.
         */
        @JvmStatic
        fun builder() = OmniSDKQuitOptionsBuilder()
    }
}
