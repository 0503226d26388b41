/*
 * Pairs a name with a BaseEntity so one event travels as a single value; both are set only here
 * and never changed.
 */
package com.nd.analytics.callback;

import com.nd.analytics.model.entity.BaseEntity;

/**
 * 用于装载一个事件
 */
public class EntityHolder {
    private String name;
    private BaseEntity entity;

    public EntityHolder(String name, BaseEntity entity) {
        this.name = name;
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    public BaseEntity getEntity() {
        return entity;
    }
}
