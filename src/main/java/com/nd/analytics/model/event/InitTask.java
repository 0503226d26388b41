/*
 * Sends the init request to the "init" path. From its response it sets the server clock and, on
 * the first valid reply, the shared session id and identity code. Unlike the other tasks, the
 * request reports to the listener set through setListener rather than to the task itself.
 * setListener must therefore be called before createRequest for a caller to hear the outcome. The
 * response fields live on the inner request object, and onSuccess reads them all before
 * isDataValid compares the stored checksum.
 */
package com.nd.analytics.model.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.common.response.ResponseListener;
import com.nd.analytics.common.utils.ServerTime;
import com.nd.hf.sdk.utils.Md5Utils2;
import com.nd.analytics.common.utils.net.NetUtils;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.InitEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

public class InitTask extends BaseEvent<InitEntity> {
    public InitTask(Context context, String type, String app_value_key_reserved, String value, String sdkName) {
        // The value and sdkName arguments go to the base constructor; type becomes the device type
        // and app_value_key_reserved the external SDK version.
        super(context, value, sdkName);
        entity.setDeviceType(type);
        entity.setExternalSdkVersion(app_value_key_reserved);
    }

    private ResponseListener listener;

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public ResponseHandler createRequest() {
        ResponseHandler request = new InitRequest();
        request.setListener(listener);
        return request;
    }

    @Override
    public String getEventName() {
        return null;
    }

    @Override
    public String getDataKey() {
        return "event";
    }

    @Override
    public String getForbidKey() {
        return "init";
    }

    class InitRequest extends ResponseHandler {
        private String sessionId;
        private String identityCode;
        private String checksum;
        private long serverTime;

        @Override
        public String getPath() {
            return AnalyticsSdk.getApiUrl() + "init";
        }

        @Override
        public byte[] getBody() {
            return buildPayload().getBytes();
        }

        @Override
        public void onSuccess() {
            sessionId = parser.getString("sessionId");
            identityCode = parser.getString("identityCode");
            checksum = parser.getString("checksum");
            serverTime = parser.getLong("serverTime");
            // The server time is applied before the checksum is checked, so it is set even from a
            // response that fails validation.
            ServerTime.setServerTime(serverTime);
            //赋值存储sessionId
            if (TextUtils.isEmpty(ConstantParam.sessionId) && isDataValid()) {
                // Only the first init whose checksum holds fills these. An existing session id and
                // identity code are kept even if a later response carries new ones.
                ConstantParam.sessionId = sessionId;
                ConstantParam.identityCode = identityCode;
            }
        }

        // the response is valid when the MD5 of its fields (without checkSum) plus the app key matches its checksum
        @Override
        public boolean isDataValid() {
            if (parser == null) {
                return false;
            }
            String sign = NetUtils.buildQuery(parser.toMap(), false, "checkSum") + ConstantParam.app_key;
            String md = Md5Utils2.md5Text(sign);
            // Returns false when no checksum was read, since equals with a null argument is false.
            return md.equals(checksum);
        }
    }
}
