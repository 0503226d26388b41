/*
 * Dialog for removing a bound phone number: it shows the stored number in a read-only field, lets
 * the user request and enter a verification code, and leaves the logic to NdUnBindPhonePresenter.
 * Through IUnBindPhoneVerifyView the presenter reads the number and code and drives the send and
 * confirm buttons with the setters. instance() keeps one static dialog per context and overwrites
 * its arguments on each call; closeDialog stops the presenter's send timer and clears that
 * instance. onCreate creates the presenter before bindEvent and initData, which use it and the
 * views found in initView.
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
import com.lh.ui.mvp.iview.IUnBindPhoneVerifyView;
import com.lh.ui.mvp.presenter.NdUnBindPhonePresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class NdUnBindPhoneDialog extends BaseDialog implements IUnBindPhoneVerifyView, View.OnClickListener
{

	/**
	 * Passed to PatchProxy.proxy by every guarded method here.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created in onCreate; bindEvent, onClick and closeDialog use it, so they depend on onCreate
	 * having run.
	 */
	private NdUnBindPhonePresenter mPresenter;

	// 绑定手机对话框
	private Button                     mBtnConfirm;
	private TextView                   mTvDialogTitle;
	private View                       mBtnDialogBack;
	private EditText                   mEtMobileNo;
	private EditText                   mEtVerifyCode;
	private android.widget.Button      mBtnSend;

	private NdlhUiCallback uiCallback;
	/**
	 * Number shown in the disabled mobile field by initData.
	 */
	private String                     mPhone;
	/**
	 * mTips, activityExtra, userActivityStatus and isActivityState are not used by the dialog
	 * itself; onClick passes them to doConfirm.
	 */
	private String                     mTips;
	private String                     activityExtra;
	private int                        userActivityStatus;
	private boolean                    isActivityState;

	/**
	 * Shared across calls to instance(); closeDialog sets it back to null.
	 */
	private static       NdUnBindPhoneDialog mInstance;

	public static NdUnBindPhoneDialog instance(Context context, NdlhUiCallback ndlhUiCallback,String phone, String tips, String activityExtra,
	                                           int userActivityStatus, boolean activityFlag)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, ndlhUiCallback,phone, tips, activityExtra, Integer.valueOf(userActivityStatus), new Byte(activityFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1035, new Class[]{Context.class,NdlhUiCallback.class,String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, NdUnBindPhoneDialog.class);
		if (result.isSupported) {
			return (NdUnBindPhoneDialog) result.result;
		}
		Log.d("BaseDialog", "NdBindPhoneDialog instance->tips=" + tips);
		// An existing instance is reused for the same context, and every argument below overwrites
		// the previous call's values.
		if (mInstance == null || mInstance.mContext != context) {
			// A new dialog is built when none exists or the context differs; the old reference is
			// simply replaced.
			mInstance = new NdUnBindPhoneDialog(context);
		} else {
			mInstance.mContext = context;
		}
		mInstance.uiCallback = ndlhUiCallback;
		mInstance.mPhone = phone;
		mInstance.mTips = tips;
		mInstance.activityExtra = activityExtra;
		mInstance.userActivityStatus = userActivityStatus;
		mInstance.isActivityState = activityFlag;
		return mInstance;
	}

	/**
	 * Leaves all arguments unset; instance() fills them in after construction.
	 */
	public NdUnBindPhoneDialog(Context context)
	{
		super(context);
		// Not cancelable, so back and outside touches don't close it; leaving goes through the
		// title back button and onBack.
		this.setCancelable(false);
	}

	/**
	 * Sets every argument at once but does not touch mInstance, so dialogs made this way are
	 * separate from instance().
	 */
	public NdUnBindPhoneDialog(Context context, NdlhUiCallback ndlhUiCallback,String phone, String tips, String activityExtra,
	                           int userActivityStatus, boolean activityFlag)
	{
		super(context);
		this.uiCallback = ndlhUiCallback;
		this.mPhone = phone;
		this.mTips = tips;
		this.activityExtra = activityExtra;
		this.userActivityStatus = userActivityStatus;
		this.isActivityState = activityFlag;
		this.setCancelable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1036, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		this.setContentView(ThemeRes.layout.nd_bind_phone);
		// Must exist before bindEvent, which calls listenerInputChanged on it.
		mPresenter = new NdUnBindPhonePresenter(this);
		this.bindEvent();
		this.initData();
	}

	@Override
	public void setSensitive()
	{
		// Sets the BaseDialog sensitivity flag unconditionally.
		this.isSensitive = true;
	}

	@Override
	public void initView()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1037, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mEtMobileNo = (EditText) findViewById(Res.id.nd_et_mobile_no);
		// The number comes from mPhone and can't be edited here.
		mEtMobileNo.setEnabled(false);
		mBtnSend = (Button) findViewById(Res.id.nd_btn_send);
		mEtVerifyCode = (EditText) findViewById(Res.id.nd_et_verify_code);
		mBtnConfirm = (Button) findViewById(Res.id.nd_btn_confirm);
		mBtnConfirm.setText(Res.string.nduni_un_bind_title);

		mTvDialogTitle = (TextView) findViewById(Res.id.nd_tv_dialog_title);
		mTvDialogTitle.setText(Res.string.nduni_un_bind_title);
		mBtnDialogBack = (View) findViewById(Res.id.nd_btn_dialog_title_back);

		((TextView) findViewById(Res.id.nd_bind_phone_tips)).setVisibility(View.GONE);
	}

	private void bindEvent()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mBtnSend.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnDialogBack.setOnClickListener(this);
		mPresenter.listenerInputChanged();
	}

	private void initData()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Shows the mPhone value present when onCreate runs.
		mEtMobileNo.setText(mPhone);
	}

	@Override
	public void onClick(View v)
	{
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1040, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		int viewID = v.getId();
		// Dispatches by view id; clicks from any other view are ignored.
		if (viewID == Res.id.nd_btn_send) {
			mPresenter.sendVeryfyCode();
		} else if (viewID == Res.id.nd_btn_confirm) {
			mPresenter.doConfirm(mTips, activityExtra, userActivityStatus, isActivityState);
		} else if (viewID == Res.id.nd_btn_dialog_title_back) {
			this.onBack();
		}
	}

	@Override
	public String getMobileNo()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return mEtMobileNo.getText().toString();
	}

	@Override
	public String getVerifyCode()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return mEtVerifyCode.getText().toString();
	}

	@Override
	public void closeDialog()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1043, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.closeDialog();
		// Stops the presenter's send timer and clears the static instance, so the next instance()
		// call builds a fresh dialog.
		mPresenter.destroySendTimer();
		mInstance = null;
	}

	@Override
	public void onBack()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Going back is handed to DialogManager rather than dismissing this dialog directly.
		DialogManager.back();
	}

	@Override
	public void setConfirmBtn(Boolean enable)
	{
		if (PatchProxy.proxy(new Object[]{enable}, this, changeQuickRedirect, false, 1045, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		mBtnConfirm.setEnabled(enable);
	}

	@Override
	public void setSendBtnText(String text)
	{
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1046, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		mBtnSend.setText(text);
	}

	@Override
	public void setSendBtnStyle(int style)
	{
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(style)}, this, changeQuickRedirect, false, 1047, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Applies a text style resource to the send button, using the dialog's context.
		mBtnSend.setTextAppearance(getContext(), style);
	}

	@Override
	public void setSendBtn(Boolean enable)
	{
		if (PatchProxy.proxy(new Object[]{enable}, this, changeQuickRedirect, false, 1048, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		mBtnSend.setEnabled(enable);
	}

	@Override
	public void setSendBtnBackground(int resId)
	{
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 1049, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		mBtnSend.setBackgroundResource(resId);
	}

	@Override
	public EditText getEtMobileNo()
	{
		// The input fields go to the presenter directly, not just their text.
		return mEtMobileNo;
	}

	@Override
	public EditText getEtVerifyCode()
	{
		return mEtVerifyCode;
	}

	@Override
	public NdlhUiCallback getNdlhUiCallback()
	{
		return uiCallback;
	}



    @Override
    public Dialog getDialog() {
        return this;
    }
}
