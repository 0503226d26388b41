/*
 * Presenter contract that supplies permission entries; openPermissionSetting is what every adapter
 * row button calls.
 */
package com.lh.ui.mvp.ipresenter;

import com.lh.ui.mvp.model.NdPermissionItemEn;

import java.util.List;

public interface INdPermissionSettingsPresenter extends IBasePresenter {

    List<NdPermissionItemEn> loadPermissionList();

    void openPermissionSetting();
}
