/*
 * Presenter contract that returns link entries, accepts protocol data text, opens a titled URL and
 * handles yes or no choices.
 */
package com.lh.ui.mvp.ipresenter;

import com.lh.ui.mvp.model.NdProtocolLinkEn;

import java.util.List;

public interface INdProtocolPresenter extends IBasePresenter {

    List<NdProtocolLinkEn> getLinks();

    void bindProcotolData(String protocolData);

    void openLink(String title, String url);

    void onYes();
    void onNo();
}
