/*
 * Abstract base for analytics events that carries an enabled flag and a ResultCallback2 reporter,
 * and leaves serialization to subclasses through toJson, buildQuery and reset; ContextAware lets a
 * holder pass an Android Context into entities that need one.
 */
package com.nd.analytics.model.entity;

import android.content.Context;

import com.nd.analytics.callback.ResultCallback2;

import java.util.Map;

/**
 * 用户Base实体类。
 */
public abstract class BaseEntity<T> {
    private boolean enabled;
    private ResultCallback2 reporter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ResultCallback2 getReporter() {
        return reporter;
    }

    public void setReporter(ResultCallback2 reporter) {
        this.reporter = reporter;
    }

    public abstract T toJson();

    public abstract String buildQuery(Map<String, Object> map, String... filters);

    public abstract void reset();

    public interface ContextAware {

        void attachContext(Context context);

    }
}
