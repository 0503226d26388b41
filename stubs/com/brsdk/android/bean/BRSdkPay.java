// Stand-in for the channel SDK com.brsdk.android, which no registry serves: an order to pay.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class BRSdkPay {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setRoleId(String value) { fields.put("roleId", value); }
    public void setRoleName(String value) { fields.put("roleName", value); }
    public void setRoleLevel(String value) { fields.put("roleLevel", value); }
    public void setVipLevel(String value) { fields.put("vipLevel", value); }
    public void setCurrencyName(String value) { fields.put("currencyName", value); }
    public void setProductPrice(String value) { fields.put("productPrice", value); }
    public void setProductCount(String value) { fields.put("productCount", value); }
    public void setProductId(String value) { fields.put("productId", value); }
    public void setProductName(String value) { fields.put("productName", value); }
    public void setProductDesc(String value) { fields.put("productDesc", value); }
    public void setServerId(String value) { fields.put("serverId", value); }
    public void setServerName(String value) { fields.put("serverName", value); }
    public void setExchangeRate(String value) { fields.put("exchangeRate", value); }
    public void setExtInfo(String value) { fields.put("extInfo", value); }

    @Override
    public String toString() {
        return "BRSdkPay" + fields;
    }
}
