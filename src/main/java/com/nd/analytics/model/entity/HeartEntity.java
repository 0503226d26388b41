/*
 * Heartbeat event whose only extra key is heartTime, taken from the timestamp.
 */
package com.nd.analytics.model.entity;

import java.util.Map;

/**
 * 心跳事件实体类。
 */
public class HeartEntity extends BaseSingleEntity {

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        cacheCommon.put("heartTime", getTimestamp());
    }
}
