/*
 * View contract adding one call that displays protocol data given as a string.
 */
package com.lh.ui.mvp.iview;

public interface INdProtocolView extends IBaseView {
    void showProtocolData(String data);
}
