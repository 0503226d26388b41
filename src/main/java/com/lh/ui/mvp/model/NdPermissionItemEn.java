/*
 * Holds one permission entry built from the assets JSON config.
 */
package com.lh.ui.mvp.model;

public class NdPermissionItemEn {
    public String name;
    public String description;
    public boolean closed;  // 权限是否失效
    public String permission_code;
}
