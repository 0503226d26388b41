package com.velberia.shiyou.omnisdk.api.v3.entity.options

import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKListener

/**
 * OmniSDKOptions
 * @property listener OmniSDKListener
 * @constructor
 */
data class OmniSDKOptions(val listener: OmniSDKListener?) {
    /**
     * OmniSDKOptionsBuilder
     *
     * @constructor Create empty O m n i s d k options builder
     */
    class OmniSDKOptionsBuilder {
        /**
         * Starts null, so calling build() without listener() reaches the init check and throws.
         */
        private var listener: OmniSDKListener? = null

        /**
         * @param listener 必传SDKListener
         */
        fun listener(listener: OmniSDKListener) = apply { this.listener = listener }

        /**
         * build
         * @return OmniSDKOptions
         */
        fun build() = OmniSDKOptions(listener)
    }


    /**
     * Runs on every construction, including build() and copy(), so no instance ever holds a null
     * listener despite the nullable type.
     */
    init {
        if (listener == null) throw IllegalArgumentException("OmniSDKListener not be null.")
    }

    companion object {
        /**
         * builder
         * @return OmniSDKOptionsBuilder
         */
        @JvmStatic
        fun builder() = OmniSDKOptionsBuilder()
    }
}
