/*
 * Base contract that every view interface here extends: context, loading indicator and dialog
 * access.
 */
package com.lh.ui.mvp.iview;

import android.app.Dialog;
import android.content.Context;

public interface IBaseView {
    Context getActivityContext();
    void showLoading();
    void hideLoading();
    void closeDialog();
    Dialog getDialog();
}
