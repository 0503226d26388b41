/*
 * Holds a completed purchase as an immutable event of sixteen read-only values, as a subtype of
 * OmniSDKEvent. Values reach the object in one of two ways. One is the constructor, whose plain
 * parameters the init block copies into same-named properties. The other is the nested builder,
 * which keeps mutable defaults until build() passes them on by name. The builder comes from the
 * static builder() factory, takes chained setters in any order and is then built, and no setter or
 * build() checks any value.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.events

/**
 * Parameters are not declared val, so they exist only during construction. The init block fills
 * the properties below from them, and each property must be assigned exactly once there for the
 * class to compile.
 */
class OmniSDKPurchaseEvent(
    userId: String,
    orderId: String,
    productId: String,
    productName: String,
    productDesc: String,
    productUnitPrice: Double,
    purchaseAmount: Double,
    purchaseQuantity: Int,
    gameOrderId: String,
    gameRoleId: String,
    gameRoleName: String,
    gameRoleLevel: String,
    gameRoleVipLevel: String,
    gameServerId: String,
    currency: String,
    extJson: String
) : OmniSDKEvent() {

    /**
     * 用户 ID
     */
    val userId: String

    /**
     * 订单号
     */
    val orderId: String

    /**
     * 商品 Id
     */
    val productId: String

    /**
     * 商品名
     */
    val productName: String
    /**
     * 商品描述
     */
    val productDesc: String
    /**
     * 商品单价
     */
    val productUnitPrice: Double
    /**
     * 支付金额
     */
    val purchaseAmount: Double
    /**
     * 购买数量
     */
    val purchaseQuantity: Int

    /**
     * 游戏订单号
     */
    val gameOrderId: String

    /**
     * 游戏角色 Id
     */
    val gameRoleId: String

    /**
     * 支付时的角色名称
     */
    val gameRoleName: String
    /**
     * 支付时的角色等级
     */
    val gameRoleLevel: String
    /**
     * 支付时的角色 Vip 等级
     */
    val gameRoleVipLevel: String

    /**
     * 支付时的服务器
     */
    val gameServerId: String
    /**
     * 支付货币
     */
    val currency: String
    /**
     * 支付时扩展字段
     */
    val extJson: String

    /**
     * Each this. prefix selects the property, while the bare name on the right resolves to the
     * same-named constructor parameter that shadows it. Without the prefix, the line would try to
     * reassign a read-only parameter.
     */
    init {
        this.userId = userId
        this.orderId = orderId
        this.productId = productId
        this.productName = productName
        this.productDesc = productDesc
        this.productUnitPrice = productUnitPrice
        this.purchaseAmount = purchaseAmount
        this.purchaseQuantity = purchaseQuantity
        this.gameOrderId = gameOrderId
        this.gameRoleId = gameRoleId
        this.gameRoleName = gameRoleName
        this.gameRoleLevel = gameRoleLevel
        this.gameRoleVipLevel = gameRoleVipLevel
        this.gameServerId = gameServerId
        this.currency = currency
        this.extJson = extJson
    }

    /**
     * Nested rather than inner, so it needs no event instance. Each setter overwrites one field
     * and returns the same builder, so a later call to the same setter wins.
     */
    class OmniSDKPurchaseEventBuilder {
        /**
         * Strings that are never set stay empty in the built event rather than null.
         */
        private var userId: String = ""
        private var orderId: String = ""
        private var productId: String = ""
        private var productName: String = ""
        private var productDesc: String = ""
        /**
         * Price, amount and quantity are independent, and purchaseAmount is never derived from the
         * other two. For example, setting unit price 6.0 and quantity 2 without calling
         * purchaseAmount(...) still builds an amount of 0.0.
         */
        private var productUnitPrice: Double = 0.0
        private var purchaseAmount: Double = 0.0
        /**
         * Quantity alone defaults to 1, so an event built without purchaseQuantity(...) reports a
         * single item.
         */
        private var purchaseQuantity: Int = 1
        private var gameOrderId: String = ""
        private var gameRoleId: String = ""
        private var gameRoleName: String = ""
        private var gameRoleLevel: String = ""
        private var gameRoleVipLevel: String = ""
        private var gameServerId: String = ""
        private var currency: String = ""
        private var extJson: String = ""


        fun userId(userId: String): OmniSDKPurchaseEventBuilder {
            this.userId = userId
            return this
        }

        fun orderId(orderId: String): OmniSDKPurchaseEventBuilder {
            this.orderId = orderId
            return this
        }

        fun productId(productId: String): OmniSDKPurchaseEventBuilder {
            this.productId = productId
            return this
        }

        fun productName(productName: String): OmniSDKPurchaseEventBuilder {
            this.productName = productName
            return this
        }

        fun productDesc(productDesc: String): OmniSDKPurchaseEventBuilder {
            this.productDesc = productDesc
            return this
        }

        fun productUnitPrice(productUnitPrice: Double): OmniSDKPurchaseEventBuilder {
            this.productUnitPrice = productUnitPrice
            return this
        }

        fun purchaseAmount(purchaseAmount: Double): OmniSDKPurchaseEventBuilder {
            this.purchaseAmount = purchaseAmount
            return this
        }

        fun purchaseQuantity(purchaseQuantity: Int): OmniSDKPurchaseEventBuilder {
            this.purchaseQuantity = purchaseQuantity
            return this
        }

        fun gameOrderId(gameOrderId: String): OmniSDKPurchaseEventBuilder {
            this.gameOrderId = gameOrderId
            return this
        }

        fun gameRoleId(gameRoleId: String): OmniSDKPurchaseEventBuilder {
            this.gameRoleId = gameRoleId
            return this
        }

        fun gameRoleName(gameRoleName: String): OmniSDKPurchaseEventBuilder {
            this.gameRoleName = gameRoleName
            return this
        }

        fun gameRoleLevel(gameRoleLevel: String): OmniSDKPurchaseEventBuilder {
            this.gameRoleLevel = gameRoleLevel
            return this
        }

        fun gameRoleVipLevel(gameRoleVipLevel: String): OmniSDKPurchaseEventBuilder {
            this.gameRoleVipLevel = gameRoleVipLevel
            return this
        }

        fun gameServerId(gameServerId: String): OmniSDKPurchaseEventBuilder {
            this.gameServerId = gameServerId
            return this
        }

        fun currency(currency: String): OmniSDKPurchaseEventBuilder {
            this.currency = currency
            return this
        }

        fun extJson(extJson: String): OmniSDKPurchaseEventBuilder {
            this.extJson = extJson
            return this
        }

        /**
         * Named arguments tie each field to its parameter, so the many same-typed strings cannot
         * be swapped. build() may be called repeatedly, each time making a new event from the
         * current values, and later setter calls do not alter events already built.
         */
        fun build(): OmniSDKPurchaseEvent {
            return OmniSDKPurchaseEvent(
                userId = userId,
                orderId = orderId,
                productId = productId,
                productName = productName,
                productDesc = productDesc,
                productUnitPrice = productUnitPrice,
                purchaseAmount = purchaseAmount,
                purchaseQuantity = purchaseQuantity,
                gameOrderId = gameOrderId,
                gameRoleId = gameRoleId,
                gameRoleName = gameRoleName,
                gameRoleLevel = gameRoleLevel,
                gameRoleVipLevel = gameRoleVipLevel,
                gameServerId = gameServerId,
                currency = currency,
                extJson = extJson,
            )
        }
    }

    companion object {
        /**
         * Exposes builder() to Java as a static method on OmniSDKPurchaseEvent itself, not only
         * through Companion. Each call returns a fresh builder with all defaults.
         */
        @JvmStatic
        fun builder(): OmniSDKPurchaseEventBuilder {
            return OmniSDKPurchaseEventBuilder()
        }
    }
}
