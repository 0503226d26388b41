/*
 * Drives the phone-binding verification screen. It asks NdBindPhoneBO to send an SMS code, then
 * runs a 60-second countdown on the send button. It also checks the entered code and submits it
 * with the phone number, and watches both input fields to clear their error marking. Every server
 * reply arrives as JSON text whose "code" field is 1 on success. The countdown timer is shared by
 * startSendTimer and destroySendTimer, so the owner should call destroySendTimer when the screen
 * goes away to stop the background ticks.
 */
package com.lh.ui.mvp.presenter;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.lh.ui.mvp.iview.IBindPhoneVerifyView;
import com.lh.ui.mvp.model.NdBindPhoneBO;
import com.lh.ui.mvp.view.DialogManager;
import com.lh.ui.net.util.NDInputValidUtil;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdValidUtil;
import com.lh.ui.r.Res;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍：绑定手机的Presenter
 */
public class NdBindPhoneVerifyPresenter {

    /**
     * Countdown length in milliseconds; each tick takes one second off it, so the label runs from
     * 60 down to 0.
     */
    private static final int MAX_SEND_PEROID = 60 * 1000;

    private IBindPhoneVerifyView mIBindPhoneView;
    /**
     * Background timer for the countdown; null before the first successful send and after
     * destroySendTimer.
     */
    private Timer mSendTimer = null;
    /**
     * Milliseconds elapsed in the current countdown, advanced on the timer thread and read by the
     * runnables posted to mHandler.
     */
    private int mTotalPeroid = 0;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the
     * presenter, letting the timer thread update the button there.
     */
    private Handler mHandler = null;
    private boolean isModify = false;

    public NdBindPhoneVerifyPresenter(IBindPhoneVerifyView IBindPhoneView) {
        this.mIBindPhoneView = IBindPhoneView;
        this.mHandler = new Handler();
    }

