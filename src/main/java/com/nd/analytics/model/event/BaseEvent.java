/*
 * Base of reportable events, each of which owns one entity whose concrete type is taken from the
 * subclass's generic argument. The constructor stamps shared identifiers from ConstantParam onto
 * single entities. upload and sendEvent store the entity in EventDatabase. sendRequest hands a
 * ResponseHandler from createRequest to Dispatcher, and that handler's body comes from
 * buildPayload, which signs, serializes, resets and encrypts the entity. The response callbacks
 * then delete the stored record through persist or, on code -8, also set the upload-forbid flag.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.callback.EventDatabase;
import com.nd.analytics.callback.ResultCallback2;
import com.nd.analytics.common.http.Dispatcher;
import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.common.response.ResponseListener;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.common.utils.ServerTime;
import com.nd.analytics.common.utils.crypto.AesCrypto;
import com.nd.analytics.common.utils.crypto.GzipUtils;
import com.nd.hf.sdk.utils.Md5Utils2;
import com.nd.analytics.constant.Constant;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.BaseEntity;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Base class of all event, integrated auto report.
 */
public abstract class BaseEvent<T extends BaseEntity> implements ResponseListener {

    /**
     * createEntity must run first because every later step reads entity. Identifiers are copied
     * from ConstantParam at construction time, so values changed afterwards do not reach this
     * entity.
     */
    public BaseEvent(Context context, String externalSdkSessionId, String extra) {
        this.context = context;
        createEntity();
        if (entity instanceof BaseSingleEntity) {
            ((BaseSingleEntity) entity).setAppId(ConstantParam.app_id);
            ((BaseSingleEntity) entity).setEventId(getEventName());
            ((BaseSingleEntity) entity).setSessionId(ConstantParam.sessionId);
            ((BaseSingleEntity) entity).setIdentityCode(ConstantParam.identityCode);
            ((BaseSingleEntity) entity).setTimestamp(ServerTime.getServerTime());
            ((BaseSingleEntity) entity).setExternalSdkSessionId(externalSdkSessionId);
            ((BaseSingleEntity) entity).setExtra(extra);

            // Each single-entity event overwrites the global value, including with an empty string
            // or null.
            ConstantParam.externalSdkSessionId = externalSdkSessionId;
        }

        if (entity instanceof BaseEntity.ContextAware) {
            ((BaseEntity.ContextAware) entity).attachContext(context);
        }
    }

