/*
 * Shows a non-cancelable message box with one confirm button, kept as one instance per context in
 * a static field. The instance factories build a new dialog when the context changes, or else
 * update the message on the existing one. The text reaches the screen through setMsg once initView
 * has found the text view, or from mMsg when initView runs. Pressing confirm closes the dialog and
 * then runs the optional callback, and onStop clears the static instance so the next instance call
 * builds a new dialog.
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

/**
 * 提示框
 */
public class NdAlertDialog extends BaseDialog implements View.OnClickListener {
    String mMsg = "";
    private Button mBtnConfirm;
    private TextView mTvAlertContent;
    private Runnable mConfirmCallback;
    private static NdAlertDialog mInstance;

    public NdAlertDialog(Context context,String msg) {
        super(context);
        this.mMsg = msg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
        // Before initView has run the text view is still null, so only mMsg is stored and initView
        // applies it later.
        if (mTvAlertContent != null) {
            mTvAlertContent.setText(msg);
        }
    }

    public void setConfirmCallback(Runnable runnable) {
        this.mConfirmCallback = runnable;
    }

    public static NdAlertDialog instance(Context context , int resId){
        String msg = context.getString(resId);
        // An instance for another context is replaced. This overload leaves any earlier confirm
        // callback in place.
        if(mInstance == null || mInstance.mContext != context) {
            initSDkRes(context);
            mInstance = new NdAlertDialog(context,msg);
        }else{
            mInstance.setMsg(msg);
        }
        Log.d("TAG","instance->msg="+msg);
        return  mInstance;
    }

    public static NdAlertDialog instance(Context context , String msg, Runnable runnable){
        if(mInstance == null || mInstance.mContext != context) {
            initSDkRes(context);
            mInstance = new NdAlertDialog(context,msg);
        }else{
            mInstance.setMsg(msg);
        }
        // The callback is replaced on every call, so passing null removes a callback set earlier.
        mInstance.setConfirmCallback(runnable);
        Log.d("TAG","instance->msg="+msg);
        return  mInstance;
    }

    public static NdAlertDialog instance(Context context , String msg){
        return instance(context,msg,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThemeRes.layout.nd_alert_dialog);
        setCancelable(false);
    }

    @Override
    public void initView() {
        mTvAlertContent = (TextView) findViewById(Res.id.nd_tv_alert_content);
        mBtnConfirm = (Button) findViewById(Res.id.nd_btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        Log.d("TAG","initView->msg="+mMsg);
        mTvAlertContent.setText(mMsg);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == Res.id.nd_btn_confirm){
            // The dialog is closed before the callback runs, so the callback can open another
            // dialog.
            closeDialog();
            if(mConfirmCallback != null){
                mConfirmCallback.run();
            }
        }
    }

    @Override
    public void onStop() {
        Log.d("BaseDialog","onStop");
        super.onStop();
        mInstance = null;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

}
