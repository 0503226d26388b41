package com.velberia.shiyou.omnisdk.api.v3.entity.options

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKSocialSharePlatform

import kotlin.jvm.JvmStatic

/**
 * Parameters needed for a social share
 *
 * @property platform Social share channel
 * @property title Social share title
 * @property description Social share description
 * @property linkUrl Social share link
 * @property imageUrl Social share image link
 */
data class OmniSDKSocialShareOptions(
    val platform: OmniSDKSocialSharePlatform = OmniSDKSocialSharePlatform.LINE,
    val title: String = "",
    val description: String = "",
    val linkUrl: String = "",
    val imageUrl: String = "",
) {
    class OmniSDKSocialShareOptionsBuilder {
        /**
         * Mirrors the constructor default for platform; build() passes every field, so keep both
         * defaults matching.
         */
        private var platform: OmniSDKSocialSharePlatform = OmniSDKSocialSharePlatform.LINE
        /**
         * Unset text fields stay empty strings rather than null, so build() never fails when a
         * title or link is missing.
         */
        private var title: String = ""
        private var description: String = ""
        private var linkUrl: String = ""
        private var imageUrl: String = ""

        /**
         * Refers to [OmniSDKSocialShareOptions.platform]
         */
        fun platform(platform: OmniSDKSocialSharePlatform) = apply {
            this.platform = platform
        }

        /**
         * Refers to [OmniSDKSocialShareOptions.title]
         */
        fun title(title: String) = apply {
            this.title = title
        }

        /**
         * Refers to [OmniSDKSocialShareOptions.description]
         */
        fun description(description: String) = apply {
            this.description = description
        }

        /**
         * Refers to [OmniSDKSocialShareOptions.linkUrl]
         */
        fun linkUrl(linkUrl: String) = apply {
            this.linkUrl = linkUrl
        }

        /**
         * Refers to [OmniSDKSocialShareOptions.imageUrl]
         */
        fun imageUrl(imageUrl: String) = apply {
            this.imageUrl = imageUrl
        }

        /**
         * Takes the current builder values as they are, with no check that any URL or text was
         * set.
         */
        fun build() = OmniSDKSocialShareOptions(
            platform = platform,
            title = title,
            description = description,
            linkUrl = linkUrl,
            imageUrl = imageUrl,
        )
    }

    companion object {
        @JvmStatic
        fun builder() = OmniSDKSocialShareOptionsBuilder()
    }
}
