/*
 * Hosts the form that binds an account by phone: a mobile number field, a verification code field,
 * a send button and a confirm button, in a non-cancelable dialog kept as one instance per context.
 * NdBindAccountByPhonePresenter, created in onCreate, drives the logic. Clicks are forwarded to
 * it, it reads the inputs through the view getters, and it updates the send and confirm buttons
 * through the setters. Leaving through the title back button or onBack first notifies the
 * presenter and then closes, and closeDialog also stops the presenter's send timer and clears the
 * static instance.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.mvp.iview.IBindPhoneView;
import com.lh.ui.mvp.presenter.NdBindAccountByPhonePresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;

/**
 * 通过手机号绑定账号
 */
public class NdBindAccountByPhoneDialog extends BaseDialog implements IBindPhoneView , View.OnClickListener {

    private static NdBindAccountByPhoneDialog mInstance;
    private NdlhUiCallback uiCallback;
    private EditText mEtMobileNo;
    private EditText mEtVerifyCode;
    private Button mBtnSend;
    private Button mBtnConfirm;
    private TextView mTvDialogTitle;
    private View mBtnDialogBack;
    private NdBindAccountByPhonePresenter mPresenter;

    public static NdBindAccountByPhoneDialog instance(Context mContext, NdlhUiCallback uiCallback) {
        Log.d("BaseDialog", "NdBindPhoneDialog instance");
        // A dialog from another context is replaced. When the context matches, the existing dialog
        // and its views are kept.
        if (null == mInstance || mInstance.mContext != mContext) {
            mInstance = new NdBindAccountByPhoneDialog(mContext);
        }

        mInstance.mContext = mContext;
        // The callback is overwritten on every call, so the latest caller of instance receives the
        // presenter's results.
        mInstance.uiCallback = uiCallback;

        return mInstance;
    }


    public NdBindAccountByPhoneDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThemeRes.layout.nd_bind_phone);

        // The presenter is created before bindEvent, because bindEvent calls listenerInputChanged
        // on it.
        mPresenter = new NdBindAccountByPhonePresenter(this);
        bindEvent();
    }

    @Override
    public void setSensitive(){
        isSensitive =  true;
    }


    @Override
    public void initView() {
        mEtMobileNo = (EditText) findViewById(Res.id.nd_et_mobile_no);
        mBtnSend = (Button) findViewById(Res.id.nd_btn_send);
        mEtVerifyCode = (EditText) findViewById(Res.id.nd_et_verify_code);
        mBtnConfirm = (Button)findViewById(Res.id.nd_btn_confirm);
        mTvDialogTitle = (TextView)findViewById(Res.id.nd_tv_dialog_title);
        mTvDialogTitle.setText(Res.string.nd_bind_account_by_phone_title);
        mBtnDialogBack = (View)findViewById(Res.id.nd_btn_dialog_title_back);
    }

    private void bindEvent(){
        // Dereferences the view fields, so this needs the views to have been found in initView
        // before it runs.
        mBtnSend.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDialogBack.setOnClickListener(this);
        mPresenter.listenerInputChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == Res.id.nd_btn_send) {
            mPresenter.sendVeryfyCode();
        }else if(id == Res.id.nd_btn_confirm) {
            mPresenter.doConfirm();
        }else if(id == Res.id.nd_btn_dialog_title_back) {
            // Notifies the presenter before closing, because closing clears the static instance.
            mPresenter.notifyCloseDialog();
            closeDialog();
        }
    }

    @Override
    public Handler getHanlderCallback() {
        // Returns null, so the presenter gets no Handler from this view.
        return null;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public String getMobileNo() {
        return mEtMobileNo.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return  mEtVerifyCode.getText().toString();
    }

    @Override
    public void closeDialog() {
        super.closeDialog();
        // Stops the send timer so it cannot keep updating the send button of a closed dialog.
        mPresenter.destroySendTimer();
        mInstance = null;
    }

    @Override
    public void onBack() {
        mPresenter.notifyCloseDialog();
        closeDialog();
    }

    @Override
    public void setConfirmBtn(Boolean isClick){
        // Called by the presenter, which enables the confirm button according to the current
        // input.
        mBtnConfirm.setEnabled(isClick);
    }

    @Override
    public void setSendBtnText(String text){
        mBtnSend.setText(text);
    }

    @Override
    public void setSendBtnStyle(int resId){
        mBtnSend.setTextAppearance(getContext(),resId);
    }

    @Override
    public void setSendBtn(Boolean isClick){
        mBtnSend.setEnabled(isClick);
    }

    @Override
    public void setSendBtnBackground(int resId){
        mBtnSend.setBackgroundResource(resId);
    }

    @Override
    public EditText getEtMobileNo() {
        return mEtMobileNo;
    }

    @Override
    public EditText getEtVerifyCode() {
        return mEtVerifyCode;
    }

    @Override
    public NdlhUiCallback getNdlhUiCallback() {
        return uiCallback;
    }

}
