package com.velberia.shiyou.omnisdk.api.v3.entity.options

import kotlin.jvm.JvmStatic

/**
 * Parameter entity for requesting permissions
 *
 * It has five property, each with the following meaning:
 * @property showApplyDialog `true` If permissions are not authorized, a permission authorization prompt dialog will be displayed.
 * @property timeLimit Timeout limit
 * @property permissionsList List of permission constants to be applied for, passed in list format
 * @property applyDialog Permission apply dialog configuration [OmniSDKPermissionRationaleOptions] object
 * @property guideToSettingDialog Guide to setting dialog configuration, the configurable items are the same as applyDialog
 */
data class OmniSDKRequestPermissionsOptions(
    val showApplyDialog: Boolean = true,
    val timeLimit: Int = -1,
    val permissionsList: List<String> = emptyList(),
    val applyDialog: OmniSDKPermissionRationaleOptions,
    val guideToSettingDialog: OmniSDKPermissionRationaleOptions,
) {
    class OmniSDKRequestPermissionsOptionsBuilder {
        private var showApplyDialog: Boolean = true
        /**
         * Builder defaults repeat the constructor defaults, because build() passes every field
         * explicitly; change both together.
         */
        private var timeLimit: Int = -1
        private var permissionsList: List<String> = emptyList()
        /**
         * The data class has no default for either dialog, so each builder makes its own default
         * instances and build() never lacks them.
         */
        private var applyDialog: OmniSDKPermissionRationaleOptions = OmniSDKPermissionRationaleOptions()
        private var guideToSettingDialog: OmniSDKPermissionRationaleOptions = OmniSDKPermissionRationaleOptions()

        /**
         * Refers to [OmniSDKRequestPermissionsOptions.showApplyDialog]
         */
        fun showApplyDialog(showApplyDialog: Boolean) = apply {
            this.showApplyDialog = showApplyDialog
        }

        /**
         * Refers to [OmniSDKRequestPermissionsOptions.timeLimit]
         */
        fun timeLimit(timeLimit: Int) = apply {
            this.timeLimit = timeLimit
        }

        /**
         * Refers to [OmniSDKRequestPermissionsOptions.permissionsList]
         */
        fun permissionsList(permissionsList: List<String>) = apply {
            // The list reference is stored as given, so later changes to a mutable list passed in
            // show up in options built afterwards.
            this.permissionsList = permissionsList
        }

        /**
         * Refers to [OmniSDKRequestPermissionsOptions.applyDialog]
         */
        fun applyDialog(applyDialog: OmniSDKPermissionRationaleOptions) = apply {
            this.applyDialog = applyDialog
        }

        /**
         * Refers to [OmniSDKRequestPermissionsOptions.guideToSettingDialog]
         */
        fun guideToSettingDialog(guideToSettingDialog: OmniSDKPermissionRationaleOptions) = apply {
            this.guideToSettingDialog = guideToSettingDialog
        }

        /**
         * No validation happens here: an empty permission list or a negative timeLimit passes
         * through unchanged. Repeated calls return new objects that share the same dialog and list
         * instances.
         */
        fun build() = OmniSDKRequestPermissionsOptions(
            showApplyDialog = showApplyDialog,
            timeLimit = timeLimit,
            permissionsList = permissionsList,
            applyDialog = applyDialog,
            guideToSettingDialog = guideToSettingDialog,
        )
    }

    companion object {
        @JvmStatic
        fun builder() = OmniSDKRequestPermissionsOptionsBuilder()
    }
}
