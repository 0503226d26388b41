/*
 * Runs a phone-binding dialog. It checks the phone number and SMS code read from the view, sends
 * them through NdBindPhoneBO, and reports the results to the view and to the caller's callbacks.
 * sendVeryfyCode keeps the send button disabled and, on a reply with code 1, starts a one-second
 * Timer countdown that turns the button back on after 60 seconds; destroySendTimer stops that
 * countdown. doConfirm submits the phone, code and action; on success it passes a masked number to
 * the handler callback with 111 and the raw reply to the UI callback with 4, while
 * notifyCloseDialog reports 112 and -1 instead. Each call to listenerInputChanged adds another
 * pair of text listeners.
 */
package com.lh.ui.mvp.presenter;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lh.ui.NdlhUi;
import com.lh.ui.mvp.iview.IBindPhoneView;
import com.lh.ui.mvp.model.NdBindPhoneBO;
import com.lh.ui.net.util.NDInputValidUtil;
import com.lh.ui.net.util.NdToast;
import com.lh.ui.net.util.NdValidUtil;
import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NdBindPhonePresenter {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Countdown length in milliseconds. The timer ticks every 1000 ms, so the countdown takes 60
   * ticks.
   */
  private static final int MAX_SEND_PEROID = 1000 * 60;
  private Timer mSendTimer = null;
  /**
   * Milliseconds elapsed since the current countdown started. It is reset on each start and
   * advanced only on the Timer thread.
   */
  private int mTotalPeroid = 0;
  private IBindPhoneView mIBindPhoneView;
  /**
   * Handler() binds to the Looper of the thread that runs the constructor, so posted Runnables run
   * on that thread. The view updates in the countdown depend on this being the UI thread.
   */
  private Handler mHandler = null;
  private boolean isModify = false;

  public NdBindPhonePresenter(IBindPhoneView view) {
    mIBindPhoneView = view;
    mHandler = new Handler();
  }

  /**
   * 发送手机绑定验证码
   */
  public void sendVeryfyCode() {
    // When PatchProxy reports the call as supported, the method returns here and its own body is
    // skipped.
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 755, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    String phone = mIBindPhoneView.getMobileNo();
    // With an empty number, the user gets a toast, the field is marked invalid and no request is
    // sent.
    if(TextUtils.isEmpty(phone)) {
      NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_register_hint);
      NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
      return;
    }

    // 验证手机格式
    if(!NdValidUtil.isMobileNo(phone)) {
      NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_sdk_error_phoneno_invalid);
      NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
      return;
    }

    // The button is disabled before the request goes out. It is turned back on only by a failed
    // reply or a parse error; after a success it stays off until the countdown ends.
    mIBindPhoneView.setSendBtn(false);
    mIBindPhoneView.showLoading();
    NdBindPhoneBO.sendBindSmsCode(phone, new NdlhAPIHttpUtil.CallBack() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNet(int code, String ret) {
        if (PatchProxy.proxy(new Object[]{code, ret}, this, changeQuickRedirect, false, 763, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
          return;
        }
        mIBindPhoneView.hideLoading();
        try {
          JSONObject data = new JSONObject(ret);
          // A reply without "code" yields -1 and takes the failure branch, which shows the
          // server's msg.
          int resultCode = data.optInt("code", -1);
          String msg = data.optString("msg", "");
          if (resultCode == 1) {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_send_success);
            //开始
            startSendTimer();
          } else {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), msg);
            mIBindPhoneView.setSendBtn(true);
          }
        } catch (JSONException e) {
          // If the reply is not valid JSON, the button is re-enabled without any toast.
          e.printStackTrace();
          mIBindPhoneView.setSendBtn(true);
        }
      }
    });
  }

  private void startSendTimer() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 756, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    // Sets the label to 60 seconds before the first tick replaces it.
    String leftTime = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, MAX_SEND_PEROID / 1000);
    mIBindPhoneView.setSendBtnText(leftTime);
    mSendTimer = new Timer();
    mTotalPeroid = 0;
    // With a delay of 0 and a period of 1000, the first tick runs at once. Tick 1 sets the total
    // to 1000 and shows 59; tick 60, about 59 seconds later, reaches 60000 and shows 0.
    mSendTimer.schedule(new TimerTask() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 764, new Class[]{}, Void.TYPE).isSupported) {
          return;
        }
        // Updated on the Timer thread; the posted Runnable reads its own copy. Text views must only
        // be touched through mHandler.
        mTotalPeroid += 1000;
        // The Runnable gets a final snapshot, so it shows this tick's value even if the field
        // changes before it runs.
        final int peroid = mTotalPeroid;
        if (peroid >= MAX_SEND_PEROID) {
          // TimerTask.cancel stops further runs of this task. The Timer itself is cancelled later
          // on the Handler's thread.
          cancel();
        }
        mHandler.post(new Runnable() {

          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 765, new Class[]{}, Void.TYPE).isSupported) {
              return;
            }
            String leftTime = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_timer, (MAX_SEND_PEROID - peroid) / 1000);
            mIBindPhoneView.setSendBtnText(leftTime);
            // On the last tick the 0 label is replaced at once by the send text and the button is
            // enabled again.
            if (peroid >= MAX_SEND_PEROID) {
              if (mSendTimer != null) {
                mSendTimer.cancel();
              }
              mIBindPhoneView.setSendBtn(true);
              leftTime = mIBindPhoneView.getActivityContext().getString(Res.string.nd_send_verifycode);
              mIBindPhoneView.setSendBtnText(leftTime);
            }
          }
        });
      }
    }, 0, 1000);
  }

  public void destroySendTimer() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 757, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    // Does nothing when no timer exists. Clearing the field makes repeat calls harmless no-ops.
    if(mSendTimer != null){
      mSendTimer.cancel();
      mSendTimer = null;
    }
  }

  /**
   * 处理提交手机绑定请求
   *
   * @param action 随绑定请求一起提交的操作类型
   */
  public void doConfirm(final String action) {
    if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 758, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // The checks run in order: empty phone, phone format, empty code, code format. The first
    // failure shows a toast, marks its field and stops.
    final String phone = mIBindPhoneView.getMobileNo();
    final String authCode = mIBindPhoneView.getVerifyCode();
    if(TextUtils.isEmpty(phone)) {
      NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_register_hint);
      NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
      return;
    }

    // 验证手机格式
    if(!NdValidUtil.isMobileNo(phone)) {
      NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_sdk_error_phoneno_invalid);
      NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), false);
      return;
    }

    // 验证验证码
    if(TextUtils.isEmpty(authCode)) {
      NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_phone_verifycode_hint);
      NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
      return;
    }

    // 验证验证码格式 手机验证码长度有两种（6或7位）
    if(!NdValidUtil.isSmsVerifyCode(authCode, 6) && !NdValidUtil.isSmsVerifyCode(authCode, 7)) {
      NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nd_ui_phone_verifycode_invalid);
      NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), false);
      return;
    }

    // The confirm button is re-enabled as soon as any reply arrives, whether it succeeded or
    // failed.
    mIBindPhoneView.setConfirmBtn(false);
    mIBindPhoneView.showLoading();
    NdBindPhoneBO.submitBindPhone(phone,authCode, action, new NdlhAPIHttpUtil.CallBack() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNet(int code, String ret) {
        if (PatchProxy.proxy(new Object[]{code, ret}, this, changeQuickRedirect, false, 766, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
          return;
        }
        mIBindPhoneView.hideLoading();
        mIBindPhoneView.setConfirmBtn(true);
        JSONObject result = new JSONObject();
        try {
          JSONObject data = new JSONObject(ret);
          int resultCode = data.optInt("code", -1);
          String msg = data.optString("msg", "");
          // A reply without bindDate is reported as "0".
          String bindDate = data.optString("bindDate", "0");
          if (resultCode == 1) {
            // On success the dialog closes, and the handler callback gets JSON with string values
            // such as {"code":"1","isbind":"1","number":"138******78","bindDate":...}.
            mIBindPhoneView.closeDialog();
            result.put("code", "1");
            result.put("isbind", "1");
            result.put("number", formatPhone(phone));
            result.put("bindDate", bindDate);
            if (mIBindPhoneView.getHanlderCallback() != null) {
              NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nduni_bind_phone_number_success);
              // The toast and the 111 event fire only when a handler callback exists. The UI
              // callback is checked on its own and receives the raw reply.
              NdlhUi.onExtraData(mIBindPhoneView.getHanlderCallback(), 111, result.toString());
            }
            if (mIBindPhoneView.getNdlhUiCallback() != null) {
              mIBindPhoneView.getNdlhUiCallback().callback(4, ret);
            }
          } else {
            NdToast.showToast(mIBindPhoneView.getActivityContext(), msg);
          }
        } catch (JSONException e) {
          // A reply that fails to parse gets a generic failure toast instead of the server's msg.
          NdToast.showToast(mIBindPhoneView.getActivityContext(), Res.string.nduni_bind_phone_number_fail);
        }

      }
    });
  }

  /**
   * 隐藏手机号部分：第4到第9位替换为 *
   *
   * @param phone 真实号码
   */
  public String formatPhone(String phone) {
    // When the proxy is supported, its result is returned in place of the masked number.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 759, new Class[]{String.class}, String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }

    // Null or empty input is returned unchanged.
    if (TextUtils.isEmpty(phone)) {
      return phone;
    }
    String formatPhone = "";
    // Characters at indices 3 to 8 become "*". For example, "13812345678" becomes "138******78",
    // and a shorter input such as "12345" becomes "123**".
    for (int i = 0; i < phone.length(); i++) {
      if (i >= 3 && i < 9) {
        formatPhone += "*";
      } else {
        formatPhone += phone.charAt(i);
      }
    }
    return formatPhone;
  }

  /**
   * 监听输入框输入
   */
  public void listenerInputChanged() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 760, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    mIBindPhoneView.getEtMobileNo().addTextChangedListener(new TextWatcher() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 767, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
          return;
        }
        // These listeners only clear the invalid mark, either when the text becomes a valid number
        // or when the field is emptied. Only sendVeryfyCode and doConfirm set the mark.
        if (s.toString().length() > 0) {
          if (NdValidUtil.isMobileNo(s.toString())) {
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
          }
        } else {
          NDInputValidUtil.setInputValid(mIBindPhoneView.getEtMobileNo(), true);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    mIBindPhoneView.getEtVerifyCode().addTextChangedListener(new TextWatcher() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 768, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
          return;
        }
        if (s.toString().length() > 0) {
          // Uses the same 6-or-7-digit rule as doConfirm, so the mark clears as soon as the code
          // would pass submission.
          if (NdValidUtil.isSmsVerifyCode(s.toString(), 6) || NdValidUtil.isSmsVerifyCode(s.toString(), 7)) {
            NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
          }
        } else {
          NDInputValidUtil.setInputValid(mIBindPhoneView.getEtVerifyCode(), true);
        }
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
   * 关闭弹窗时，将手机绑定取消状态回调给调用方
   */
  public void notifyCloseDialog() {
    // Reports cancellation: 112 with an empty payload to the handler callback and -1 to the UI
    // callback, each only if it is set.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 761, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mIBindPhoneView.getHanlderCallback()!= null) {
      NdlhUi.onExtraData(mIBindPhoneView.getHanlderCallback(), 112, "");
    }
    if (mIBindPhoneView.getNdlhUiCallback() != null) {
      mIBindPhoneView.getNdlhUiCallback().callback(-1, "");
    }
  }
}
