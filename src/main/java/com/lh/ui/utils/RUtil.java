/*
 * Looks up resource IDs by name at run time instead of through compile-time R constants. Each
 * typed getter fixes the resource type string and delegates to getResIdentifier. That method asks
 * the context's Resources for the identifier within the context's own package name. Like the other
 * utilities, every method first returns PatchProxy's result when it reports isSupported.
 */
package com.lh.ui.utils;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class RUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getResIdentifier(Context context, String name, String type) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name, type}, null, changeQuickRedirect, true, 1428, new Class[]{Context.class, String.class, String.class}, Integer.TYPE);
        // Resources.getIdentifier returns 0 when no resource with that name and type exists, so
        // callers must check for 0 before using the ID. Because the package comes from
        // context.getPackageName(), resources that live in other packages are not found.
        return patch.isSupported?((Integer)patch.result).intValue():context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1429, new Class[]{Context.class, String.class}, Integer.TYPE);
        // getId(context, "title") resolves the ID named title in the app's package, or 0 if there
        // is none.
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1430, new Class[]{Context.class, String.class}, Integer.TYPE);
        // The name is the bare resource name with no type prefix or file extension, for example
        // "icon" for a drawable file icon.png.
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "drawable");
    }

    public static int getString(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1431, new Class[]{Context.class, String.class}, Integer.TYPE);
        // Returns the resource ID of the string, not its text; the caller still has to load the
        // text with that ID.
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "string");
    }

    public static int getLayout(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1432, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "layout");
    }

    public static int getXml(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1433, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "xml");
    }

    public static int getStyle(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1434, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "style");
    }

    public static int getRaw(Context context, String name) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1435, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patch.isSupported?((Integer)patch.result).intValue():getResIdentifier(context, name, "raw");
    }
}
