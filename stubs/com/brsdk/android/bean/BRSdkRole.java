// Stand-in for the channel SDK com.brsdk.android, which no registry serves: a role report and its event.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class BRSdkRole {
    public enum Event { create, online, levelUp, offline, other }

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setEvent(Event value) { fields.put("event", value); }
    public void setRoleId(String value) { fields.put("roleId", value); }
    public void setRoleLevel(String value) { fields.put("roleLevel", value); }
    public void setRoleName(String value) { fields.put("roleName", value); }
    public void setServerId(String value) { fields.put("serverId", value); }
    public void setServerName(String value) { fields.put("serverName", value); }
    public void setVipLevel(String value) { fields.put("vipLevel", value); }
    public void setCreateTime(String value) { fields.put("createTime", value); }
    public void setPartyId(String value) { fields.put("partyId", value); }
    public void setPartyName(String value) { fields.put("partyName", value); }

    @Override
    public String toString() {
        return "BRSdkRole" + fields;
    }
}
