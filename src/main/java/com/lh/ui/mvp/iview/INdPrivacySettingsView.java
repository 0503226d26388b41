package com.lh.ui.mvp.iview;

/**
 * Nd隐私设置信息页接口
 */
public interface INdPrivacySettingsView extends IBaseView {
}
