/*
 * Form view contract with getters for account, password, confirmation, name, ID number and code
 * text, an error setter for each of these fields, and verification code display fed raw bytes.
 */
package com.lh.ui.mvp.iview;

import android.view.View;

public interface INdBindAccountView extends IBaseView {
    View getFormLayout();

    String getAccount();

    String getPassword();

    String getConfirmPassword();

    String getName();

    String getIdCardNo();

    String getVerCode();

    void setEtAccountError();

    void setEtPasswordError();

    void setEtConfirmPwdError();

    void setEtNameError();

    void setEtIdNoError();

    void setEtVerCodeError();

    void showVerCode();

    void setVerCode(byte[] bs);

    void refreshVerCode();
}
