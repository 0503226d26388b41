/*
 * Presenter contract of three no-argument void actions: initSession, loadVerCode, bindNdAccount.
 */
package com.lh.ui.mvp.ipresenter;

public interface INdBindAccountPresenter extends IBasePresenter {

    void initSession();

    void loadVerCode();

    void bindNdAccount();
}
