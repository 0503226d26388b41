/*
 * View contract exposing the mobile number and code fields both as EditText and as text, setters
 * for the send button's state, text, background and style, and confirm, back and callback access.
 */
package com.lh.ui.mvp.iview;

import android.widget.EditText;

import com.lh.ui.NdlhUiCallback;

public interface IBindPhoneVerifyView extends IBaseView {
    EditText getEtMobileNo();

    EditText getEtVerifyCode();

    void setSendBtn(Boolean enable);

    void setSendBtnText(String content);

    void setSendBtnBackground(int resId);

    void setSendBtnStyle(int styleId);

    void setConfirmBtn(Boolean enable);

    String getMobileNo();

    String getVerifyCode();

    void onBack();

    NdlhUiCallback getNdlhUiCallback();
}
