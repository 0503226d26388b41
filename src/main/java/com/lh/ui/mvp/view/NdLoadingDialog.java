/*
 * Shows a loading dialog as a lazily created shared instance. instance builds it once, first
 * calling initSDkRes with the given context, and returns that same object until onStop clears the
 * static reference. showLoading shows the window before notifying BaseDialog, and hideLoading
 * notifies BaseDialog before dismissing.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdLoadingDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared dialog; null until the first instance call and again after each onStop.
     */
    private static NdLoadingDialog mInstance;

    public NdLoadingDialog(Context mContext) {
        super(mContext);
        setCancelable(true);
    }

    public static NdLoadingDialog instance(Context context) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 966, new Class[]{Context.class}, NdLoadingDialog.class);
        if (result.isSupported) {
            return (NdLoadingDialog) result.result;
        } else {
            // The context is used only when no instance exists; a live instance is returned
            // unchanged even for a different context.
            if (mInstance == null) {
                initSDkRes(context);
                mInstance = new NdLoadingDialog(context);
            }
            return mInstance;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set only when no patch handled the call.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 967, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(Res.layout.nd_loading_layout);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("BaseDialog", "onStop");
        super.onStop();
        // Clearing the reference here lets the next instance call build a fresh dialog with the
        // caller's current context.
        mInstance = null;
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        show();
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.hideLoading();
        dismiss();
    }

    @Override
    public Dialog getDialog() {
        return this;
    }
}
