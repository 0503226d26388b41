/*
 * Holds the texts of the dialog shown after a permission request is refused; the nested builder
 * collects them through chained setters, and build copies them into a new instance, leaving any
 * unset text empty.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

/**
 * 权限申请拒绝后说明弹窗的参数
 * @param title 标题
 * @param rationale 主体说明
 * @param ok 确定的文本
 * @param cancel 取消的文本
 */
data class OmniSDKPermissionRationaleOptions (
    var title: String = "",
    var rationale: String = "",
    var ok: String = "",
    var cancel: String = "",
) {

    companion object {
        /**
         * Lets Java call builder() directly on the class, without going through Companion.
         */
        @JvmStatic
        fun builder(): OmniSDKPermissionRationaleOptionsBuilder {
            return OmniSDKPermissionRationaleOptionsBuilder()
        }
    }
    class OmniSDKPermissionRationaleOptionsBuilder() {
        private var title: String = ""
        private var rationale: String = ""
        private var ok: String = ""
        private var cancel: String = ""

        /**
         * apply returns the builder, so calls chain in any order, and repeating one overwrites the
         * earlier value.
         */
        fun title(title: String) = apply { this.title = title }
        fun rationale(rationale: String) = apply { this.rationale = rationale }
        fun ok(ok: String) = apply { this.ok = ok }
        fun cancel(cancel: String) = apply { this.cancel = cancel }

        fun build() = OmniSDKPermissionRationaleOptions(
            title = this.title,
            rationale = this.rationale,
            ok = this.ok,
            cancel = this.cancel
        )
    }
}
