/*
 * Builds a custom event reported as "standard_event". It takes the same arguments and fills the
 * entity exactly as AdvancedEventTask does, differing only in the event name it reports.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.model.entity.CustomEntity;

public class StandardEventTask extends BaseEvent<CustomEntity>{

	public StandardEventTask(Context context, String eventCode,
			String eventName, String externalSdkSessionId, String extra, String category) {
		super(context, externalSdkSessionId, extra);
		entity.setEventCode(eventCode);
		entity.setEventName(eventName);
		entity.setCategory(category);
	}
	
	@Override
	public String getEventName() {
		return "standard_event";
	}

	@Override
	public String getForbidKey() {
		return "event";
	}

	@Override
	public String getDataKey() {
		return "event";
	}
	
}
