/*
 * Asks the user to verify a phone number with a code: the number field is filled from the caller
 * and locked, a send button requests a code and a confirm button submits it, both through
 * NdBindPhoneVerifyPresenter. instance keeps one dialog per context, reassigns all arguments on
 * each call and, if the views already exist, refreshes them at once. onCreate inflates the layout,
 * creates the presenter, wires listeners and fills the fields. The getters and button setters
 * expose input and button state through IBindPhoneVerifyView. closeDialog stops the presenter's
 * send timer and drops the shared instance, so the next call starts over.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.mvp.iview.IBindPhoneVerifyView;
import com.lh.ui.mvp.presenter.NdBindPhoneVerifyPresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 * 绑定手机VIEW
 */
public class NdBindPhoneVerifyDialog extends BaseDialog implements IBindPhoneVerifyView
        , View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by closeDialog, so a closed dialog is never handed out again by instance.
     */
    private static NdBindPhoneVerifyDialog mInstance;

    private Button mBtnSend;
    private EditText mEtVerifyCode;
    /**
     * Assigned in initView and null until then; instance uses a non-null value as the sign that
     * the views exist.
     */
    private EditText mEtMobileNo;
    private Button mBtnConfirm;
    private TextView mTvDialogTitle;
    private View mBtnDialogBack;
    private View rewardLayout;
    private TextView rewardTips;
    private NdBindPhoneVerifyPresenter mPresenter;
    private NdlhUiCallback uiCallback;
    private String mPhone;
    private String mTips;
    private String activityExtra;
    private int userActivityStatus;
    /**
     * When true, confirm sends activityExtra to the presenter; otherwise it sends an empty string.
     */
    private boolean isActivityState;
    public static NdBindPhoneVerifyDialog instance(Context context, NdlhUiCallback callback, String phone
            , String tips, String activityExtra, int userActivityStatus, boolean isActivityState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, callback, phone, tips, activityExtra, new Integer(userActivityStatus), new Byte(isActivityState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 941, new Class[]{Context.class, NdlhUiCallback.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, NdBindPhoneVerifyDialog.class);
        if (result.isSupported) {
            return (NdBindPhoneVerifyDialog) result.result;
        }
        Log.d("BaseDialog", "NdBindPhoneDialog instance->tips=" + tips);
        // Identity check on the context: any other context object gets a freshly built dialog.
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new NdBindPhoneVerifyDialog(context);
        } else {
            mInstance.mContext = context;
        }
        // Every argument is reassigned on each call, and a reused dialog that is already created
        // shows them again, so values from an earlier call never leak into it.
        mInstance.uiCallback = callback;
        mInstance.mPhone = phone;
        mInstance.mTips = tips;
        mInstance.activityExtra = activityExtra;
        mInstance.userActivityStatus = userActivityStatus;
        mInstance.isActivityState = isActivityState;
        // For a dialog whose views already exist, this re-runs initView and initData so the new
        // phone, tips and reward visibility show at once; a fresh dialog gets them from onCreate
        // instead.
        if (mInstance.mEtMobileNo != null) {
            mInstance.initView();
            mInstance.initData();
        }
        return mInstance;
    }

    /**
     * Leaves the argument fields unset; instance fills them right after construction.
     */
    public NdBindPhoneVerifyDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public NdBindPhoneVerifyDialog(Context context, NdlhUiCallback callback, String phone
            , String tips, String activityExtra, int userActivityStatus, boolean isActivityState) {
        super(context);
        uiCallback = callback;
        mPhone = phone;
        mTips = tips;
        this.activityExtra = activityExtra;
        this.userActivityStatus = userActivityStatus;
        this.isActivityState = isActivityState;
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 942, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ThemeRes.layout.nd_bind_phone);
        // Created before bindEvent because bindEvent calls listenerInputChanged on it.
        mPresenter = new NdBindPhoneVerifyPresenter(this);
        // bindEvent and initData dereference views assigned only in initView, so initView has to
        // have run before they are reached.
        bindEvent();
        initData();
    }

    @Override
    public void setSensitive() {
        isSensitive = true;
    }

    /***
     * 初始化View部件
     ***/
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mEtMobileNo = (EditText) findViewById(Res.id.nd_et_mobile_no);
        // Disabled so the number passed by the caller cannot be edited; getMobileNo still reads it
        // from this field.
        mEtMobileNo.setEnabled(false);
        mBtnSend = (Button) findViewById(Res.id.nd_btn_send);
        mEtVerifyCode = (EditText) findViewById(Res.id.nd_et_verify_code);

        mBtnConfirm = (Button) findViewById(Res.id.nd_btn_confirm);
        mBtnConfirm.setText(Res.string.nduni_verify);

        mTvDialogTitle = (TextView) findViewById(Res.id.nd_tv_dialog_title);
        mTvDialogTitle.setText(Res.string.nduni_verify_title);

        mBtnDialogBack = findViewById(Res.id.nd_btn_dialog_title_back);

        TextView tipsview = (TextView) findViewById(Res.id.nd_bind_phone_tips);
        // The tips view in this layout is always hidden; the caller's tips appear in rewardTips
        // instead.
        tipsview.setVisibility(View.GONE);

        rewardLayout = findViewById(Res.id.nd_reward_layout);
        // Example: userActivityStatus 1 hides the reward area, while 0 or any other value shows
        // it. The value is read only here, so a change takes effect when initView runs again.
        if (userActivityStatus == 1) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
        }
        rewardTips = (TextView) findViewById(Res.id.nd_reward_tips);
    }


    private void bindEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBtnSend.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDialogBack.setOnClickListener(this);
        mPresenter.listenerInputChanged();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both views must already exist; a null mPhone or mTips just leaves the field empty, as
        // TextView.setText treats null as empty text.
        mEtMobileNo.setText(mPhone);
        rewardTips.setText(mTips);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 946, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewID = v.getId();
        if (viewID == Res.id.nd_btn_send) {
            mPresenter.sendVeryfyCode();
        } else if (viewID == Res.id.nd_btn_confirm) {
            // Example: with isActivityState true and activityExtra "abc", doConfirm receives
            // "abc"; with false it receives "" whatever activityExtra holds.
            if (isActivityState) {
                mPresenter.doConfirm(activityExtra);
            } else {
                mPresenter.doConfirm("");
            }
        } else if (viewID == Res.id.nd_btn_dialog_title_back) {
            onBack();
        }
    }

    @Override
    public String getMobileNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Returns the field's current text, which initData set from mPhone; the field is
            // disabled, so only code changes it.
            return mEtMobileNo.getText().toString();
        }
    }

    @Override
    public String getVerifyCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return mEtVerifyCode.getText().toString();
        }
    }

    @Override
    public void closeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.closeDialog();
        // Relies on onCreate having created mPresenter. The timer is stopped after the dialog
        // closes, and mInstance is cleared so instance builds a new dialog next time.
        mPresenter.destroySendTimer();
        mInstance = null;
    }

    @Override
    public void onBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Leaves navigation to DialogManager; unlike the info dialog, it does not notify
        // uiCallback here.
        DialogManager.back();
    }

    @Override
    public void setConfirmBtn(Boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 951, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null Boolean cannot be unboxed for setEnabled and throws NullPointerException; the
        // same holds for setSendBtn.
        mBtnConfirm.setEnabled(enabled);
    }

    @Override
    public void setSendBtnText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 952, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBtnSend.setText(text);
    }

    @Override
    public void setSendBtnStyle(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 953, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // style is a text appearance resource id, applied with the dialog's context.
        mBtnSend.setTextAppearance(getContext(), style);
    }

    @Override
    public void setSendBtn(Boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 954, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mBtnSend.setEnabled(enabled);
    }

    @Override
    public void setSendBtnBackground(int rsc) {
        if (PatchProxy.proxy(new Object[]{new Integer(rsc)}, this, changeQuickRedirect, false, 955, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // rsc is a drawable resource id that replaces the button's background.
        mBtnSend.setBackgroundResource(rsc);
    }

    @Override
    public EditText getEtMobileNo() {
        // Null until initView has run.
        return mEtMobileNo;
    }

    @Override
    public EditText getEtVerifyCode() {
        return mEtVerifyCode;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public NdlhUiCallback getNdlhUiCallback() {
        return uiCallback;
    }

}
