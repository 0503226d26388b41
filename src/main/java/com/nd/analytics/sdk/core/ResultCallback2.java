/*
 * Receives the session id reported after device SDK initialization.
 */
package com.nd.analytics.sdk.core;

/**
 * 设备SDK初始化结果回调
 */
public interface ResultCallback2 {

    void onResult(String sessionId);

}
