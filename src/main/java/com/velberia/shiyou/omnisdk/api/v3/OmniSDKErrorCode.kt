/*
 * Defines the fixed set of numeric error codes, each paired with a default Chinese message,
 * grouped by the thousands digit: 1000s for general failures, 2000 for SDK start-up, 3000s for
 * login and logout, 4000s for in-app purchase and 5000s for ads. Callers build an OmniSDKError
 * from value and, where no other text is given, message; for example, SDK_INIT_FAIL becomes code
 * 2000.
 */
package com.velberia.shiyou.omnisdk.api.v3

/**
 * value is the Int placed into OmniSDKError, so listeners see only the number, not the constant.
 * message is used unchanged when a purchase is cancelled.
 */
enum class OmniSDKErrorCode(val value: Int, val message: String) {
    //==================母体错误码=======================================================================================
    UNKNOWN_ERROR(1000, "未知错误"),
    USER_CANCELLED(1001, "用户取消操作"),
    NETWORK_ERROR(1002, "网络错误"),
    INVALID_ARGUMENT(1003, "参数不合法"),
    FUNCTION_NOT_SUPPORTED(1004, "功能不支持"),
    SERVER_ERROR(1005, "服务器错误"),
    CHANNEL_ERROR(1006, "渠道侧 SDK 错误"),
    PERMISSION_MISSING_ERROR(1007, "权限缺失错误"),

    //==================SDK初始化=======================================================================================
    SDK_INIT_FAIL(2000, "SDK初始化失败"),

    //==================账号登录登出=======================================================================================
    LOGIN_FAIL(3000, "账号登录失败"),
    LOGOUT_FAIL(3001, "账号登出失败"),

    //==================内购=======================================================================================
    PURCHASE_CREATE_ORDER_FAIL(4000, "订单创建失败"),

    PURCHASE_NOTIFY_SERVICE_FAIL_ERROR(4001, "付款成功通知服务器失败"),
    PURCHASE_INIT_FAIL_ERROR(4002, "支付服务初始化失败"),
    PURCHASE_ITEM_SUBSCRIBED_ERROR(4003, "商品已订阅无法重复订阅"),
    PURCHASE_ITEM_PENDING_ERROR(4004, "商品 PENDING 状态，用户按Google提示完成付款"),
    PURCHASE_UNKNOWN_STATE_ERROR(4005, "商品 Purchase with unknown state，建议用户重新下单购买，或检查环境"),
    PURCHASE_ITEM_OWNED_ERROR(4006, "购买失败,之前购买的产品未被消耗无法重新购买"),

    //==================广告=======================================================================================
    LOAD_AD_FAIL(5000, "广告资源加载失败"),
    SHOW_AD_FAIL(5001, "广告展示失败")
}
