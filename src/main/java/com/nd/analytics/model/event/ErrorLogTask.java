/*
 * Reports a throwable to the "error" path. sendEvent saves the exception to a file before handing
 * off to the base send. The file is deleted only when the server answers SUCCESS or forbids error
 * reports with code -8, so a failed send leaves it on disk. Both response callbacks run the base
 * handling first and add the file cleanup after it.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.ExceptionEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

public class ErrorLogTask extends BaseEvent<ExceptionEntity> {
    public ErrorLogTask(Context context, Throwable tr, int errorType, int level, String scope, String extra, String category) {
        // The category argument goes to the base constructor, while extra is stored as the
        // entity's category and scope as its external SDK version.
        super(context, "", category);
        entity.attachContext(context);
        entity.setThrowable(tr);
        entity.setErrorType(errorType);
        entity.setCategory(extra);
        entity.setExternalSdkVersion(scope);
        entity.setLogLevel(level);
    }

    @Override
    public void sendEvent() {
        // Saving first keeps a copy on disk even if the send that follows fails.
        entity.saveToFile();
        super.sendEvent();
    }


    @Override
    public ResponseHandler createRequest() {
        ResponseHandler request = new ErrorRequest();
        request.setListener(this);
        return request;
    }

    @Override
    public String getEventName() {
        return "error";
    }

    @Override
    public void onResult(String code, String msg) {
        super.onResult(code, msg);
        if ("SUCCESS".equals(code)) {
            entity.deleteFile();
        }
    }

    @Override
    public void onError(int errorCode, Exception e) {
        super.onError(errorCode, e);
        if (-8 == errorCode) {
            ConstantParam.forbidMap.put(getForbidKey(), true);
            entity.deleteFile();
        }
    }

    @Override
    public String getDataKey() {
        return "error";
    }

    @Override
    public String getForbidKey() {
        return "error";
    }

    class ErrorRequest extends ResponseHandler {
        @Override
        public String getPath() {
            return AnalyticsSdk.getApiUrl() + "error";
        }

        @Override
        public byte[] getBody() {
            return buildPayload().getBytes();
        }
    }
}
