/*
 * Holds the fields of one purchase request as a data class, filled through a nested builder whose
 * chained setters store values that build() passes in declaration order to the constructor.
 * build() checks nothing beyond needing gameServerId to have been set, so callers run validate()
 * on the result, which throws IllegalArgumentException at the first missing or non-positive field.
 * The companion exposes builder() statically for Java callers.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.options

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKProductType

data class OmniSDKPurchaseOptions(
    val productId: String?,
    val productType: OmniSDKProductType?,
    val productName: String?,
    val productDesc: String?,
    val productUnitPrice: Double?,
    val purchaseAmount: Double?,
    val purchaseQuantity: Int?,
    val purchaseCallbackUrl: String?,
    val gameOrderId: String?,
    val gameRoleId: String?,
    val gameRoleName: String?,
    val gameRoleLevel: String?,
    val gameRoleVipLevel: String?,
    val gameZoneId: String?,
    val gameServerId: String?,
    val currency: String?,
    val extJson: String?
) {
    /**
     * Each setter returns the same builder through apply, so calls chain, and calling a setter
     * twice keeps the last value.
     */
    class OmniSDKPurchaseOptionsBuilder {
        private var productId: String? = null
        private var productType: OmniSDKProductType? = null
        private var productName: String? = null
        private var productDesc: String? = null
        private var productUnitPrice: Double? = null
        private var purchaseAmount: Double? = null
        /**
         * Defaults to 1, so the quantity check in validate() passes unless a caller sets zero or a
         * negative number.
         */
        private var purchaseQuantity: Int = 1
        private var purchaseCallbackUrl: String? = null
        private var gameOrderId: String? = null
        private var gameRoleId: String? = null
        private var gameRoleName: String? = null
        private var gameRoleLevel: String? = null
        private var gameRoleVipLevel: String? = null
        private var gameZoneId: String? = null
        // build() fails if this was never set
        private lateinit var gameServerId: String
        private var currency: String? = null
        private var extJson: String? = null

        fun productId(productId: String) = apply { this.productId = productId }
        /**
         * Unlike most setters, this one and purchaseCallbackUrl accept null, which lets a caller
         * clear a value set earlier.
         */
        fun productType(productType: OmniSDKProductType?) = apply { this.productType = productType }
        fun productName(productName: String) = apply { this.productName = productName }
        fun productDesc(productDesc: String) = apply { this.productDesc = productDesc }
        fun productUnitPrice(productUnitPrice: Double) = apply { this.productUnitPrice = productUnitPrice }
        fun purchaseAmount(purchaseAmount: Double) = apply { this.purchaseAmount = purchaseAmount }
        fun purchaseQuantity(purchaseQuantity: Int) = apply { this.purchaseQuantity = purchaseQuantity }
        fun purchaseCallbackUrl(purchaseCallbackUrl: String?) = apply { this.purchaseCallbackUrl = purchaseCallbackUrl }
        fun gameOrderId(gameOrderId: String) = apply { this.gameOrderId = gameOrderId }
        fun gameRoleId(gameRoleId: String) = apply { this.gameRoleId = gameRoleId }
        fun gameRoleName(gameRoleName: String) = apply { this.gameRoleName = gameRoleName }
        fun gameRoleLevel(gameRoleLevel: String) = apply { this.gameRoleLevel = gameRoleLevel }
        fun gameRoleVipLevel(gameRoleVipLevel: String) = apply { this.gameRoleVipLevel = gameRoleVipLevel }
        fun gameZoneId(gameZoneId: String) = apply { this.gameZoneId = gameZoneId }
        /**
         * This is the one setter that must run before build(); every other field may be skipped
         * and stays null, or 1 for quantity.
         */
        fun gameServerId(gameServerId: String) = apply { this.gameServerId = gameServerId }
        fun currency(currency: String) = apply { this.currency = currency }
        fun extJson(extJson: String) = apply { this.extJson = extJson }

        /**
         * Arguments are positional, so their order must match the constructor's parameter list;
         * swapping two of the many String fields would still compile.
         */
        fun build() = OmniSDKPurchaseOptions(
            productId,
            productType,
            productName,
            productDesc,
            productUnitPrice,
            purchaseAmount,
            purchaseQuantity,
            purchaseCallbackUrl,
            gameOrderId,
            gameRoleId,
            gameRoleName,
            gameRoleLevel,
            gameRoleVipLevel,
            gameZoneId,
            gameServerId,
            currency,
            extJson
        )
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the message names only the
     * earliest bad field. productType, gameRoleVipLevel, gameZoneId, gameServerId and extJson are
     * not checked.
     */
    @Throws(IllegalArgumentException::class)
    fun validate() {
        // isNullOrEmpty rejects null and "" but accepts whitespace, so " " passes.
        if (productId.isNullOrEmpty()) {
            throw IllegalArgumentException("productId cannot be empty or null")
        }

        if (productName.isNullOrEmpty()) {
            throw IllegalArgumentException("productName cannot be empty or null")
        }

        if (productDesc.isNullOrEmpty()) {
            throw IllegalArgumentException("productDesc cannot be empty or null")
        }

        // A null price is treated as 0.0 and rejected; for example, null or 0.0 throws while 0.01
        // passes.
        if ((productUnitPrice ?: 0.0) <= 0.0) {
            throw IllegalArgumentException("productUnitPrice must be greater than zero")
        }

        if ((purchaseAmount ?: 0.0) <= 0.0) {
            throw IllegalArgumentException("purchaseAmount must be greater than zero")
        }

        // A null quantity counts as 0. It can only be null when the object comes from the
        // constructor or copy rather than from the builder.
        if ((purchaseQuantity ?: 0) <= 0) {
            throw IllegalArgumentException("purchaseQuantity must be greater than zero")
        }

        if (purchaseCallbackUrl.isNullOrEmpty()) {
            throw IllegalArgumentException("purchaseCallbackUrl cannot be empty or null")
        }

        if (gameOrderId.isNullOrEmpty()) {
            throw IllegalArgumentException("gameOrderId cannot be empty or null")
        }

        if (gameRoleId.isNullOrEmpty()) {
            throw IllegalArgumentException("gameRoleId cannot be empty or null")
        }

        if (gameRoleName.isNullOrEmpty()) {
            throw IllegalArgumentException("gameRoleName cannot be empty or null")
        }

        if (gameRoleLevel.isNullOrEmpty()) {
            throw IllegalArgumentException("gameRoleLevel cannot be empty or null")
        }

        if (currency.isNullOrEmpty()) {
            throw IllegalArgumentException("currency cannot be empty or null")
        }
    }

    companion object {
        /**
         * Makes builder() callable as OmniSDKPurchaseOptions.builder() from Java without going
         * through Companion.
         */
        @JvmStatic
        fun builder() = OmniSDKPurchaseOptionsBuilder()
    }
}
