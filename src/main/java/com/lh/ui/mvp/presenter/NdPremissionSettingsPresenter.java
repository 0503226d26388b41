/*
 * Backs the permission settings screen: it loads the permission list for display and opens this
 * app's system details page, where the user can change permissions.
 */
package com.lh.ui.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lh.ui.mvp.ipresenter.INdPermissionSettingsPresenter;
import com.lh.ui.mvp.iview.INdPermissionSettingsView;
import com.lh.ui.mvp.model.NdPermissionItemEn;
import com.lh.ui.mvp.model.NdPermissionSettingBO;

import java.util.List;

public class NdPremissionSettingsPresenter implements INdPermissionSettingsPresenter {
    /**
     * Public so the activity's onActivityResult can tell the return from the settings page.
     */
    public static final int OPEN_APP_SETTING_REQUEST_CODE = 999;
    private INdPermissionSettingsView mView;

    public NdPremissionSettingsPresenter(INdPermissionSettingsView view) {
        mView = view;
    }

    @Override
    public List<NdPermissionItemEn> loadPermissionList() {
        return NdPermissionSettingBO.getList(mView.getActivityContext());
    }

    @Override
    public void openPermissionSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's package name picks its own details page.
            intent.setData(Uri.fromParts("package", mView.getActivityContext().getPackageName(), null));
            ((Activity) mView.getActivityContext()).startActivityForResult(intent, OPEN_APP_SETTING_REQUEST_CODE);
        } catch (Exception e) {
            // The cast needs an Activity context; a failed cast or a missing settings screen is
            // only logged here.
            e.printStackTrace();
        }
    }
}
