/*
 * Holds an ad placement id, set directly or through a builder whose setter returns itself so calls
 * chain; each build() call makes a new instance from the builder's current value.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

data class OmniSDKAdOptions(
    val placementId: String
) {
    class OmniSDKAdOptionsBuilder {
        /**
         * Stays empty if placementId() is never called, and build() accepts that.
         */
        private var placementId: String = ""
        fun placementId(placementId: String): OmniSDKAdOptionsBuilder {
            this.placementId = placementId
            return this
        }
        fun build(): OmniSDKAdOptions = OmniSDKAdOptions(placementId)
    }
    companion object {
        @JvmStatic
        fun builder(): OmniSDKAdOptionsBuilder = OmniSDKAdOptionsBuilder()
    }
}
