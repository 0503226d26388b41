package com.nd.share.core;

/**
 * Description :分享结果回调
 */
public interface ShareCallback {

    void onTerminate();

    void onSuccess();

    /**
     * @param type      错误码，见 {@link ShareError}
     * @param errorInfo 错误信息
     */
    void onError(int type, String errorInfo);

    void onCancel();
}
