/*
 * Marks an input field as valid or invalid by swapping its background drawable from ThemeRes. Both
 * methods first return early when PatchProxy reports isSupported. The overload that runs is fixed
 * at compile time by the argument's static type. A field declared as EditText gets the base-line
 * drawables, while the same object passed as a View gets the login input backgrounds.
 */
package com.lh.ui.net.util;

import android.view.View;
import android.widget.EditText;

import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public final class NDInputValidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setInputValid(View view, boolean bValid) {
        if(PatchProxy.proxy(new Object[]{view,new Byte(bValid?(byte)1:(byte)0)},null,changeQuickRedirect,true,1247,new Class[]{View.class,Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        if (bValid) {
            view.setBackgroundResource(ThemeRes.drawable.nd_login_input_bg);
        } else {
            view.setBackgroundResource(ThemeRes.drawable.nd_login_input_error_bg);
        }
    }

    public static void setInputValid(EditText view, boolean bValid) {
        if(PatchProxy.proxy(new Object[]{view,new Byte(bValid?(byte)1:(byte)0)},null,changeQuickRedirect,true,1248,new Class[]{EditText.class,Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        if (bValid) {
            view.setBackgroundResource(ThemeRes.drawable.nd_input_base_line);
        } else {
            view.setBackgroundResource(ThemeRes.drawable.nd_input_base_line_error);
        }
    }
}
