/*
 * Registration event that adds the user id and registration source, and reports the inherited
 * timestamp as regTime.
 */
package com.nd.analytics.model.entity;

import java.util.Map;

/**
 * 注册登录实体类。
 */
public class RegisterEntity extends BaseSingleEntity {
    private String userId;//APP用户ID
    private String source;//注册来源

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        // Both values are sent as set, with no defaults for null.
        cacheCommon.put("userId", userId);
        cacheCommon.put("source", source);
        cacheCommon.put("regTime", getTimestamp());
    }
}
