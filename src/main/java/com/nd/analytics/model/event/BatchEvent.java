/*
 * Sends stored single entities as one batch to the batchEvent endpoint, placed under the "events"
 * key. Construction wraps the list in a BatchEntity. An empty batch is neither stored by sendEvent
 * nor sent, because createRequest then returns null. A body of exactly "SUCCESS" deletes every
 * wrapped row and any exception files. Code -8 does the same and flags "event" in the forbid map,
 * and every other outcome only logs and leaves the rows stored.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.callback.EventDatabase;
import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.constant.Constant;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.model.entity.BatchEntity;
import com.nd.analytics.model.entity.ExceptionEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

import java.util.List;

public class BatchEvent extends BaseEvent<BatchEntity> {

    public BatchEvent(Context context, List<BaseSingleEntity> entities) {
        // Passes an empty session id and null extra to the base constructor; the entities are set
        // on the batch afterwards.
        super(context, "", null);
        entity.setEntities(context, entities);
    }

    @Override
    public void sendEvent() {
        if (entity.isEmpty()) {
            return;
        }

        super.sendEvent();
    }

    @Override
    public ResponseHandler createRequest() {
        // Returning null makes sendRequest stop before prepare and dispatch.
        if (entity.isEmpty()) {
            return null;
        }

        BatchEventRequest request = new BatchEventRequest();
        request.setListener(this);
        return request;
    }

    @Override
    public void onResult(String body, String error) {
        // Only an exact "SUCCESS" body deletes the rows; anything else keeps them and logs each
        // entity for inspection.
        if ("SUCCESS".equals(body)) {
            Logger.debug(context, Constant.LOG_TAG, "event事件批量上传成功");
            persist();
        } else {
            Logger.error(context, Constant.LOG_TAG, "event事件批量上传失败1：" + error);
            if (entity != null) {
                for (BaseSingleEntity i : entity.getEntities()) {
                    Logger.debug(context, Constant.LOG_TAG, i.toJsonObject().toString());
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, Exception error) {
        // Neither this branch nor the final else deletes anything, so the batch can be read from
        // the database again.
        if (errorCode == -1 || errorCode == -2 || errorCode == -6 || errorCode == -3) {
            Logger.error(context, Constant.LOG_TAG, "event事件批量上传失败：网络异常或服务器内部错误，重新存储");
        } else if (errorCode == -8) {
            Logger.error(context, Constant.LOG_TAG, "event事件批量上传失败：服务端禁止上报，删除数据");
            ConstantParam.forbidMap.put(getForbidKey(), true); //设置禁止上报
            persist();
        } else {
            Logger.error(context, Constant.LOG_TAG, "event事件批量上传异常1：" + error.getMessage());
        }
    }

    @Override
    public void persist() {
        List<BaseSingleEntity> entities = entity.getEntities();
        EventDatabase.getInstance(context).delete(entities);
        for (BaseSingleEntity entity : entities) {
            if (entity instanceof ExceptionEntity) {
                ((ExceptionEntity) entity).deleteFile();
            }
        }
    }

    @Override
    public String getDataKey() {
        return "events";
    }

    @Override
    public String getEventName() {
        return null;
    }

    @Override
    public String getForbidKey() {
        return "event";
    }

    /**
     * Inner class, so getBody builds the body from this event's own entity.
     */
    private class BatchEventRequest extends ResponseHandler {

        BatchEventRequest() {
        }

        @Override
        public String getPath() {
            return AnalyticsSdk.getApiUrl() + "batchEvent";
        }

        @Override
        public byte[] getBody() {
            return buildPayload().getBytes();
        }

    }
}
