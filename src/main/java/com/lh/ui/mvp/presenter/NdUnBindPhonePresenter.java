/*
 * Drives the unbind-phone verification screen. It requests an SMS code, runs a 60-second resend
 * countdown, validates the input and submits the code. On success it closes open dialogs, notifies
 * the UI callback and opens the bind-phone dialog. All UI reads and updates go through
 * IUnBindPhoneVerifyView. The countdown ticks on a Timer thread and posts each label update
 * through mHandler. destroySendTimer stops the countdown, and listenerInputChanged attaches
 * validity watchers to the two input fields.
 */
package com.lh.ui.mvp.presenter;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.lh.ui.mvp.iview.IUnBindPhoneVerifyView;
import com.lh.ui.mvp.model.NdBindPhoneBO;
import com.lh.ui.mvp.view.DialogManager;
import com.lh.ui.mvp.view.NdBindPhoneDialog;
import com.lh.ui.net.util.NDInputValidUtil;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdValidUtil;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.r.Res;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机Presenter
 */
public class NdUnBindPhonePresenter {
    /**
     * 最长发送时间
     */
    private final static int MAX_SEND_PEROID = 60 * 1000;

    private IUnBindPhoneVerifyView mIBindPhoneView;

    /**
     * 发送验证码时的Timer
     */
    private Timer mSendTimer = null;

    /**
     * 已经经历的时间
     */
    private int mTotalPeroid = 0;

    /**
     * 用于运行到主线程
     */
    private Handler mHandler = null;
    private boolean isModify = false;

    public NdUnBindPhonePresenter(IUnBindPhoneVerifyView bindPhoneView) {
        mIBindPhoneView = bindPhoneView;
        // The Handler binds to the looper of the constructing thread, so the presenter must be
        // created on the main thread for the posted UI updates to run there.
        mHandler = new Handler();
    }

    /**
     * @名称: sendVeryfyCode
     * @描述: 发送验证码
     */
    public void sendVeryfyCode() {
        // Disabling the send button first blocks repeat requests. It is re-enabled on a failed or
        // unparseable response; on success it stays disabled until the countdown ends.
        mIBindPhoneView.setSendBtn(false);
        mIBindPhoneView.showLoading();
        // 调用发送验证码接口
        NdBindPhoneBO.sendUnBindSmsCode(new NdlhAPIHttpUtil.CallBack() {
            @Override
            public void onNet(int userData, String data) {
                Log.d("BindPhonePresenter", "userData=" + userData + ",data=" + data);

                mIBindPhoneView.hideLoading();

                try {
                    JSONObject jsonObj = new JSONObject(data);

                    int code = jsonObj.optInt("code", -1); // 接口返回是否成功
                    String msg = jsonObj.optString("msg", ""); // 接口返回提示信息
                    // A missing code reads as -1 and counts as failure; only 1 starts the
                    // countdown.
                    if (code == 1) { // 发送成功
                        NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_send_success);
                        startSendTimer();
                    } else {
                        NdToast.showToast(mIBindPhoneView.getActivityContext(), msg);
                        mIBindPhoneView.setSendBtn(true);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON only re-enables the button, without a toast.
                    e.printStackTrace();
                    mIBindPhoneView.setSendBtn(true);
                }

            }
        });
    }

    /**
     * @名称: startSendTimer
     * @描述: 启动倒计时定时器
     */
    private void startSendTimer() {
        // The label shows 60 before the first tick, which replaces it with 59.
        String btnText = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, 60);
        mIBindPhoneView.setSendBtnText(btnText);
        // The local sendTimer lets the posted runnable cancel the timer that scheduled it, even if
        // mSendTimer has since been replaced or cleared.
        final Timer sendTimer = new Timer();
        mSendTimer = sendTimer;
        // The elapsed count restarts from zero on each successful send.
        mTotalPeroid = 0;
        // 开启定时任务
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This counter is incremented on the Timer thread, and its value is handed to the
                // runnable posted to the main thread.
                mTotalPeroid += 1000;
                final int totalPeroid = mTotalPeroid;

