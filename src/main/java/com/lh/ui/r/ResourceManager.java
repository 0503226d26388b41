/*
 * Fills the static int fields of a given class with resource IDs, looked up by name in the app's
 * own package. A caller builds one manager from a Context, optionally with a theme prefix, and
 * then chains initResource calls. Each call maps the class's simple name to a resource type and
 * each field name to an entry name.
 */
package com.lh.ui.r;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Field;

public class ResourceManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Resources resources;
    private String packageName;
    /**
     * Optional prefix; when it is set, an entry name becomes theme + "_" + field name.
     */
    private String theme;

    ResourceManager(Context context) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
    }

    ResourceManager(Context context, String theme) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        this.theme = theme;
    }

    /**
     * Returns 0 when no resource matches, since that is how Resources.getIdentifier reports a
     * miss.
     */
    int getIdentifier(String typeName, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{typeName, name}, this, changeQuickRedirect, false, 1358, new Class[]{String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return resources.getIdentifier(name, typeName, packageName);
    }

    ResourceManager initResource(Class clz) {
        //初始化资源
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clz}, this, changeQuickRedirect, false, 1359, new Class[]{Class.class}, ResourceManager.class);
        if (proxyResult.isSupported) {
            return (ResourceManager) proxyResult.result;
        }
        Field[] fields = clz.getDeclaredFields();
        if (fields.length > 0) {
            String sub = clz.getSimpleName();
            // For a nested class, getSimpleName gives just its own name, such as "layout". If the
            // name does contain a "$", only the text after it is kept.
            int pos = sub.indexOf("$");
            if (pos >= 0 && sub.length() - pos >= 1) {
                sub = sub.substring(pos + 1);
            }
            // With theme "t1", field nd_bind_phone in class layout is looked up as layout
            // "t1_nd_bind_phone". With a null or empty theme, the name is used as it is.
            String tmp = TextUtils.isEmpty(theme) ? "" : theme + "_";
            for (Field item : fields) {
                if (item.getType() != int.class) continue;
                try {
                    int value = item.getInt(null);
                    // A nonzero value means the field is already resolved, so it is kept; only
                    // fields still at 0 are looked up.
                    if (value != 0) continue;
                    item.set(null, getIdentifier(sub, tmp + item.getName()));
                } catch (IllegalAccessException e) {
                    // The failing field keeps its value, and the loop goes on with the next field.
                    e.printStackTrace();
                }
            }
        }
        // Returns this so that calls can be chained.
        return this;
    }
}
