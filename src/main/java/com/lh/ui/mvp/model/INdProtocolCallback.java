/*
 * Callback pair for a protocol prompt: accept, or decline and exit.
 */
package com.lh.ui.mvp.model;

public interface INdProtocolCallback {

    /**
     * 接受协议回调
     */
    public void yes();

    /**
     * 不同意并退出
     */
    public void no();
}
