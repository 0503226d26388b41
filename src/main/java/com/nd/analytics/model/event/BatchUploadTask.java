/*
 * Uploads a list of stored single entities in one request to the "batchLog" path. It clears them
 * from the event database once the server accepts them or forbids logging. createRequest returns
 * null for an empty batch, so the caller must handle having nothing to send. On network or server
 * errors the rows stay in place for a later upload. The "log" forbid key is the same one LogTask
 * uses.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.callback.EventDatabase;
import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.constant.ConstantParam;
import com.nd.analytics.model.entity.BaseSingleEntity;
import com.nd.analytics.model.entity.BatchEntity;
import com.nd.analytics.model.entity.ExceptionEntity;
import com.nd.analytics.sdk.core.AnalyticsSdk;

import java.util.List;

public class BatchUploadTask extends BaseEvent<BatchEntity>
{

	public BatchUploadTask(Context context, List<BaseSingleEntity> entities)
	{
		// The session id argument is empty and the extra is null; only the batch of entities is
		// filled here.
		super(context, "", null);
		entity.setEntities(context, entities);
	}

	@Override
	public ResponseHandler createRequest()
	{
		if (entity.isEmpty())
		{
			return null;
		}
		BatchRequest request = new BatchRequest();
		request.setListener(this);
		return request;
	}

	@Override
	public String getEventName()
	{
		return null;
	}

	@Override
	public void onResult(String code, String msg)
	{
		if ("SUCCESS".equals(code))
		{
			Logger.debug(context, "NdAnalytics", "日志事件批量上传成功");
			// Success deletes the uploaded rows; a non-success code keeps them and only logs each
			// entity's JSON.
			persist();
		}
		else
		{
			Logger.error(context, "NdAnalytics", "日志事件批量上传失败1：" + msg);
			if (entity != null)
			{
				for (BaseSingleEntity entity : entity.getEntities())
				{
					Logger.debug(context, "NdAnalytics", entity.toJsonObject().toString());
				}
			}
		}
	}

	@Override
	public void onError(int errorCode, Exception e)
	{
		switch (errorCode)
		{
		// network or server errors: the entities stay stored for a later upload
		case -1:
		case -2:
		case -6:
		case -3:
			Logger.error(context, "NdAnalytics", "日志事件批量上传失败：网络异常或服务器内部错误，重新存储");
			break;

		case -8:
			Logger.error(context, "NdAnalytics", "日志事件批量上传失败：服务端禁止上报，删除数据");
			// Code -8 marks the "log" key as forbidden and then deletes the rows, since the server
			// will not take them.
			ConstantParam.forbidMap.put(getForbidKey(), true);
			persist();
			break;

		default:
			Logger.error(context, "NdAnalytics", "日志事件批量上传异常1：" + e.getMessage());
			break;
		}
	}

	@Override
	public void persist()
	{
		// Deletes the rows from the database first, then removes the file each exception entity
		// keeps on disk; other entity kinds have no file.
		List<BaseSingleEntity> list = entity.getEntities();
		EventDatabase.getInstance(context).delete(list);
		for (BaseSingleEntity single : list)
		{
			if (single instanceof ExceptionEntity)
			{
				((ExceptionEntity) single).deleteFile();
			}
		}
	}

	@Override
	public String getDataKey()
	{
		return "logs";
	}

	@Override
	public String getForbidKey()
	{
		return "log";
	}

	private class BatchRequest extends ResponseHandler
	{
		@Override
		public String getPath()
		{
			return AnalyticsSdk.getApiUrl() + "batchLog";
		}

		@Override
		public byte[] getBody()
		{
			return buildPayload().getBytes();
		}
	}

}
