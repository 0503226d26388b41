/*
 * Purchase event that adds order id, user id, purchase type and amount, and reports the inherited
 * timestamp as purchaseTime.
 */
package com.nd.analytics.model.entity;

import java.util.Map;

/**
 * 支付购买实体类。
 */
public class PurchaseEntity extends BaseSingleEntity {
    private String orderId;         //订单ID
    private String userId;          //APP用户ID
    private String purchaseType;    //交易类型
    /**
     * Kept as a String and sent unchanged, so no numeric parsing or formatting happens here.
     */
    private String amount;          //支付金额

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        // Unset fields are put as null values, and how they serialize is left to the JSON or query
        // builder.
        cacheCommon.put("orderId", orderId);
        cacheCommon.put("userId", userId);
        cacheCommon.put("purchaseType", purchaseType);
        cacheCommon.put("amount", amount);

        cacheCommon.put("purchaseTime", getTimestamp());
    }
}
