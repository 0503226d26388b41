/*
 * Presenter contract whose single loadPage call takes four strings: ids and post data.
 */
package com.lh.ui.mvp.ipresenter;

public interface INdBindXGAccountPresenter extends IBasePresenter {

    void loadPage(String clientId, String tokenId, String sessionId, String postData);
}
