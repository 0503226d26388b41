/*
 * Shows short toasts through one shared Toast: the first call creates it, and later calls replace
 * its text and show it again, so a new message updates the same toast rather than queuing another.
 */
package com.lh.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Toast mToast;

    public static void showToast(Context context, String msg) {
        if(PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 1455,
                new Class[]{Context.class, String.class}, void.class).isSupported){
            return;
        }
        if(mToast == null){
            // The application context keeps the cached Toast from holding on to an Activity.
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(Context context, int resid) {
        if(PatchProxy.proxy(new Object[]{context, Integer.valueOf(resid)}, null, changeQuickRedirect, true, 1456,
                new Class[]{Context.class, int.class}, void.class).isSupported){
            return;
        }
        if(mToast == null){
            mToast = Toast.makeText(context.getApplicationContext(), resid, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(resid);
        }
        mToast.show();
    }
}
