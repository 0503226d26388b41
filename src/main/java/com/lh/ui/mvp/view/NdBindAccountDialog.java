/*
 * Shows a single shared dialog that collects account, password, confirmation, name, ID number and
 * a verification code, and hands the work to a presenter. instance() keeps one static dialog per
 * context, and onStop clears it. onCreate builds the presenter with this view and the callback,
 * then starts its session. The presenter reads the inputs through the getters and flags bad fields
 * through the setEt*Error methods. The verification-code area switches between the image, a
 * failure text and a progress bar through refreshVerCode and setVerCode.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lh.ui.BindAccountCallback;
import com.lh.ui.mvp.ipresenter.INdBindAccountPresenter;
import com.lh.ui.mvp.iview.INdBindAccountView;
import com.lh.ui.mvp.presenter.NdBindAccountPresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.lh.ui.utils.ViewUtils;

/**
 * Bind Nd Account UI
 */
public class NdBindAccountDialog extends BaseDialog implements INdBindAccountView {
    /**
     * The one shared dialog. instance() reuses it for the same context, and onStop sets it back to
     * null, so the next call builds a fresh dialog.
     */
    private static NdBindAccountDialog mInstance;
    /**
     * Assigned only in onCreate, so onClick needs the dialog to have been created first.
     */
    private INdBindAccountPresenter mPresenter;
    private BindAccountCallback mCallback;

    public static void closeInstance() {
        if (mInstance != null) {
            mInstance.closeDialog();
        }
    }

    /**
     * Contexts are compared by identity, not equals. When a reused dialog is returned, the
     * callback argument is not applied, because mCallback is set only in the constructor.
     */
    public static NdBindAccountDialog instance(Context context, 
                                               BindAccountCallback callback) {
        if (mInstance != null) {
            if (mInstance.getActivityContext() == context) {
                return mInstance;
            } else {
                // A dialog tied to a different context is closed before it is replaced, so two
                // dialogs never share the static slot.
                mInstance.closeDialog();
            }
        }

        mInstance = new NdBindAccountDialog(context, callback);
        return mInstance;
    }

    private NdBindAccountDialog(Context context,
                                BindAccountCallback callback) {
        super(context);
        // Held until onCreate passes it to the presenter.
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThemeRes.layout.nd_my_layout_bind_account_dialog);

