/*
 * Login event: fillParams adds the app user id and reports the inherited timestamp as loginTime,
 * alongside the common keys.
 */
package com.nd.analytics.model.entity;

import java.util.Map;

/**
 * 用户登录实体类。
 */
public class LoginEntity extends BaseSingleEntity {

    private String userId;   //APP用户ID

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        cacheCommon.put("userId", userId);
        cacheCommon.put("loginTime", getTimestamp());
    }
}
