/*
 * Runs a bind-phone dialog through the IBindPhoneView interface. It validates the mobile number
 * and SMS code, calls RequestTask's bind99AccountSendSms and bind99AccountVerify by reflection,
 * and updates the view from their callbacks. A successful send starts a 60-second countdown on a
 * one-second Timer, which posts each tick through a Handler to relabel the send button.
 * destroySendTimer stops that countdown. Verify results go to the view's NdlhUi callback with type
 * 4 on success and 0 on failure, and notifyCloseDialog reports -1. The presenter must be built on
 * a thread with a Looper, because new Handler() binds to the current thread's Looper.
 */
package com.lh.ui.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lh.ui.mvp.iview.IBindPhoneView;
import com.lh.ui.net.util.NDInputValidUtil;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdValidUtil;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.r.Res;
import com.lh.ui.utils.ReflectUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NdBindAccountByPhonePresenter {

    private static final String REQUEST_TASK_CLASS_NAME = "com.lh.ndlhapi.request.RequestTask";
    /**
     * In milliseconds; 60000 / 1000 gives the 60 shown when the countdown starts.
     */
    private static final int MAX_SEND_PEROID = 60000;
    public static ChangeQuickRedirect changeQuickRedirect;

    private IBindPhoneView mIBindPhoneView;
    /**
     * mSendTimer holds the running countdown or null. mTotalPeroid holds elapsed milliseconds; it
     * is written on the Timer thread and read in Runnables posted to mHandler.
     */
    private Timer mSendTimer = null;
    private int mTotalPeroid = 0;
    /**
     * Bound to the constructing thread, so the view calls made from timer ticks run on that
     * thread.
     */
    private Handler mHandler = null;
    private boolean isModify = false;

    public NdBindAccountByPhonePresenter(IBindPhoneView iBindPhoneView) {
        this.mIBindPhoneView = iBindPhoneView;
        mHandler = new Handler();
    }

    /**
     * Checks the number before any request: an empty or malformed number shows a toast, marks the
     * field invalid and returns without disabling the button.
     */
    public void sendVeryfyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 724, new Class[0], void.class).isSupported) {
            return;
        }

        // Despite its name, areaCode holds whatever getMobileNo returns, and that same value is
        // validated and sent.
        final String areaCode = mIBindPhoneView.getMobileNo();
        if (TextUtils.isEmpty(areaCode)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_register_hint);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
            return;
        }

        if (NdValidUtil.isMobileNo(areaCode) == false) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_sdk_error_phoneno_invalid);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
            return;
        }

        // The send button stays disabled during the request. It is re-enabled on failure here, or
        // by the end of the countdown on success.
        mIBindPhoneView.setSendBtn(false);
        mIBindPhoneView.showLoading();
        ReflectUtils.callStaticReflectMethod(REQUEST_TASK_CLASS_NAME,
                "bind99AccountSendSms", new Class[]{Context.class, String.class, NdlhAPIHttpUtil.CallBack.class}, mIBindPhoneView.getActivityContext(),
                areaCode, new NdlhAPIHttpUtil.CallBack() {


                    @Override
                    public void onNet(int result, String data) {
                        if (PatchProxy.proxy(new Object[]{result, data}, this, changeQuickRedirect, false, 732,
                                new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }

                        mIBindPhoneView.hideLoading();
                        if (result == 1) {
                            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_send_success);
                            startSendTimer();//开启验证码60秒倒计时
                        } else {
                            // On failure, data is shown directly as the toast text.
                            NdToast.showToast(mIBindPhoneView.getActivityContext(), data);
                            mIBindPhoneView.setSendBtn(true);
                        }
                    }
                });

    }

    /**
     * Shows 60 at once, cancels any earlier timer so repeated sends never run two countdowns, and
     * resets elapsed time. With delay 0 and period 1000, the first tick fires immediately, so the
     * label moves to 59 almost at once.
     */
    private void startSendTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 725, new Class[0], void.class).isSupported) {
            return;
        }

        String text = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, MAX_SEND_PEROID / 1000);
        mIBindPhoneView.setSendBtnText(text);
        destroySendTimer();
        mSendTimer = new Timer();
        mTotalPeroid = 0;
        mSendTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 733, new Class[0], void.class).isSupported) {
                    return;
                }

                // Incremented on the Timer thread before posting; the Runnable reads the field
                // when it runs, which may be after later increments.
                mTotalPeroid = mTotalPeroid + 1000;
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 734, new Class[0],
                                void.class).isSupported) {
                            return;
                        }

                        // Trace: after 60 ticks mTotalPeroid is 60000, so the label briefly shows
                        // 0 before the branch below replaces it with the send-code text.
                        String text = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, (MAX_SEND_PEROID - mTotalPeroid) / 1000);
                        mIBindPhoneView.setSendBtnText(text);
                        if (mTotalPeroid >= MAX_SEND_PEROID) {
                            if (mSendTimer != null) {
                                // Cancelling stops further ticks; mSendTimer stays non-null until
                                // destroySendTimer, and cancelling an already cancelled Timer has
                                // no effect.
                                mSendTimer.cancel();
                            }
                            mIBindPhoneView.setSendBtn(true);
                            mIBindPhoneView.setSendBtnText(mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_verifycode));
                        }
                    }
                });
            }

        }, 0, 1000);

    }

    /**
     * Stops future ticks and drops the timer. Runnables already posted to mHandler may still run
     * and touch the view.
     */
    public void destroySendTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 726, new Class[0], void.class).isSupported) {
            return;
        }

        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }

    /**
     * Checks run in order: number empty, number format, code empty, then code length. The first
     * failing check shows a toast, marks its field invalid and returns before any request.
     */
    public void doConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 727, new Class[0], void.class).isSupported) {
            return;
        }

        final String areaCode = mIBindPhoneView.getMobileNo();
        final String verifyCode = mIBindPhoneView.getVerifyCode();
        if (TextUtils.isEmpty(areaCode)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_register_hint);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
            return;
        }

        if (NdValidUtil.isMobileNo(areaCode) == false) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_sdk_error_phoneno_invalid);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_verifycode_hint);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
            return;
        }

        //验证码6、7位
        if (NdValidUtil.isSmsVerifyCode(verifyCode, 6) == false && NdValidUtil.isSmsVerifyCode(verifyCode, 7) == false) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_ui_phone_verifycode_invalid);
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
            return;
        }

        // Confirm stays disabled during the request and is re-enabled on every response.
        mIBindPhoneView.setConfirmBtn(false);
        mIBindPhoneView.showLoading();

        ReflectUtils.callStaticReflectMethod(REQUEST_TASK_CLASS_NAME,
                "bind99AccountVerify", new Class[]{Context.class, String.class, String.class, NdlhAPIHttpUtil.CallBack.class}, mIBindPhoneView.getActivityContext(),
                areaCode, verifyCode, new NdlhAPIHttpUtil.CallBack() {


                    @Override
                    public void onNet(int result, String data) {
                        if (PatchProxy.proxy(new Object[]{result, data}, this, changeQuickRedirect, false, 735,
                                new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }

                        mIBindPhoneView.hideLoading();
                        mIBindPhoneView.setConfirmBtn(true);

                        JSONObject callbackJson = new JSONObject();

                        // On result 1, data must be JSON. The success report carries the masked
                        // number and the server's "message" field, then the dialog closes. The
                        // return skips the failure report below.
                        if (result == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);

                                callbackJson.put("code", result);
                                callbackJson.put("number", formatPhone(areaCode));
                                callbackJson.put("msg", jsonObject.optString("message"));

                                if (mIBindPhoneView.getNdlhUiCallback() != null) {
                                    mIBindPhoneView.getNdlhUiCallback().callback(4, callbackJson.toString());
                                }
                                mIBindPhoneView.closeDialog();
                                return;
                            } catch (Exception e) {
                                // Unparsable data falls through to the failure report below, which
                                // then carries code 1 and the raw data.
                                NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nduni_bind_phone_number_fail);
                            }
                        } else {
                            // Any non-1 result shows data as the toast and re-enables the send
                            // button so the user can request a new code.
                            NdToast.showToast(mIBindPhoneView.getActivityContext(), data);
                            mIBindPhoneView.setSendBtn(true);
                        }

                        //失败回调
                        if (mIBindPhoneView.getNdlhUiCallback() != null) {
                            try {
                                callbackJson.put("code", result);
                                callbackJson.put("msg", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mIBindPhoneView.getNdlhUiCallback().callback(0, callbackJson.toString());
                        }
                    }
                });
    }

    /**
     * Keeps the characters at indices 0 to 2 and from index 9 on, and stars the rest. For example,
     * "12345678901" becomes "123******01". Input of three characters or fewer is returned
     * unchanged, and null or empty input is returned as is.
     */
    public String formatPhone(String phone) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 728,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String target = "";
        for (int i = 0; i < phone.length(); i++) {
            if (i < 3 || i >= 9) {
                target += phone.charAt(i);
            } else {
                target += "*";
            }
        }
        return target;
    }

    /**
     * Adds one watcher per field, so call it once; each extra call adds duplicate watchers. The
     * watchers only clear error marks, setting a field valid when it becomes empty or valid, and
     * never mark it invalid while typing. Invalid marks come from sendVeryfyCode and doConfirm.
     */
    public void listenerInputChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], void.class).isSupported) {
            return;
        }

        mIBindPhoneView.getEtMobileNo().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 736,
                        new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                    return;
                }

                // An empty field counts as valid, so clearing the text removes the error mark.
                if (s.toString().length() > 0) {
                    if (NdValidUtil.isMobileNo(s.toString())) {
                        NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
                    }
                } else {
                    NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mIBindPhoneView.getEtVerifyCode().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 737,
                        new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                    return;
                }

                if (s.toString().length() > 0) {
                    // Matches doConfirm's rule of 6 or 7 characters, so the mark clears exactly
                    // when confirm would accept the code.
                    if (NdValidUtil.isSmsVerifyCode(s.toString(), 6) || NdValidUtil.isSmsVerifyCode(s.toString(), 7)) {
                        NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
                    }
                } else {
                    NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean isModify() {
        return isModify;
    }

    /**
     * Reports the user closing the dialog to the NdlhUi callback with type -1 and the message text
     * as data; it does nothing when no callback is set.
     */
    public void notifyCloseDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], void.class).isSupported) {
            return;
        }

        if (mIBindPhoneView.getNdlhUiCallback() != null) {
            JSONObject callbackJson = new JSONObject();
            try {
                callbackJson.put("code", -1);
                callbackJson.put("msg", "用户关闭绑定界面");
            } catch (Exception e) {

            }
            mIBindPhoneView.getNdlhUiCallback().callback(-1, "用户关闭绑定界面");
        }
    }
}
