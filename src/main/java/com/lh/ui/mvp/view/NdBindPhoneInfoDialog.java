/*
 * Shows the phone number already bound to the account and offers two choices: the "no" button
 * hands the stored arguments to the presenter's doVerify, and the "yes" button hands them to
 * doChangePhone. A static instance method keeps one dialog per context and rewrites its phone,
 * tips, activity values and callback on every call. onCreate inflates the layout, builds the
 * presenter on this view, then wires the buttons; the fields it wires are assigned only by
 * initView. The title back button reports a cancel to the callback before closing. Most methods
 * first offer their call to PatchProxy through changeQuickRedirect and skip their own body when it
 * reports isSupported.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.mvp.iview.IBindPhoneInfoView;
import com.lh.ui.mvp.presenter.NdBindPhoneInfoPresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 * 已绑定手机信息
 */
public class NdBindPhoneInfoDialog extends BaseDialog implements IBindPhoneInfoView
        , View.OnClickListener {
    /**
     * Read by each PatchProxy.proxy call; when a call reports isSupported, that method returns the
     * proxy's result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * closeDialog in this class does not clear this, so the dialog outlives a close and is reused
     * by the next call with the same context.
     */
    private static NdBindPhoneInfoDialog mInstance;

    /**
     * Returns one shared dialog: later calls with the same context reuse it and only swap the
     * arguments, while a call with another context gets a new dialog.
     */
    public static NdBindPhoneInfoDialog instance(Context context, String phone, int userActivityStatus, boolean isActivityState, String tips, String activityExtra, NdlhUiCallback callback) {
        // The boolean goes to the proxy as a Byte of 1 or 0 and the int is boxed, matching the
        // primitive types listed in the Class array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phone, new Integer(userActivityStatus), new Byte(isActivityState ? (byte) 1 : (byte) 0), tips, activityExtra, callback}, null, changeQuickRedirect, true, 934, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, String.class, NdlhUiCallback.class}, NdBindPhoneInfoDialog.class);
        if (result.isSupported) {
            return (NdBindPhoneInfoDialog) result.result;
        }
        Log.d("BaseDialog", "NdBindPhoneDialog instance->tips=" + tips);
        // A new dialog is built only when none exists or the stored one holds a different context
        // object; contexts are compared by identity, not equals.
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new NdBindPhoneInfoDialog(context);
        } else {
            // A reused dialog already belongs to the caller's context.
            mInstance.mContext = context;
        }
        // These assignments run for new and reused dialogs alike, so the latest call's values are
        // what onClick later forwards to the presenter.
        mInstance.mPhone = phone;
        mInstance.mTips = tips;
        mInstance.activityExtra = activityExtra;
        mInstance.uiCallback = callback;
        mInstance.userActivityStatus = userActivityStatus;
        mInstance.isActivityState = isActivityState;
        return mInstance;
    }

    /**
     * Created in onCreate and null before it, so the click handlers depend on onCreate having run.
     */
    private NdBindPhoneInfoPresenter mPresenter;
    private TextView mPhoneTv;
    private TextView mTvDialogTitle;
    private View mBtnDialogBack;
    private NdlhUiCallback uiCallback;
    private String mPhone;
    private String mTips;
    private String activityExtra;
    private int userActivityStatus;
    private boolean isActivityState;

    /**
     * Used by instance, which assigns every argument field right after construction. Not
     * cancelable, so the back key does not dismiss it and the title back button is the way out.
     */
    public NdBindPhoneInfoDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * Sets every argument directly, for callers that do not go through the shared instance.
     */
    public NdBindPhoneInfoDialog(Context context, String phone, int userActivityStatus, boolean isActivityState, String tips, String activityExtra, NdlhUiCallback callback) {
        super(context);
        mPhone = phone;
        mTips = tips;
        this.activityExtra = activityExtra;
        uiCallback = callback;
        this.userActivityStatus = userActivityStatus;
        this.isActivityState = isActivityState;
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 935, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before bindEvent looks up its views; bindEvent also dereferences
        // mBtnDialogBack, which only initView assigns, so initView has to have run by then.
        setContentView(ThemeRes.layout.nd_bind_phone_info);
        mPresenter = new NdBindPhoneInfoPresenter(this);
        bindEvent();
        initData();
    }



    /***
     * 初始化View部件
     ***/
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBtnDialogBack = findViewById(Res.id.nd_btn_dialog_title_back);
        mTvDialogTitle = (TextView) findViewById(Res.id.nd_tv_dialog_title);
        mTvDialogTitle.setText(Res.string.nd_bind_phone_title);
        mPhoneTv = (TextView) findViewById(Res.id.nd_et_mobile_no);
        // The number is written once, when the views are found; nothing in this class pushes later
        // changes of mPhone to this TextView.
        mPhoneTv.setText(mPhone);
    }

    private void bindEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBtnDialogBack.setOnClickListener(this);
        findViewById(Res.id.nd_ui_tv_confirm_no).setOnClickListener(this);
        findViewById(Res.id.nd_ui_tv_confirm_yes).setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 938, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewID = v.getId();
        // Only these three ids are handled; clicks on any other view do nothing.
        if (viewID == Res.id.nd_btn_dialog_title_back) {
            onBack();
        } else if (viewID == Res.id.nd_ui_tv_confirm_no) {
            // Despite the id, the "no" button starts verification of the bound number, while "yes"
            // starts changing it; both pass the same five stored values.
            mPresenter.doVerify(mPhone, mTips, userActivityStatus, isActivityState, activityExtra);
        } else if (viewID == Res.id.nd_ui_tv_confirm_yes) {
            mPresenter.doChangePhone(mPhone, mTips, userActivityStatus, isActivityState, activityExtra);
        }
    }

    @Override
    public void onBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The callback is optional; when present it receives code -1 with message "cancel" before
        // the dialog closes.
        if (uiCallback != null) {
            uiCallback.callback(-1, "cancel");
        }
        closeDialog();
    }

    @Override
    public void closeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only delegates; unlike the verify dialog, it leaves mInstance set.
        super.closeDialog();
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    /**
     * Lets holders of the view interface, such as the presenter built with this dialog, reach the
     * caller's callback.
     */
    @Override
    public NdlhUiCallback getNdlhUiCallback() {
        return uiCallback;
    }
}
