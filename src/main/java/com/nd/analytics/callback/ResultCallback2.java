/*
 * Reports an outcome as an integer code and a message.
 */
package com.nd.analytics.callback;

/**
 * 结果回调
 */
public interface ResultCallback2 {
    void onResult(int code, String msg);
}