    /**
     * 发送验证码
     */
    public void sendVeryfyCode() {
        // The button is disabled before the request so it cannot be tapped again; only a failed
        // send or the end of the countdown enables it again.
        mIBindPhoneView.setSendBtn(false);
        mIBindPhoneView.showLoading();
        NdBindPhoneBO.sendVerifySmsCode((resultCode, data) -> {
            Log.d("BindPhonePresenter", "userData=" + resultCode + ",data=" + data);
            mIBindPhoneView.hideLoading();
            try {
                JSONObject objHttpResult = new JSONObject(data);
                // A missing "code" becomes -1 and takes the failure branch, where a missing "msg"
                // shows an empty toast.
                int errCode = objHttpResult.optInt("code", -1);
                String msg = objHttpResult.optString("msg", "");

                if (errCode == 1) {
                    NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_send_success);
                    // On success the button stays disabled, and the countdown is what enables it
                    // again.
                    startSendTimer();
                } else {
                    NdToast.showToast(mIBindPhoneView.getActivityContext(), msg);
                    mIBindPhoneView.setSendBtn(true);
                }
            } catch (JSONException e) {
                // Unparseable reply text shows no toast but still enables the button so the user
                // can retry.
                e.printStackTrace();
                mIBindPhoneView.setSendBtn(true);
            }
        });
    }

    /**
     * 开始定时器
     */
    private void startSendTimer() {
        // The full 60 seconds is shown at once, before the first tick fires.
        String strTime = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, MAX_SEND_PEROID / 1000);
        mIBindPhoneView.setSendBtnText(strTime);
        mSendTimer = new Timer();

        // Reset so a later countdown starts from zero again.
        mTotalPeroid = 0;

        // Delay 0 and period 1000: the first tick runs at once and sets 1000, so the label goes 60
        // then 59; the 60th tick brings the total to 60000, shows 0, cancels the timer and
        // restores the button.
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTotalPeroid = mTotalPeroid + 1000;

                // Timer tasks run on a background thread, so every view change is posted through
                // mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String strTime = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, ((MAX_SEND_PEROID - mTotalPeroid) / 1000));
                        mIBindPhoneView.setSendBtnText(strTime);

                        if (mTotalPeroid >= MAX_SEND_PEROID) {
                            mSendTimer.cancel();
                            mIBindPhoneView.setSendBtn(true);
                            mIBindPhoneView.setSendBtnText(mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_verifycode));
                        }
                    }

                });
            }
        }, 0, 1000);
    }

    /**
     * 注销定时器
     */
    public void destroySendTimer() {
        // The null check lets this be called when no countdown was started, or a second time;
        // clearing the field marks the timer as gone.
        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }

    /**
     * 处理点击确认事件
     */
    public void doConfirm(String strPhoneNo) {
        // An empty code shows the hint, marks the field invalid and sends no request.
        String strSmsCode = mIBindPhoneView.getVerifyCode();
        if (TextUtils.isEmpty(strSmsCode)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_verifycode_hint);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
            return;
        }

        //6位或7位数字验证码
        if (!NdValidUtil.isSmsVerifyCode(strSmsCode, 6) && !NdValidUtil.isSmsVerifyCode(strSmsCode, 7)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_ui_phone_verifycode_invalid);
            // The field stays marked invalid until the watcher from listenerInputChanged sees a
            // valid code or an empty field.
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
            return;
        }

        // Confirm is disabled only while the request runs; each reply re-enables it before the
        // result is parsed.
        mIBindPhoneView.setConfirmBtn(false);
        mIBindPhoneView.showLoading();
        // The phone number is passed on as given; it is not checked here.
        NdBindPhoneBO.submitVerifyPhone(strSmsCode, strPhoneNo, (resultCode, data) -> {
            mIBindPhoneView.hideLoading();
            mIBindPhoneView.setConfirmBtn(true);

            try {
                JSONObject objHttpResult = new JSONObject(data);
                int errCode = objHttpResult.optInt("code", -1);
                String msg = objHttpResult.optString("msg", "");

                if (errCode == 1) {
                    // On success the dialogs are cleared first, then the UI callback gets type 2
                    // and the raw reply text.
                    DialogManager.clear();

                    // callback
                    if (mIBindPhoneView.getNdlhUiCallback() != null) {
                        mIBindPhoneView.getNdlhUiCallback().callback(2, data);
                    }
                } else {
                    NdToast.showToast(mIBindPhoneView.getActivityContext(), msg);
                }
            } catch (JSONException e) {
                // Reply text that is not JSON shows a generic verification failure message.
                NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nduni_verify_phone_number_fail);
            }
        });
    }

    /**
     * 格式化手机号
     */
    public String formatPhone(String strPhone) {
        String strRet = "";

        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(strPhone)) {
            return strPhone;
        }

        // Characters at positions 3 to 8 become asterisks: "13812345678" gives "138******78", and
        // "12345" gives "123**".
        for (int i = 0; i < strPhone.length(); i++) {
            if (i >= 3 && i < 9) {
                strRet = strRet + "*";
            } else {
                strRet = strRet + strPhone.charAt(i);
            }
        }

        return strRet;
    }

    /**
     * 监听EditText输入变化
     */
    public void listenerInputChanged() {
        // Both watchers only ever switch a field back to valid, when its text becomes valid or is
        // cleared. Text that is still invalid keeps whatever marking it already had.
        mIBindPhoneView.getEtMobileNo().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // 检测如果输入有效，则重置border
                    // 注意此处的判断逻辑
                    if (NdValidUtil.isMobileNo(s.toString())) {
                        NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
                    }
                } else {
                    // 重置border
                    NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The code counts as valid at length 6 or 7, matching the check in doConfirm.
        mIBindPhoneView.getEtVerifyCode().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // 检测如果输入有效，则重置border
                    // 注意此处的判断逻辑
                    if (NdValidUtil.isSmsVerifyCode(s.toString(), 6)
                            || NdValidUtil.isSmsVerifyCode(s.toString(), 7)) {
                        NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
                    }
                } else {
                    // 重置border
                    NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public boolean isModify() {
        return isModify;
    }
}
