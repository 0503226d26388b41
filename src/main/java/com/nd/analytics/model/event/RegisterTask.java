/*
 * Records a user registration as a "reg_user" event, with "event" as both the data key and the
 * forbid key.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.model.entity.RegisterEntity;

public class RegisterTask extends BaseEvent<RegisterEntity>{

	public RegisterTask(Context context, String id, String path, String value,
			String event_code, String activity) {
		// event_code and activity go to the base constructor; path becomes the source and value
		// the category.
		super(context, event_code, activity);
		entity.setUserId(id);
		entity.setSource(path);
		entity.setCategory(value);
	}

	@Override
	public String getEventName() {
		return "reg_user";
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
