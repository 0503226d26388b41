/*
 * Presenter contract with two no-argument void actions, openPrivacyService and
 * openPrivacyPermisson.
 */
package com.lh.ui.mvp.ipresenter;

public interface INdPrivacySettingsPresenter extends IBasePresenter {
    void openPrivacyService();
    void openPrivacyPermisson();
}
