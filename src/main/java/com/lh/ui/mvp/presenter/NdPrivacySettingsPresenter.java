/*
 * Lets the privacy settings screen open either the protocol dialog or the permission settings
 * dialog. openPrivacyService shows the protocol dialog through NdlhAPI.ExtraMethod. When the user
 * does not agree, it resets the stored "protocol shown" flag. It then hands the dialog's result
 * bundle to the callback given at construction, after a short delay on the main looper.
 */
package com.lh.ui.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;

import com.lh.cn.NdlhAPI;
import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ui.mvp.ipresenter.INdPrivacySettingsPresenter;
import com.lh.ui.mvp.iview.INdPrivacySettingsView;
import com.lh.ui.mvp.view.NdPermissionSettingsDialog;

import java.util.ArrayList;

public class NdPrivacySettingsPresenter implements INdPrivacySettingsPresenter {
    private INdPrivacySettingsView mView;
    /**
     * May be null; the delayed forward checks for that before calling it.
     */
    private ExtraMethodCallback mProcotolCallback;

    /**
     * 构造器
     *
     * @param view
     */
    public NdPrivacySettingsPresenter(INdPrivacySettingsView view, ExtraMethodCallback procotolCallback) {
        mView = view;
        mProcotolCallback = procotolCallback;
    }

    @Override
    public void openPrivacyService() {
        NdlhAPI.ExtraMethod(mView.getActivityContext(), "OPEN_PROCOTOL_DIALOG", null, new ExtraMethodCallback() {
            @Override
            public void onResult(final Bundle bundle) {
                // A bundle without a "yes" key reads as false, so it is handled as a refusal.
                if (!bundle.getBoolean("yes")) { //不同意，重置sp中的协议显示标记
                    // The argument list is positional: preferences name (package name plus
                    // "_setting"), then key, then value.
                    ArrayList list = new ArrayList();
                    list.add(mView.getActivityContext().getPackageName() + "_setting");
                    list.add("PREF_KEY_HAS_SHOW_PROTOCOL");
                    list.add(false);
                    NdlhAPI.ExtraMethod(mView.getActivityContext(), "SHARE_PREFERENCE_SECURED_PUT", list, null);
                }

                // The result is forwarded 200 ms later on the main looper whether or not the user
                // agreed, and after the preference write has been requested.
                new Handler(mView.getActivityContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mProcotolCallback != null) {
                            mProcotolCallback.onResult(bundle);
                        }
                    }
                }, 200);  // 延迟回调结果

            }
        });
    }

    @Override
    public void openPrivacyPermisson() {
        NdPermissionSettingsDialog.instance(mView.getActivityContext()).show();
    }
}
