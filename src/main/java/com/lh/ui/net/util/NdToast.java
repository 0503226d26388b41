/*
 * Shows a toast built from a custom layout. The string-id overloads look up the text through the
 * context's resources, and the two-argument overloads pass 0 as the duration. Every path therefore
 * ends in showToast(Context, String, int), which inflates Res.layout.nd_toast_layout, writes the
 * text into its nd_tv_toast_message view and shows a new Toast. Each method first returns early
 * when PatchProxy reports isSupported.
 */
package com.lh.ui.net.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class NdToast {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, String text) {
        if(PatchProxy.proxy(new Object[]{context,text},null,changeQuickRedirect,true,1249,new Class[]{Context.class,String.class},Void.TYPE).isSupported){
            return;
        }
        showToast(context, text, 0);
    }

    public static void showToast(Context context,int strId) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(strId)},null,changeQuickRedirect,true,1250,new Class[]{Context.class,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        showToast(context, strId, 0);
    }

    public static void showToast(Context context, int strId, int duration) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(strId),new Integer(duration)},null,changeQuickRedirect,true,1251,new Class[]{Context.class,Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        // getString throws Resources.NotFoundException for an id that does not exist, before any
        // view or toast is built.
        showToast(context, context.getResources().getString(strId),duration);
    }

    public static void showToast(Context context, String text, int duration) {
        if(PatchProxy.proxy(new Object[]{context,text,new Integer(duration)},null,changeQuickRedirect,true,1252,new Class[]{Context.class,String.class,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        View view = LayoutInflater.from(context).inflate(Res.layout.nd_toast_layout, null);
        TextView mTvTip = (TextView) view.findViewById(Res.id.nd_tv_toast_message);
        // A new Toast is created on every call, and nothing here cancels a toast that is still
        // showing.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(17, 0, 0);
        mTvTip.setText(text);
        // The duration is passed straight to Toast.setDuration without any check.
        toast.setDuration(duration);
        toast.show();
    }
}
