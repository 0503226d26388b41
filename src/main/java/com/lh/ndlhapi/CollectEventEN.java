/*
 * Mutable holder for one collected event record: event code and name, device model and OS version,
 * package name, device identifiers, user and role identity, platform, app and channel identity, a
 * typed data payload and a pay amount. Every field is a private String except DataType (int) and
 * PayMoneny (long). Each field has a getter and setter that store and return the value as given,
 * with no validation or defaulting. Strings start as null and the numeric fields start at zero
 * until they are set.
 */
package com.lh.ndlhapi;

import com.nd.xrobust.ChangeQuickRedirect;

public class CollectEventEN {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 事件CODE
     */
    private String EventCode;

    /**
     * 事件名称
     */
    private String EventName;

    /**
     * 设备机型
     */
    private String Model;
    /**
     * 系统版本
     */
    private String OsVersion;

    /**
     * 应用包名
     */
    private String PackageName;

    /**
     * imei
     */
    private String Imei;
    /**
     * imsi
     */
    private String Imsi;
    /**
     * 用户ID
     */
    private String UserId;
    /**
     * 角色ID
     */
    private String RoleId;
    /**
     * 角色名称
     */
    private String RoleName;
    /**
     * 数据类型
     */
    private int DataType;

    /**
     * 数据内容
     */
    private String DataInfo;
    /**
     * 平台
     */
    private String PlatformId;

    /**
     * 应用ID
     */
    private String AppId;
    /**
     * 渠道码
     */
    private String SubChannelCode;

    /**
     * 渠道来源
     */
    private String ChannelSource;

    /**
     * 充值金额
     */
    private long PayMoneny;

    /**
     * 获取事件CODE
     */
    public String getEventCode() {
        return EventCode;
    }

    /**
     * 设置事件CODE
     */
    public void setEventCode(String eventCode) {
        // The parameter name differs from the field only in case, so the plain assignment reaches
        // the field without this.
        EventCode = eventCode;
    }

    /**
     * 获取事件名称
     */
    public String getEventName() {
        return EventName;
    }

    /**
     * 设置事件名称
     */
    public void setEventName(String eventName) {
        EventName = eventName;
    }

    /**
     * 设备机型
     */
    public String getModel() {
        return Model;
    }

    /**
     * 设备机型
     */
    public void setModel(String Model) {
        // The parameter has exactly the field's name and shadows it, so this. is required; without
        // it the parameter would be assigned to itself and the field would stay null.
        this.Model = Model;
    }

    /**
     * 系统版本
     */
    public String getOsVersion() {
        return OsVersion;
    }

    /**
     * 系统版本
     */
    public void setOsVersion(String OsVersion) {
        this.OsVersion = OsVersion;
    }

    /**
     * 设备号
     */
    public String getImei() {
        return Imei;
    }

    /**
     * 设备号
     */
    public void setImei(String Imei) {
        this.Imei = Imei;
    }

    /**
     * imsi号
     */
    public String getImsi() {
        return Imsi;
    }

    /**
     * imsi号
     */
    public void setImsi(String Imsi) {
        this.Imsi = Imsi;
    }

    /**
     * 用户ID
     */
    public String getUserId() {
        return UserId;
    }

    /**
     * 用户ID
     */
    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    /**
     * 用户角色ID
     */
    public String getRoleId() {
        return RoleId;
    }

    /**
     * 用户角色ID
     */
    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    /**
     * 用户角色名称
     */
    public String getRoleName() {
        return RoleName;
    }

    /**
     * 用户角色名称
     */
    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    /**
     * Returned as stored; there is no mapping or range check on the type code, and it is 0 if
     * never set.
     */
    public int getDataType() {
        return DataType;
    }

    public void setDataType(int DataType) {
        this.DataType = DataType;
    }

    public String getDataInfo() {
        return DataInfo;
    }

    /**
     * The payload is kept as an opaque String; nothing here parses or checks its format.
     */
    public void setDataInfo(String DataInfo) {
        this.DataInfo = DataInfo;
    }

    /**
     * 平台
     */
    public String getPlatformId() {
        return PlatformId;
    }

    /**
     * 平台
     */
    public void setPlatformId(String PlatformId) {
        this.PlatformId = PlatformId;
    }

    /**
     * 应用ID
     */
    public String getAppId() {
        return AppId;
    }

    /**
     * 应用ID
     */
    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    /**
     * 渠道码
     */
    public String getSubChannelCode() {
        return SubChannelCode;
    }

    /**
     * 渠道码
     */
    public void setSubChannelCode(String SubChannelCode) {
        this.SubChannelCode = SubChannelCode;
    }

    /**
     * 渠道来源
     */
    public String getChannelSource() {
        return ChannelSource;
    }

    /**
     * 渠道来源
     */
    public void setChannelSource(String ChannelSource) {
        this.ChannelSource = ChannelSource;
    }

    /**
     * 充值金额
     */
    public long getPayMoneny() {
        return PayMoneny;
    }

    /**
     * 充值金额
     */
    public void setPayMoneny(long PayMoneny) {
        // The amount is stored as a long exactly as passed, with no unit conversion and no sign or
        // range check.
        this.PayMoneny = PayMoneny;
    }

    /**
     * 应用包名
     */
    public String getPackageName() {
        return PackageName;
    }

    /**
     * 应用包名
     */
    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }
}
