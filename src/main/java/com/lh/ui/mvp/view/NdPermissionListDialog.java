/*
 * Shows a non-cancelable dialog with a permission message and one confirm button, kept as a static
 * instance per context. Each instance overload reuses the current dialog when its context is the
 * same object as the one passed, and updates its message. Otherwise it builds a new dialog. A
 * confirm click runs the optional callback and then closes the dialog, and onStop clears both the
 * callback and the shared instance so later calls start fresh.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 *<pre>
 * 功能描述：权限列表pop弹窗
 *</pre>
 */

public class NdPermissionListDialog extends BaseDialog implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvAlertContent;//内容
    private Button mBtnConfirm;//确认按钮
    /**
     * Message to show; kept here because mTvAlertContent stays null until initView assigns it.
     */
    String mMsg = "";
    /**
     * Run on confirm before closing; when null, confirm only closes.
     */
    private Runnable mConfirmCallback; //确认回调

    /**
     * Shared dialog, replaced when instance gets a different context and cleared in onStop.
     */
    private static NdPermissionListDialog mInstance;

    public NdPermissionListDialog(Context context,String msg) {
        super(context);
        mMsg = msg;
    }
    
    /**
     * Stores the message and, if the views are already bound, updates the visible text at once;
     * otherwise initView applies the stored value.
     */
    public void setMsg(String msg){
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 974, new Class[]{String.class}, Void.TYPE).isSupported) {
            mMsg = msg;
            if(mTvAlertContent !=null){
                mTvAlertContent.setText(msg);
            }
        }
    }

    public void setConfirmCallback(Runnable userClick) {
        this.mConfirmCallback = userClick;

    }

    public static NdPermissionListDialog instance(Context context,int msg) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(msg)}, null, changeQuickRedirect, true, 975, new Class[]{Context.class, Integer.TYPE}, NdPermissionListDialog.class);
        if (result.isSupported) {
            return (NdPermissionListDialog) result.result;
        } else {
            // msg is a string resource id, resolved with the given context.
            String message = context.getString(msg);
            // Context is compared by reference, so a different activity object gets a new dialog.
            // This overload never touches the confirm callback, so a reused dialog keeps any
            // callback set earlier.
            if (mInstance == null || mInstance.mContext != context) {
                mInstance = new NdPermissionListDialog(context,message);
            }else {
                mInstance.setMsg(message);
            }
            Log.d("TAG", "instance->msg=" + message);
            return mInstance;
        }
    }

    public static NdPermissionListDialog instance(Context context,String msg,Runnable confirmCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg, confirmCallback}, null, changeQuickRedirect, true, 976, new Class[]{Context.class, String.class, Runnable.class}, NdPermissionListDialog.class);
        if (result.isSupported) {
            return (NdPermissionListDialog) result.result;
        } else {
            if (mInstance == null || mInstance.mContext != context) {
                mInstance = new NdPermissionListDialog(context,msg);
            }else {
                mInstance.setMsg(msg);
            }
            // The callback is set on every call, so passing null removes a callback left by an
            // earlier call.
            mInstance.setConfirmCallback(confirmCallback);
            Log.d("TAG", "instance->msg=" + msg);
            return mInstance;
        }
    }

    public static NdPermissionListDialog instance(Context context,String msg) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 977, new Class[]{Context.class, String.class}, NdPermissionListDialog.class);
        if (result.isSupported) {
            return (NdPermissionListDialog) result.result;
        } else {
            // Delegates with a null callback, so this overload also clears any earlier confirm
            // callback on a reused dialog.
            return instance(context,msg,null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 978, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(ThemeRes.layout.nduni_permission_list_dialog);
            // Back presses and outside taps do not dismiss it, leaving the confirm button as the
            // user's way out.
            setCancelable(false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTvAlertContent = (TextView) findViewById(Res.id.nd_tv_confirm_content);
        mBtnConfirm = (Button) findViewById(Res.id.nd_btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        Log.d("TAG", "initView->msg=" + mMsg);
        // Applies the message stored by the constructor or by setMsg before the views existed.
        mTvAlertContent.setText(mMsg);

    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 980, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v.getId() == Res.id.nd_btn_confirm) {
                if (mConfirmCallback != null) {
                    // The callback runs before closeDialog, while the dialog is still open.
                    mConfirmCallback.run();
                }
                closeDialog();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("BaseDialog", "onStop");
        super.onStop();
        // Dropping the callback and the instance means a later instance call builds a new dialog
        // and a stale callback cannot fire.
        mConfirmCallback = null;
        mInstance = null;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }
}
