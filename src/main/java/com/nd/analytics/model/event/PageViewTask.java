/*
 * Records a page view named "page_view" whose timestamp is the start time given to the
 * constructor.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.common.utils.ServerTime;
import com.nd.analytics.model.entity.PageViewEntity;

public class PageViewTask extends BaseEvent<PageViewEntity>{
	public PageViewTask(Context context, String activity, long startTime, String path, String value, String sdkName) {
		super(context, value, sdkName);
		entity.setPageName(activity);
		entity.setTimestamp(startTime);
		entity.setCategory(path);
	}

	@Override
	public void prepare(){
		// Duration is server time minus the start timestamp. A start of 1000 read at 4500 gives
		// end time 4500 and duration 3500, so the start should come from the same clock.
		long endTime = ServerTime.getServerTime();
		long duration = endTime - entity.getTimestamp();
		entity.setEndTime(endTime);
		entity.setDuration(duration);
	}

	@Override
	public String getEventName() {
		return "page_view";
	}

	@Override
	public String getDataKey() {
		return "event";
	}

	@Override
	public String getForbidKey() {
		return "event";
	}
}
