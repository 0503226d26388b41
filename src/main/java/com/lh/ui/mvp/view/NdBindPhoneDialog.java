/*
 * Shows a non-cancelable dialog for binding a mobile number with a verification code. The view
 * exposes its inputs, buttons, handler and callback to a presenter, which sends the code, runs the
 * send timer and confirms. instance() keeps one static dialog per context and overwrites its
 * settings on every call. initData then reapplies the tip and reward display. closeDialog stops
 * the presenter's timer and clears the static dialog.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.mvp.iview.IBindPhoneView;
import com.lh.ui.mvp.presenter.NdBindPhonePresenter;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;

public class NdBindPhoneDialog extends BaseDialog
        implements IBindPhoneView, View.OnClickListener{

    /**
     * Reused while the context stays the same; cleared in closeDialog.
     */
    private static NdBindPhoneDialog mInstance;

    private EditText mEtMobileNo;
    private EditText mEtVerifyCode;
    private Button mBtnSend;
    private Button mBtnConfirm;

    private TextView mTvDialogTitle;
    private View mBtnDialogBack;

    private TextView mTvTips;
    private String mTips;
    private NdBindPhonePresenter mPresenter;

    private Handler mHandlerCallback;
    private NdlhUiCallback uiCallback;
	/**
	 * auto bind phone reward activity
	 */
	private String activityExtra;
	/**
	 * Only the value 1 is tested. It hides the reward layout, and any other value shows it.
	 */
	private int userActivityStatus;
	/**
	 * Controls whether doConfirm gets activityExtra or null, regardless of whether activityExtra
	 * is empty.
	 */
	private boolean isActivityState;
    private View rewardLayout;
    private TextView rewardTv;

    public static NdBindPhoneDialog instance(Context mContext, 
                NdlhUiCallback uiCallback) {

        // Passes null tips and a null extra, so initData takes the plain-tips branch with null
        // text. The four-argument overload passes "" and lands in the same branch.
        return instance(mContext, null, uiCallback, null, null, 0, false);
    }

    public static NdBindPhoneDialog instance(Context mContext, Handler mHandlerCallback,
                                             NdlhUiCallback uiCallback, String tips) {

        return instance(mContext, mHandlerCallback, 
                uiCallback, tips, "", 0, false);
    }
    public static NdBindPhoneDialog instance(Context mContext, Handler mHandlerCallback,
                                             NdlhUiCallback uiCallback, String tips,
    		String activityExtra,int userActivityStatus,boolean isActivityState) {
        Log.d("BaseDialog", "NdBindPhoneDialog instance" + "->tips=" + tips);
        // The context is compared by identity. The fields below are written even on a reused
        // dialog, so each call replaces the previous handler, callback, tips and activity
        // settings.
        if (mInstance == null || mInstance.mContext != mContext) {
            mInstance = new NdBindPhoneDialog(mContext);
        }
        mInstance.mContext = mContext;
        mInstance.mHandlerCallback = mHandlerCallback;
        mInstance.uiCallback = uiCallback;
        mInstance.mTips = tips;
        mInstance.activityExtra = activityExtra;
        mInstance.userActivityStatus = userActivityStatus;
        mInstance.isActivityState = isActivityState;
        // On a dialog that is already shown, this refreshes the tip display at once. On a new one
        // the views are still null, so the null checks skip them, and onCreate calls initData
        // again after the layout is set.
        mInstance.initData();
        return mInstance;
    }

    public NdBindPhoneDialog(Context context) {
        super(context);
        // Because the dialog is not cancelable, it is closed through the title back button or
        // onBack, and both notify the presenter first.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ThemeRes.layout.nd_bind_phone);
        // The presenter must exist before bindEvent, which calls listenerInputChanged on it.
        // bindEvent also needs initView to have assigned the buttons.
        mPresenter = new NdBindPhonePresenter(this);
        bindEvent();
        initData();
    }

    @Override
    public void setSensitive() {
        isSensitive = true;
    }

    @Override
    public void initView() {
        mEtMobileNo = (EditText)findViewById(Res.id.nd_et_mobile_no);
        mBtnSend = (Button)findViewById(Res.id.nd_btn_send);
        mEtVerifyCode = (EditText)findViewById(Res.id.nd_et_verify_code);
        mBtnConfirm = (Button)findViewById(Res.id.nd_btn_confirm);
        mTvDialogTitle = (TextView)findViewById(Res.id.nd_tv_dialog_title);
        mTvDialogTitle.setText(Res.string.nd_bind_phone_title);
        mBtnDialogBack = findViewById(Res.id.nd_btn_dialog_title_back);
        mTvTips = (TextView)findViewById(Res.id.nd_bind_phone_tips);
        
        rewardLayout = findViewById(Res.id.nd_reward_layout);
        rewardTv = (TextView)findViewById(Res.id.nd_reward_tips);
    }

    private void bindEvent() {
        mBtnSend.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDialogBack.setOnClickListener(this);

        mPresenter.listenerInputChanged();
    }

    private void initData() {
    	// Example: with extra "x" and status 1, both the tip text and the reward layout are
    	// hidden. With status 0, the reward layout shows mTips in rewardTv.
    	if(!TextUtils.isEmpty(activityExtra)) {
    		if(mTvTips != null) {
    			mTvTips.setVisibility(View.GONE);
    		}
    		
    		if(rewardLayout != null) {
    			if(userActivityStatus == 1) {
        			rewardLayout.setVisibility(View.GONE);
        		}else {
        			rewardLayout.setVisibility(View.VISIBLE);
        		}
    		}
    		
    		if(rewardTv != null) {
    			rewardTv.setText(mTips);
    		}
    	}else {
    		// A null or empty extra hides the reward layout and puts mTips in the plain tip view
    		// instead.
    		if(rewardLayout != null) {
    			rewardLayout.setVisibility(View.GONE);
    		}
    		if(mTvTips != null) {
    			mTvTips.setVisibility(View.VISIBLE);
    		}
    		if(mTvTips != null) {
    			mTvTips.setText(mTips);
    		}
    	}
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Res.id.nd_btn_send) {
            mPresenter.sendVeryfyCode();
        } else if (id == Res.id.nd_btn_confirm) {
        	if(isActivityState) {
        		mPresenter.doConfirm(activityExtra);
        	}else {
        		mPresenter.doConfirm(null);
        	}
        } else if (id == Res.id.nd_btn_dialog_title_back) {
            // The presenter is notified before the dialog closes, the same order onBack uses.
            mPresenter.notifyCloseDialog();
            closeDialog();
        }
    }

    @Override
    public String getMobileNo() {
        return mEtMobileNo.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString();
    }

    @Override
    public void closeDialog() {
        super.closeDialog();
        // Runs after the base close. Clearing the static dialog makes the next instance() call
        // build a new one.
        mPresenter.destroySendTimer();
        mInstance = null;
    }



    @Override
    public void onBack() {
        mPresenter.notifyCloseDialog();
        closeDialog();
    }

    @Override
    public void setConfirmBtn(Boolean isEnable) {
        mBtnConfirm.setEnabled(isEnable);
    }

    @Override
    public void setSendBtnText(String key) {
        mBtnSend.setText(key);
    }
    
    @Override
    public void setSendBtnStyle(int styleId) {
        // The two-argument setTextAppearance form takes the dialog's context and applies the style
        // resource to the send button text.
        mBtnSend.setTextAppearance(getContext(), styleId);
    }
    
    @Override
    public void setSendBtn(Boolean isEnable) {
        mBtnSend.setEnabled(isEnable);
    }

    @Override
    public void setSendBtnBackground(int styleId) {
        mBtnSend.setBackgroundResource(styleId);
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
    public Dialog getDialog() {
        return this;
    }


    @Override
    public Handler getHanlderCallback() {
        // Returns the handler from the last instance() call, which is null after the two-argument
        // overload.
        return mHandlerCallback;
    }
    
    @Override
    public NdlhUiCallback getNdlhUiCallback() {
        return uiCallback;
    }

}
