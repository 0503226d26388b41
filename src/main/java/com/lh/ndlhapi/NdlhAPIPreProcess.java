/*
 * Static getter and setter for the charge role id, kept in the static NdlhAPICreatorbase.s_RoleId,
 * so the value is shared by all callers in the process.
 */
package com.lh.ndlhapi;

import com.nd.xrobust.ChangeQuickRedirect;

public class NdlhAPIPreProcess {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NdlhAPIPreProcess() {
    }

    public static void setChargeRoleId(String aRoleId) {
        NdlhAPICreatorbase.s_RoleId = aRoleId;
    }

    public static String getChargeRoleId() {
        return NdlhAPICreatorbase.s_RoleId;
    }
}
