/*
 * Records a user login as a "login_user" event. The id becomes the user id and path the category,
 * while value and sdkName go to the base constructor.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.model.entity.LoginEntity;

public class LoginTask extends BaseEvent<LoginEntity>{
	public LoginTask(Context context, String id, String path, String value, String sdkName) {
		super(context, value, sdkName);
		entity.setUserId(id);
		entity.setCategory(path);

	}

	@Override
	public String getEventName() {
		return "login_user";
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
