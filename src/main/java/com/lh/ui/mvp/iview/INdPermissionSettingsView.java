/*
 * View contract adding a data-changed notification and an onResume hook.
 */
package com.lh.ui.mvp.iview;

public interface INdPermissionSettingsView extends IBaseView {
    void notifyDataChanged();
    void onResume();
}
