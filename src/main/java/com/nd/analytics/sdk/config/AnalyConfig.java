/*
 * Holds the settings an analytics client is configured with: app id and key, distribution and ad
 * channel, device type, environment, API domain and version, an upload policy, and four batching
 * numbers. It is a plain mutable bean whose constructors fill only the identity and channel
 * fields. Every other field keeps the Java default (0 or null) until its setter runs, except the
 * policy, which starts as PostPolicy.DEFAULT. No value is validated or checked against another
 * here.
 */
package com.nd.analytics.sdk.config;

import com.nd.xrobust.ChangeQuickRedirect;

public class AnalyConfig {
    /**
     * Public static field of the xrobust type; no code in this class reads or writes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int env;
    private String externalSdkVersion;
    private String externalSdkSessionId;
    private String apiDomain;

    private String appId;
    private String appKey;
    /**
     * Starting at PostPolicy.DEFAULT means getPolicy returns null only after an explicit
     * setPolicy(null).
     */
    private PostPolicy policy = PostPolicy.DEFAULT;
    private String channel;
    private String adChannel;
    private String deviceType;
    /**
     * These four ints share their names with fields in PostPolicy but are separate storage.
     * Setting them here leaves the enum's values untouched, and they start at 0 rather than the
     * enum's 15/20/20/0.
     */
    private int timeInterval; // 上传时间间隔
    private int uploadEventSize; //上传事件数
    private int maxOfTriggerUpload; //事件数据达到一定量的时候触发上传
    private int waitTimeInBatch; //是分批上传，每批上传的间隔时间
    private String apiVersion;
    private int aliYun;

    /**
     * Public as well as exposed through getExtra/setExtra, so callers may change it directly.
     */
    public String extra;//额外内容


    public AnalyConfig() {
    }

    /**
     * Fills only these five fields; env, apiDomain, apiVersion, aliYun and the batching ints keep
     * their defaults.
     */
    public AnalyConfig(String appId, String appKey, String channel, String deviceType, String adChannel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.adChannel = adChannel;
        this.deviceType = deviceType;

    }


    public AnalyConfig(String appId, String appKey, String channel, String deviceType) {
        // Passes "" for adChannel, so objects built this way return "" from getAdChannel, while
        // the no-arg constructor leaves it null.
        this(appId, appKey, channel, deviceType, "");
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public PostPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(PostPolicy policy) {
        this.policy = policy;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public String getExternalSdkVersion() {
        return externalSdkVersion;
    }

    public void setExternalSdkVersion(String externalSdkVersion) {
        this.externalSdkVersion = externalSdkVersion;
    }

    public String getExternalSdkSessionId() {
        return externalSdkSessionId;
    }

    public void setExternalSdkSessionId(String externalSdkSessionId) {
        this.externalSdkSessionId = externalSdkSessionId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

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

    public int getAliYun() {
        return aliYun;
    }

    public void setAliYun(int aliYun) {
        this.aliYun = aliYun;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
