/*
 * Keeps one role's details as strings. Id, name, level, zone, server and VIP level sit in static
 * fields behind static accessors, so every caller in the process shares a single set of values and
 * each set replaces the last one. Only the creation time is an instance field, so it must be read
 * from the same object it was written to.
 */
package com.lh.ui.entity;

import com.nd.xrobust.ChangeQuickRedirect;

public class UnionRoleInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 角色id
    */
    public static String roleId;
    /**
     * 角色名
     */
    public static String roleName;
    /**
     * 角色等级
     */
    public static String roleLevel;
    /**
     * 区id
     */
    public static String zoneId;
    /**
     * 区名
     */
    public static String zoneName;
    /**
     * App的服id
     */
    public static String serverId;
    /**
     * App的服名
     */
    public static String serverName;
    /**
     * Vip等级
     */
    public static String roleVipLevel;
    /**
     * 角色创建时间
     */
    public String roleCreateTime;

    public static String getRoleId() {
        return roleId;
    }

    /**
     * No checks are made by any setter here, so null or empty strings are stored and returned as
     * given.
     */
    public static void setRoleId(String roleId) {
        // The class name is needed because the parameter shadows the static field of the same
        // name.
        UnionRoleInfo.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        UnionRoleInfo.roleName = roleName;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static void setRoleLevel(String roleLevel) {
        UnionRoleInfo.roleLevel = roleLevel;
    }

    public static String getZoneId() {
        return zoneId;
    }

    public static void setZoneId(String zoneId) {
        UnionRoleInfo.zoneId = zoneId;
    }

    public static String getZoneName() {
        return zoneName;
    }

    public static void setZoneName(String zoneName) {
        UnionRoleInfo.zoneName = zoneName;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        UnionRoleInfo.serverId = serverId;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        UnionRoleInfo.serverName = serverName;
    }

    public static String getRoleVipLevel() {
        return roleVipLevel;
    }

    public static void setRoleVipLevel(String roleVipLevel) {
        UnionRoleInfo.roleVipLevel = roleVipLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Writes only this object's value; other instances and the static fields are left untouched.
     */
    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
