/*
 * Callback interface for a limit check: onResult gets one of the three code constants and a
 * message.
 */
package com.lh.ndlhapi;

/**
 * 限制校验回调
 *
 */
public interface AppChannelLimitResultCallback {

    // 0: 有限制,1:无限制, 99: 是否实名需要主动拉起实名
    int LIMITED = 0;
    int NOT_LIMITED = 1;
    int OPEN_REAL_NAME = 99;

    public void onResult(int code, String msg);

}
