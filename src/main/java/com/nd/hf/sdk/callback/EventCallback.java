/*
 * Receives each event forwarded by EventDispatcher as four strings.
 */
package com.nd.hf.sdk.callback;

public interface EventCallback {

    void onEvent(String event, String desc, String from, String to);
}
