/*
 * Sends a heartbeat to the "heart" path. sendEvent is empty, so a heartbeat goes out only through
 * upload, which calls retry. Responses are only logged, except that code -8 also marks the "heart"
 * key as forbidden. getEventName returns null.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.HeartEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

public class HeartbeatTask extends BaseEvent<HeartEntity>{
	public HeartbeatTask(Context context, String value) {
		super(context, "", value);
	}


	@Override
	public void onResult(String code, String msg){
		// The code is not checked here, so every result is logged the same way.
		Logger.debug(context, "NdAnalytics", "心跳上报成功");
	}


	@Override
	public void onError(int errorCode, Exception e){
		if(-8 == errorCode){
			ConstantParam.forbidMap.put(getForbidKey(), true);
			Logger.debug(context, "NdAnalytics", "心跳事件禁止上报");
		}
		// Every error, -8 included, ends with this log line carrying the code and the exception.
		Logger.debug(context, "NdAnalytics", "event:" + getEventName() + "::" + "errorCode=" + errorCode + ";Exception=" + e);
	}

	@Override
	public ResponseHandler createRequest(){
		ResponseHandler request = new HeartbeatRequest();
		request.setListener(this);
		return request;
	}

	@Override
	public void sendEvent(){
	}
	
	@Override
	public void upload(){
		retry();
	}
	
	@Override
	public String getDataKey() {
		return "heart";
	}

	@Override
	public String getForbidKey() {
		return "heart";
	}

	@Override
	public String getEventName() {
		return null;
	}

	class HeartbeatRequest extends ResponseHandler{
		@Override
		public String getPath(){
			return AnalyticsSdk.getApiUrl() + "heart";
		}

		@Override
		public byte[] getBody(){
			return buildPayload().getBytes();
		}
	}
}
