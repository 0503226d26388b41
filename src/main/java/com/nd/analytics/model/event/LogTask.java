/*
 * Posts a single custom entity to the "log" path, with the task itself as the response listener.
 * The "log" forbid key is the same one BatchUploadTask sets when the server forbids batched logs.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.model.entity.CustomEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

public class LogTask extends BaseEvent<CustomEntity> {
    public LogTask(Context context, String eventCode, String code, String value, String event_code, String path) {
        // value and event_code go to the base constructor; eventCode, code and path become the
        // entity's event code, name and category.
        super(context, value, event_code);
        entity.setEventCode(eventCode);
        entity.setEventName(code);
        entity.setCategory(path);
    }

    @Override
    public ResponseHandler createRequest() {
        ResponseHandler request = new LogRequest();
        request.setListener(this);
        return request;
    }

    @Override
    public String getEventName() {
        return "log_event";
    }

    @Override
    public String getDataKey() {
        return "log";
    }

    @Override
    public String getForbidKey() {
        return "log";
    }

    class LogRequest extends ResponseHandler {
        @Override
        public String getPath() {
            return AnalyticsSdk.getApiUrl() + "log";
        }

        @Override
        public byte[] getBody() {
            return buildPayload().getBytes();
        }
    }

}