    /**
     * Walks from the runtime class up the superclass chain to the first parameterized generic
     * superclass and instantiates its first type argument. For BatchEvent that is
     * BaseEvent<BatchEntity>, so a BatchEntity is created. The RuntimeException thrown when no
     * such superclass exists is caught below and rewrapped, so callers always see the second
     * message.
     */
    private void createEntity() {
        try {
            for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
                Type genericType = cls.getGenericSuperclass();

                if (genericType instanceof ParameterizedType) {
                    Type[] typedArrays = ((ParameterizedType) genericType).getActualTypeArguments();
                    entity = (T) ((Class<?>) typedArrays[0]).newInstance();
                    return;
                }
            }

            throw new RuntimeException("BaseEvent子类必须指定泛型类型");
        } catch (Exception e) {
            throw new RuntimeException("BaseEvent子类必须制定泛型类型，且第一个泛型参数为BaseEntity子类", e);
        }
    }

    public T getEntity() {
        return entity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The checksum is the MD5 of the query built from nonce and timestamp alone, followed by
     * app_key. The entity JSON is added after the checksum is computed, so the checksum does not
     * cover it. reset runs only after the JSON is captured, so a later call serializes whatever
     * state reset leaves.
     */
    String buildPayload() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("nonce", UUID.randomUUID().toString());
        params.put("timestamp", ServerTime.getServerTime());

        String checksum = Md5Utils2.md5Text(entity.buildQuery(params, new String[0]) + ConstantParam.app_key);
        params.put(getDataKey(), entity.toJson());
        params.put("checksum", checksum);

        entity.reset();

        return "Info=" + encryptPayload(params);
    }

    /**
     * Returns an empty string when params is null, when compression yields null or when anything
     * throws, so the body is then just "Info=".
     */
    private String encryptPayload(final Map<String, Object> params) {
        String data = "";
        try {
            if (params != null) {
                if (Constant.API_VERSION_V3.equalsIgnoreCase(ConstantParam.api_version)) {
                    data = AesCrypto.encrypt(concatParts(Constant.A_E_S_PWD_ARRAY), new JSONObject(params).toString());
                } else {
                    final byte[] zippedContent = GzipUtils.compress(new JSONObject(params).toString());
                    if (zippedContent != null) {
                        data = AesCrypto.encrypt(concatParts(Constant.A_E_S_PWD_ARRAY), zippedContent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * An empty array gives an empty string.
     */
    public static String concatParts(final String[] parts) {
        String key = "";
        for (int i = 0; i < parts.length; i++) {
            key += parts[i];
        }
        return key;
    }

    /**
     * The reporter ignores code and message and always re-sends synchronously through retry. A
     * null entity skips this setup but still reaches sendEvent.
     */
    public void upload() {
        if (entity != null) {
            entity.setEnabled(true);
            entity.setReporter(new ResultCallback2() {

                @Override
                public void onResult(final int code, final String message) {
                    retry();
                }
            });
        }
        sendEvent();
    }

    /**
     * Only stores the entity; no network request is made here.
     */
    public void sendEvent() {
        prepare();
        EventDatabase.getInstance(getContext()).save(entity);
    }

    /**
     * Empty hook that subclasses override to adjust the entity. It runs in both sendEvent and
     * sendRequest.
     */
    public void prepare() {

    }

    public ResponseHandler createRequest() {
        ResponseHandler request = new EventRequest(this);
        request.setListener(this);
        return request;
    }

    public void sendRequest(final boolean sync) {
        ResponseHandler request = createRequest();

        // A null handler means there is nothing to send (the batch subclasses return null for an
        // empty batch), so prepare and dispatch are both skipped.
        if (request == null) {
            return;
        }

        prepare();
        Dispatcher.getInstance().request(getContext(), sync, request);
    }

    public void retry() {
        sendRequest(true);
    }

    /**
     * Any successful callback deletes the stored record, whatever the body contains.
     */
    @Override
    public void onResult(String body, String error) {
        Logger.debug(context, Constant.LOG_TAG, "上传成功：删除数据");
        persist();
    }

    @Override
    public void onError(int errorCode, Exception error) {
        if (errorCode == -8) { //被服务端禁止上报
            Logger.warn(context, Constant.LOG_TAG, "上传失败：服务端禁止上报，删除数据");

            // Other error codes only log, leaving the record in the database.
            ConstantParam.forbidMap.put(getForbidKey(), true); //设置禁止上报
            persist();
        } else {
            Logger.debug(context, Constant.LOG_TAG, "event:" + getEventName() + "::errorCode=" + errorCode
                    + ";Exception=" + error);
        }
    }

    /**
     * Casts entity to BaseSingleEntity without a check. A sequence id of zero or less skips
     * deletion, so only the log line is written.
     */
    public void persist() {
        long recordId = ((BaseSingleEntity) entity).getSequenceId();

        String data = "";
        try {
            data = ((BaseSingleEntity) entity).toJsonObject().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(context, Constant.LOG_TAG, "event:" + getEventName() + "::state=" + "recordId=" + recordId
                + ",data=" + data);
        if (recordId > 0) {
            List<BaseSingleEntity> entities = new ArrayList<BaseSingleEntity>();
            entities.add((BaseSingleEntity) entity);
            EventDatabase.getInstance(getContext()).delete(entities);
        }
    }

    /**
     * Key under which the entity JSON goes in the payload map, for example "events" for
     * BatchEvent.
     */
    public abstract String getDataKey();

    public abstract String getEventName();

    /**
     * 获取消息禁言key
     * 
     * @return 禁言key
     */
    public abstract String getForbidKey();

    /**
     * Set by createEntity during the base constructor, so subclass constructors can use it right
     * after super.
     */
    protected T entity;
    protected Context context;

    /**
     * Posts to the API base URL plus "event". Each getBody call rebuilds the payload from the
     * owner, which also resets the owner's entity.
     */
    static class EventRequest extends ResponseHandler {

        EventRequest(final BaseEvent owner) {
            this.owner = owner;
        }

        @Override
        public String getPath() {
            return AnalyticsSdk.getApiUrl() + "event";
        }

        @Override
        public byte[] getBody() {
            return owner.buildPayload().getBytes();
        }

        private BaseEvent owner;
    }
}
