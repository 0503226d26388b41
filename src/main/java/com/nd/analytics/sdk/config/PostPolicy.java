/*
 * Names four upload strategies and gives each constant its own mutable batching settings: a 15
 * time interval, 20 events per upload, 20 events to trigger an upload, and 0 wait between batches.
 * Enum constants are process-wide singletons, so a setter call changes the values for every user
 * of that constant, not just the caller.
 */
package com.nd.analytics.sdk.config;

import com.nd.xrobust.ChangeQuickRedirect;

/**
 * 上传策略
 *
 */
public enum PostPolicy {

    DEFAULT,
    RESUME,
    INTERVAL,
    IMMEDIATELY;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Initialised once per constant when the enum class loads; later changes come only through the
     * setters below.
     */
    private int timeInterval = 15; // 上传时间间隔
    private int uploadEventSize = 20; //上传事件数
    private int maxOfTriggerUpload = 20; //事件数据达到一定量的时候触发上传
    private int waitTimeInBatch = 0; //是分批上传，每批上传的间隔时间

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getUploadEventSize() {
        return uploadEventSize;
    }

    public void setUploadEventSize(int uploadEventSize) {
        this.uploadEventSize = uploadEventSize;
    }

    public int getMaxOfTriggerUpload() {
        return maxOfTriggerUpload;
    }

    public void setMaxOfTriggerUpload(int maxOfTriggerUpload) {
        this.maxOfTriggerUpload = maxOfTriggerUpload;
    }

    public int getWaitTimeInBatch() {
        return waitTimeInBatch;
    }

    public void setWaitTimeInBatch(int waitTimeInBatch) {
        this.waitTimeInBatch = waitTimeInBatch;
    }
}
