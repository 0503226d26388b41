/*
 * Declares the same members as the bind-phone verify view contract, yet is a separate type not
 * related to it by inheritance.
 */
package com.lh.ui.mvp.iview;

import android.widget.EditText;

import com.lh.ui.NdlhUiCallback;

public interface IUnBindPhoneVerifyView extends IBaseView {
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
