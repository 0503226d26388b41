/*
 * Custom event with a code and name; fillParams adds both and reports the single timestamp as
 * eventTime, beginTime and endTime, so a timestamp of 5000 yields 5000 for all three.
 */
package com.nd.analytics.model.entity;

import java.util.Map;

/**
 * 自定义事件实体类。
 */
public class CustomEntity extends BaseSingleEntity {
    private String eventCode;       //事件code
    private String eventName;       //事件名称

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        cacheCommon.put("eventCode", eventCode);
        cacheCommon.put("eventName", eventName);

        cacheCommon.put("eventTime", getTimestamp());
        cacheCommon.put("beginTime", getTimestamp());
        cacheCommon.put("endTime", getTimestamp());
    }
}
