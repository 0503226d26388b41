package com.velberia.shiyou.omnisdk.api.v3.entity.options

/**
 * 打开浏览器参数
 * @property url String
 * @property topTitle String
 * @property toolbarLocation ToolbarLocation
 * @property screenOrientation OrientationType
 * @property showPrev Boolean
 * @property showNext Boolean
 * @property showShare Boolean
 * @property showRefresh Boolean
 * @property showClose Boolean
 * @property shareParam HashMap<String, Any>
 * @property gameHeaders HashMap<String, String>
 * @property showTitle Boolean
 * @property closeIcon String?
 * @property toolbarColor String
 * @constructor
 */
data class OmniSDKOpenBrowserOptions(
    val url: String = "", // web url
    val topTitle: String = "", // 标题
    val toolbarLocation: ToolbarLocation = ToolbarLocation.BOTTOM, // toolbar 位置，默认底部
    val screenOrientation: OrientationType = OrientationType.FULL_SENSOR, // 屏幕方向
    val showPrev: Boolean = false, // 展示 后退
    val showNext: Boolean = false, // 展示 前进
    val showShare: Boolean = false, // 展示分享
    val showRefresh: Boolean = false, // 展示 刷新
    val showClose: Boolean = false, // 展示 关闭
    val shareParam: HashMap<String, Any> = hashMapOf(), // 分享参数
    val gameHeaders: HashMap<String, String> = hashMapOf(),
    val gameExt: String = "",
    val showTitle: Boolean = true, // 展示标题（WebView页标题）
    val closeIcon: String? = null, //关闭按钮图标
    val toolbarColor: String = ""  //toolbar颜色

) {
    /**
     * OmniSDKOpenBrowserOptionsBuilder
     *
     * @constructor Create empty O m n i s d k open browser options builder
     */
    class OmniSDKOpenBrowserOptionsBuilder {
        /**
         * Defaults match the constructor's defaults, so an untouched builder builds the same
         * object as OmniSDKOpenBrowserOptions(); change both together.
         */
        private var url: String = ""
        private var topTitle: String = ""
        private var toolbarLocation: ToolbarLocation = ToolbarLocation.BOTTOM
        private var screenOrientation: OrientationType = OrientationType.FULL_SENSOR
        /**
         * build() passes fields by position, so these booleans must stay in constructor order; a
         * swap would still compile and silently exchange flags.
         */
        private var showPrev: Boolean = false
        private var showNext: Boolean = false
        private var showShare: Boolean = false
        private var showRefresh: Boolean = false
        private var showClose: Boolean = false
        /**
         * The setters keep the caller's map itself, not a copy, so the built options share it;
         * changes to the map after build() show up there, and repeated build() calls share one
         * map.
         */
        private var shareParam: HashMap<String, Any> = hashMapOf()
        private var gameHeaders: HashMap<String, String> = hashMapOf()
        /**
         * No setter exists for this, so build() always passes this fixed value; gameExt can only
         * be set through the data-class constructor or copy().
         */
        private val gameExt = ""
        private var showTitle: Boolean = true
        private var closeIcon: String? = null
        private var toolbarColor: String = ""  //toolbar颜色

        /**
         * @param url 指定url
         */
        fun url(url: String) = apply { this.url = url }

        /**
         * @param topTitle 指定标题
         */
        fun topTitle(topTitle: String) = apply { this.topTitle = topTitle }

        /**
         * @param toolbarLocation Toolbar位置
         */
        fun toolbarLocation(toolbarLocation: ToolbarLocation) =
            apply { this.toolbarLocation = toolbarLocation }

        /**
         * @param screenOrientation 屏幕方向
         */
        fun screenOrientation(screenOrientation: OrientationType) =
            apply { this.screenOrientation = screenOrientation }

        /**
         * @param showPrev 显示返回
         */
        fun showPrev(showPrev: Boolean) = apply { this.showPrev = showPrev }

        /**
         * @param showNext 显示前进
         */
        fun showNext(showNext: Boolean) = apply { this.showNext = showNext }

        /**
         * @param showShare 显示分享
         */
        fun showShare(showShare: Boolean) = apply { this.showShare = showShare }

        /**
         * @param showRefresh 显示刷新
         */
        fun showRefresh(showRefresh: Boolean) = apply { this.showRefresh = showRefresh }

        /**
         * @param showClose 显示关闭
         */
        fun showClose(showClose: Boolean) = apply { this.showClose = showClose }

        /**
         * @param shareParam 分享参数
         */
        fun shareParam(shareParam: HashMap<String, Any>) = apply { this.shareParam = shareParam }

        /**
         * @param gameHeaders 游戏headers参数
         */
        fun gameHeaders(gameHeaders: HashMap<String, String>) =
            apply { this.gameHeaders = gameHeaders }

        /**
         * @param showTitle 显示标题
         */
        fun showTitle(showTitle: Boolean) = apply { this.showTitle = showTitle }

        /**
         * @param closeIcon 关闭按钮图标
         */
        fun closeIcon(closeIcon: String?) = apply { this.closeIcon = closeIcon }

        /**
         * @param toolbarColor 浏览器Toolbar颜色
         */
        fun toolbarColor(toolbarColor: String) = apply { this.toolbarColor = toolbarColor }

        /**
         * build
         * @return OmniSDKOpenBrowserOptions
         */
        fun build() =
            OmniSDKOpenBrowserOptions(
                url,
                topTitle,
                toolbarLocation,
                screenOrientation,
                showPrev,
                showNext,
                showShare,
                showRefresh,
                showClose,
                shareParam,
                gameHeaders,
                gameExt,
                showTitle,
                closeIcon,
                toolbarColor
            )

    }

    companion object {
        /**
         * builder
         * @return OmniSDKOpenBrowserOptionsBuilder
         */
        @JvmStatic
        fun builder() = OmniSDKOpenBrowserOptionsBuilder()
    }
}