        // The presenter gets this dialog as its view, so its calls come back through the getters
        // and setters below. initSession runs right after it is built.
        mPresenter = new NdBindAccountPresenter(this, mCallback);
        mPresenter.initSession();
    }

    @Override
    public void initView() {
        // Fills every widget field that the getters, error setters and verification-code methods
        // use. These fields stay null until this method runs.
        mFormLayout = (LinearLayout)findViewById(Res.id.nd_my_lly_bind_account_user_message_form);
        mEtAccount = (EditText)findViewById(Res.id.nd_my_et_bind_account_input_account);
        mEtPassword = (EditText)findViewById(Res.id.nd_my_et_bind_account_input_password);
        mEtConfirmPassword = (EditText)findViewById(Res.id.nd_my_et_bind_account_input_confirm_password);
        mEtName = (EditText)findViewById(Res.id.nd_my_et_bind_account_input_name);
        mEtIdno = (EditText)findViewById(Res.id.nd_my_et_bind_account_input_id_no);
        mEtVerCode = (EditText)findViewById(Res.id.nd_my_et_bind_account_input_verify_code);
        mIvVerifyCode = (ImageView)findViewById(Res.id.nd_my_iv_bind_account_verify_code);
        mTvVerCodeFailed = (TextView)findViewById(Res.id.nd_my_tv_bind_account_verify_code_failed);
        mPbVerCodeRefreshind = (ProgressBar)findViewById(Res.id.nd_my_pb_bind_account_verify_code_refreshing);
        bindClickEvent();
    }

    private void bindClickEvent() {
        // The action button and both verification-code views use this dialog as their listener,
        // and onClick tells them apart by view id.
        findViewById(Res.id.nd_my_btn_bind_account_action).setOnClickListener(this);
        mTvVerCodeFailed.setOnClickListener(this);
        mIvVerifyCode.setOnClickListener(this);
        
        // All six inputs get the same ViewUtils change listener.
        ViewUtils.setInputChangeListener(mEtAccount);
        ViewUtils.setInputChangeListener(mEtPassword);
        ViewUtils.setInputChangeListener(mEtConfirmPassword);
        ViewUtils.setInputChangeListener(mEtName);
        ViewUtils.setInputChangeListener(mEtIdno);
        ViewUtils.setInputChangeListener(mEtVerCode);
    }

    @Override
    public void onStop() {
        // Once the dialog is stopped, instance() can no longer return it and closeInstance() can
        // no longer close it.
        mInstance = null;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the code image or the failure text both reload the code, so a failed load can be
        // tried again.
        if (id == Res.id.nd_my_btn_bind_account_action) {
            mPresenter.bindNdAccount();
        } else if ((id == Res.id.nd_my_iv_bind_account_verify_code) ||
                    (id == Res.id.nd_my_tv_bind_account_verify_code_failed)) {
            mPresenter.loadVerCode();
        }
    }

    @Override
    public String getAccount() {
        return mEtAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return mEtConfirmPassword.getText().toString();
    }

    @Override
    public String getName() {
        return mEtName.getText().toString();
    }

    @Override
    public String getIdCardNo() {
        return mEtIdno.getText().toString();
    }

    @Override
    public String getVerCode() {
        return mEtVerCode.getText().toString();
    }

    @Override
    public View getFormLayout() {
        return mFormLayout;
    }

    @Override
    public void setEtAccountError() {
        // Each error setter marks only its own field invalid and only passes false; nothing in
        // this class sets a field valid again.
        ViewUtils.setInputValid(mEtAccount, false);
    }

    @Override
    public void setEtPasswordError() {
        ViewUtils.setInputValid(mEtPassword, false);
    }

    @Override
    public void setEtConfirmPwdError() {
        ViewUtils.setInputValid(mEtConfirmPassword, false);
    }

    @Override
    public void setEtNameError() {
        ViewUtils.setInputValid(mEtName, false);
    }

    @Override
    public void setEtIdNoError() {
        ViewUtils.setInputValid(mEtIdno, false);
    }

    @Override
    public void setEtVerCodeError() {
        ViewUtils.setInputValid(mEtVerCode, false);
    }

    @Override
    public void showVerCode() {
        // The row is looked up on each call and only ever made visible here.
        View v = findViewById(Res.id.nd_my_lly_bind_account_verify_code);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVerCode(byte[] data) {
        // Null data and bytes that BitmapFactory cannot decode both leave bitmap null and take the
        // failure branch. For example, an empty array shows the failure text.
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        if (bitmap != null) {
            // After setVerCode or refreshVerCode, exactly one of the image, the failure text and
            // the progress bar is visible.
            mIvVerifyCode.setImageBitmap(bitmap);
            mIvVerifyCode.setVisibility(View.VISIBLE);
            mTvVerCodeFailed.setVisibility(View.GONE);
            mPbVerCodeRefreshind.setVisibility(View.GONE);
        } else {
            mIvVerifyCode.setVisibility(View.GONE);
            mTvVerCodeFailed.setVisibility(View.VISIBLE);
            mPbVerCodeRefreshind.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshVerCode() {
        // Clears the typed code and shows only the progress bar until setVerCode reports the new
        // image.
        mEtVerCode.setText("");
        mIvVerifyCode.setVisibility(View.GONE);
        mTvVerCodeFailed.setVisibility(View.GONE);
        mPbVerCodeRefreshind.setVisibility(View.VISIBLE);
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    private EditText mEtAccount;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private EditText mEtName;
    private EditText mEtIdno;
    private EditText mEtVerCode;
    private LinearLayout mFormLayout;

    private ImageView mIvVerifyCode;
    private TextView mTvVerCodeFailed;
    private ProgressBar mPbVerCodeRefreshind;
}
