/*
 * Resolves themed resource IDs: before each lookup, the field's name is prefixed with the theme
 * and an underscore. For example, theme "t1" makes layout.nd_bind_phone point to a resource named
 * t1_nd_bind_phone. Its initialized flag is separate from the one in Res, so each class must be
 * initialized on its own.
 */
package com.lh.ui.r;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class ThemeRes {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the theme from the first init call counts; later calls, even with another theme, return
     * without changing any ID.
     */
    private static boolean initialized = false;

    public static void init(Context context, String theme) {
        if(PatchProxy.proxy(new Object[]{context, theme}, null, changeQuickRedirect, true, 1360, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) return;
        if(initialized) {
            return;
        }
        initialized = true;
        // Empty nested classes such as raw or dimen are passed too, but they contribute nothing
        // because initResource skips a class with no declared fields.
        new ResourceManager(context, theme)
        .initResource(id.class)
        .initResource(drawable.class)
        .initResource(color.class)
        .initResource(layout.class)
        .initResource(string.class)
        .initResource(style.class)
        .initResource(raw.class)
        .initResource(dimen.class)
        .initResource(anim.class)
        .initResource(attr.class)
        .initResource(integer.class);
    }

    public static final class style {
    }

    public static final class string {
    }

    public static final class raw {
    }

    public static final class layout {

        /**
         * If no resource with the theme-prefixed name exists, the field stays 0; there is no
         * fallback to the unprefixed name.
         */
        public static int nd_alert_dialog;
        public static int nd_bind_phone;
        public static int nd_extension_bind_code_dialog;

        public static int nduni_permission_list_dialog;
        public static int nduni_protocol_dialog;
        public static int nduni_dialog_webview;
        public static int nd_bind_phone_info;

        public static int nd_my_layout_bind_account_dialog;
    }

    public static final class integer {
    }

    public static final class id {
    }

    public static final class drawable {
        /**
         * These drawables are resolved with the same theme prefix as the layouts above.
         */
        public static int nd_login_input_bg;
        public static int nd_login_input_error_bg;
        public static int nd_input_base_line;
        public static int nd_input_base_line_error;


        public static int nd_my_drawable_input_normal_border;


        public static int nd_my_drawable_input_error_border;
    }


    public static final class dimen {
    }

    public static final class color {
    }

    public static final class attr {
    }

    public static final class anim {
    }
}
