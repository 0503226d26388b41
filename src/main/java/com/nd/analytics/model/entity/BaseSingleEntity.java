/*
 * Holds the fields common to one analytics event and turns them into a key-value map that both
 * toJsonObject and buildQuery serialize. buildParams puts the common keys into a per-thread map
 * and then calls the subclass fillParams, so subclasses can add, overwrite or remove keys. The map
 * is built once per thread and reused until reset clears it, so setters called after a first
 * serialization do not change that thread's output until reset runs.
 */
package com.nd.analytics.model.entity;

import android.text.TextUtils;

import com.nd.analytics.common.utils.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户单个实体类。
 */
public abstract class BaseSingleEntity extends BaseEntity {
    private String appId;                   //应用id
    private String externalSdkSessionId;    //外部SDK会话id
    private String eventId;                 //事件id
    private String identityCode;            //用户身份标识码
    private String category;                //事件类别
    private long sequenceId;                //事件次序id
    private String sessionId;               //会话id
    private long timestamp;                 //事件时间戳
    private String extra;                   //扩展字段
    /**
     * One map per thread per instance; an absent or empty map means it must be rebuilt.
     */
    private ThreadLocal<HashMap<String, Object>> paramCache = new ThreadLocal<>();

    @Override
    public Object toJson() {
        return toJsonObject();
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExternalSdkSessionId() {
        return externalSdkSessionId;
    }

    public void setExternalSdkSessionId(String externalSdkSessionId) {
        this.externalSdkSessionId = externalSdkSessionId;
    }

    private Map<String, Object> buildParams() {
        HashMap<String, Object> cache = paramCache.get();
        // Rebuilds only when the map is missing or was emptied by reset; otherwise the earlier
        // result is returned unchanged, even if fields changed since.
        if (cache == null || cache.isEmpty()) {
            cache = new HashMap<>();
            paramCache.set(cache);
            cache.put("appId", appId);
            cache.put("eventId", eventId);
            cache.put("sessionId", sessionId);
            cache.put("identityCode", identityCode);

            String realCategory;
            // A null category is sent as an empty string rather than null.
            if (category == null) {
                realCategory = "";
            } else {
                realCategory = category;
            }

            cache.put("category", realCategory);
            cache.put("extra", getExtra());
            // Exception events leave out externalSdkSessionId.
            if (!(this instanceof ExceptionEntity)) {
                cache.put("externalSdkSessionId", externalSdkSessionId);
            }

            // Runs last, so subclass keys win over the common ones above, as InitEntity does with
            // appId.
            fillParams(cache);
        }
        return cache;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject(buildParams());
        return jsonObject;
    }

    @Override
    public String buildQuery(Map map, String... filters) {
        if (map != null && !map.isEmpty()) {
            HashMap<String, Object> cacheCommon = new HashMap<>();
            // Entity params go in after the caller map, so on a shared key the entity value wins,
            // e.g. a map appId of x is replaced by this entity's appId.
            cacheCommon.putAll(map);
            cacheCommon.putAll(buildParams());
            return NetUtils.buildQuery(cacheCommon, false, filters);
        }
        return NetUtils.buildQuery(buildParams(), false, filters);
    }

    @Override
    public void reset() {
        // Clearing before removing also empties the same map object wherever it was handed out
        // earlier on this thread; only the calling thread's cache is affected.
        if (paramCache.get() != null) {
            paramCache.get().clear();
        }
        paramCache.remove();
    }

    public abstract void fillParams(Map<String, Object> caches);

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        // A null or empty extra is reported as an empty JSON object string.
        return TextUtils.isEmpty(extra) ? "{}" : extra;
    }
}
