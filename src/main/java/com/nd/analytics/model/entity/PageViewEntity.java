/*
 * Page view event; fillParams sends the inherited timestamp as beginTime, and endTime and duration
 * exactly as set.
 */
package com.nd.analytics.model.entity;

import java.util.Map;

/**
 * 打开页面实体类。
 */
public class PageViewEntity extends BaseSingleEntity {
    private String pageName;    //页面名称
    private long endTime;       //离开页面时间
    private long duration;      //在页面停留时长

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void fillParams(Map<String, Object> cacheCommon) {
        cacheCommon.put("pageName", pageName);
        cacheCommon.put("beginTime", getTimestamp());
        // endTime and duration are not derived from each other or from beginTime, so callers must
        // set both; left unset they are sent as 0.
        cacheCommon.put("endTime", endTime);
        cacheCommon.put("duration", duration);
    }
}
