/*
 * View contract adding a UI callback getter and a back action to the base.
 */
package com.lh.ui.mvp.iview;

import com.lh.ui.NdlhUiCallback;

public interface IBindPhoneInfoView extends IBaseView {

    NdlhUiCallback getNdlhUiCallback();

    void onBack();
}
