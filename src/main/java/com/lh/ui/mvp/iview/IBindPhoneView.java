/*
 * Declares the same members as the phone verify view contract, plus getHanlderCallback, which
 * returns an Android Handler; both extend only the base view, not each other.
 */
package com.lh.ui.mvp.iview;

import android.os.Handler;
import android.widget.EditText;

import com.lh.ui.NdlhUiCallback;

public interface IBindPhoneView extends IBaseView {

    void onBack();

    Handler getHanlderCallback();

    NdlhUiCallback getNdlhUiCallback();

    EditText getEtMobileNo();

    EditText getEtVerifyCode();

    String getMobileNo();

    String getVerifyCode();

    void setSendBtn(Boolean enable);

    void setSendBtnText(String content);

    void setSendBtnBackground(int resId);

    void setSendBtnStyle(int styleId);

    void setConfirmBtn(Boolean enable);

}
