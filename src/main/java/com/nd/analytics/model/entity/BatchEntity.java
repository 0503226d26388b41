/*
 * Groups single events for one upload: setEntities stores the list and passes the Context to
 * entities that implement ContextAware. toJsonArray serializes each entity in list order, while
 * buildQuery sends only the caller's map plus a checksum over all entity queries. reset forwards
 * to every entity so their per-thread caches are rebuilt.
 */
package com.nd.analytics.model.entity;

import android.content.Context;

import com.nd.hf.sdk.utils.Md5Utils2;
import com.nd.analytics.common.utils.net.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户批实体类。
 */
public class BatchEntity extends BaseEntity implements BaseEntity.ContextAware {

    private List<BaseSingleEntity> entities;

    @Override
    public Object toJson() {
        return toJsonArray();
    }

    public List<BaseSingleEntity> getEntities() {
        return entities;
    }

    public void setEntities(Context context, List<BaseSingleEntity> entities) {
        this.entities = entities;
        attachContext(context);
    }

    public boolean isEmpty() {
        return entities == null || entities.isEmpty();
    }

    @Override
    public void attachContext(Context context) {
        // A null or empty list is allowed here, but toJsonArray, buildQuery and reset call size()
        // on the list and so need setEntities with a non-null list first.
        if (isEmpty()) {
            return;
        }
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            BaseSingleEntity baseSingleEntity = entities.get(i);
            if (baseSingleEntity instanceof BaseEntity.ContextAware) {
                ((ContextAware) baseSingleEntity).attachContext(context);
            }
        }
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            BaseSingleEntity entity = entities.get(i);
            // An entity whose put fails is skipped without being reported.
            try {
                array.put(i, entity.toJsonObject());
            } catch (JSONException e) {
            }
        }
        return array;
    }

    @Override
    public String buildQuery(Map map, String... filters) {
        HashMap<String, Object> cacheCommon = new HashMap<>();
        if (map != null) {
            cacheCommon.putAll(map);
        }

        int size = entities.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            BaseSingleEntity entity = entities.get(i);
            // Each entity contributes its own params with no caller map and no filters;
            // concatenation follows list order, so reordering entities changes the checksum. This
            // also fills each entity's cache on this thread.
            builder.append(entity.buildQuery(null));
        }

        String allchecksum = Md5Utils2.md5Text(builder.toString());
        cacheCommon.put("allchecksum", allchecksum);
        return NetUtils.buildQuery(cacheCommon, false, filters);
    }

    @Override
    public void reset() {
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            BaseSingleEntity entity = entities.get(i);
            entity.reset();
        }
    }
}
