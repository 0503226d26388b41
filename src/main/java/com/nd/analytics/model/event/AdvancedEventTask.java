/*
 * Builds a custom event reported under the name "advanced_event". The constructor fills the
 * entity's code, name and category, and both the forbid key and the data key are "event".
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.model.entity.CustomEntity;

public class AdvancedEventTask extends BaseEvent<CustomEntity>{

	public AdvancedEventTask(Context context, String eventCode,
			String eventName, String externalSdkSessionId, String extra, String category) {
		super(context, externalSdkSessionId, extra);
		entity.setEventCode(eventCode);
		entity.setEventName(eventName);
		entity.setCategory(category);
	}
	
	@Override
	public String getEventName() {
		return "advanced_event";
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
