/*
 * Keeps a shared static registry of runtime permissions to request, keyed by permission name. Each
 * entry carries a group label, a description for the user and a flag for whether it is required.
 * The static block adds the storage-write permission, and callers add more through
 * addRequestPermission.
 */
package com.lh.ui.permission;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NdPermission implements Serializable {
    public static final Map<String, NdPermission> defaultPermissions = new HashMap();
    /**
     * addRequestPermission cannot replace names listed here, so their default entries stay fixed.
     */
    private static final List<String> defaultPermissionList = Arrays.asList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    public String group;
    public String permission;
    public String description;
    public boolean necessary;

    public NdPermission(String permission, String group, String description, boolean necessary) {
        this.group = group;
        this.permission = permission;
        this.description = description;
        this.necessary = necessary;
    }

    static {
        defaultPermissions.put("android.permission.WRITE_EXTERNAL_STORAGE", new NdPermission("android.permission.WRITE_EXTERNAL_STORAGE", "存储", "需要读写SD卡权限，用以读取相册照片", true));
    }

    /**
     * A null or empty argument list does nothing. An entry whose name is already in the map
     * replaces the old one, unless that name is in defaultPermissionList.
     */
    public static void addRequestPermission(NdPermission... ndPermissions){
        if (ndPermissions!=null&&ndPermissions.length>0){
            for (NdPermission ndPermission:ndPermissions){
                if (!defaultPermissionList.contains(ndPermission.permission)){
                    defaultPermissions.put(ndPermission.permission,ndPermission);
                }
            }
        }
    }
}