                // 到主线程刷新界面
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String btnText = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, (MAX_SEND_PEROID - totalPeroid) / 1000);
                        mIBindPhoneView.setSendBtnText(btnText);

                        // 时间到了，取消定时器
                        if (totalPeroid >= MAX_SEND_PEROID) {
                            sendTimer.cancel();

                            mIBindPhoneView.setSendBtn(true);
                            mIBindPhoneView.setSendBtnText(mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_verifycode));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * @名称: destroySendTimer
     * @描述: 销毁定时器
     */
    public void destroySendTimer() {
        // Clearing the field makes repeat calls do nothing. The button state is not touched, so a
        // countdown stopped early leaves the send button disabled.
        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }

    /**
     * @名称: doConfirm
     * @描述: 确认解绑
     */
    public void doConfirm(final String tips, final String activityExtra, final int userActivityStatus, final boolean isActivityState) {
        // Checks run in order: phone present, code present, then code format. The first failure
        // shows a toast, marks that field invalid and returns before any request is made.
        String phoneNo = mIBindPhoneView.getMobileNo();
        String verifyCode = mIBindPhoneView.getVerifyCode();

        // 手机号码为空
        if (TextUtils.isEmpty(phoneNo)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_register_hint);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
            return;
        }

        // 验证码为空
        if (TextUtils.isEmpty(verifyCode)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_verifycode_hint);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
            return;
        }


        // 验证码6、7位数字
        if (!(NdValidUtil.isSmsVerifyCode(verifyCode, 6) || NdValidUtil.isSmsVerifyCode(verifyCode, 7))) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_ui_phone_verifycode_invalid);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
            return;
        }

        // The confirm button is disabled during the request and re-enabled as soon as any response
        // arrives, before it is parsed.
        mIBindPhoneView.setConfirmBtn(false);
        mIBindPhoneView.showLoading();
        // Only the verification code is submitted. The phone number is checked for emptiness only
        // and is not sent from here.
        NdBindPhoneBO.submitUnBindPhone(verifyCode, new NdlhAPIHttpUtil.CallBack() {
            @Override
            public void onNet(int userData, String data) {
                Log.d("BindPhonePresenter", "userData=" + userData + ",data=" + data);

                mIBindPhoneView.hideLoading();
                mIBindPhoneView.setConfirmBtn(true);
                try {
                    JSONObject jsonObj = new JSONObject(data);

                    int code = jsonObj.optInt("code", -1); // 接口返回是否成功
                    String msg = jsonObj.optString("msg", ""); // 接口返回提示信息

                    if (code == 1) {
                        //关闭所有的弹框
                        DialogManager.clear();
                        // The UI callback receives 3 with the raw response text. This happens
                        // after dialogs are cleared and before the bind-phone dialog opens with
                        // the arguments doConfirm received.
                        if (mIBindPhoneView.getNdlhUiCallback() != null) {
                            mIBindPhoneView.getNdlhUiCallback().callback(3, data);
                        }

                        NdBindPhoneDialog.instance(mIBindPhoneView.getActivityContext(), null, mIBindPhoneView.getNdlhUiCallback(),
                                tips, activityExtra, userActivityStatus, isActivityState).show();

                    } else {
                        NdToast.showToast(mIBindPhoneView.getActivityContext(), msg);
                    }
                } catch (JSONException e) {
                    // An unparseable reply shows a generic unbind-failed toast, while a parseable
                    // failure shows the server's msg.
                    NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nduni_un_bind_faild);
                }

            }
        });


    }


    /**
     * @param phone
     * @名称: formatPhone
     * @描述: 格式化手机号
     */
    public String formatPhone(String phone) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(phone))
            return phone;

        String formatPhone = "";
        // Characters at positions 3 to 8 become '*'. For example, 13812345678 becomes 138******78,
        // and a six-character input such as 123456 becomes 123***.
        for (int i = 0; i < phone.length(); i++) {
            if (i >= 3 && i < 9)
                formatPhone += "*";
            else
                formatPhone += phone.charAt(i);
        }

        return formatPhone;
    }

    /**
     * @名称: listenerInputChanged
     * @描述: 监听编辑框的输入变化
     */
    public void listenerInputChanged() {
        // Each call adds another pair of watchers. While typing, the watchers only mark a field
        // valid, when it is empty or becomes valid; a field is marked invalid only by doConfirm.
        mIBindPhoneView.getEtMobileNo().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // A non-empty number that fails isMobileNo leaves the field's current mark
                // unchanged.
                if (s.toString().length() > 0) {
                    if (NdValidUtil.isMobileNo(s.toString()))
                        NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
                } else {
                    NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        mIBindPhoneView.getEtVerifyCode().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                if (s.toString().length() > 0) {
                    // 验证码6、7位数字
                    if (NdValidUtil.isSmsVerifyCode(s.toString(), 6) || NdValidUtil.isSmsVerifyCode(s.toString(), 7)) {
                        NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
                    }
                } else {
                    NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    public boolean isModify() {
        return isModify;
    }
}
