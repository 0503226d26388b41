/*
 * Records an in-app purchase as an "in_app_purchase" event, storing the user id, order id, amount,
 * purchase type and category on the entity.
 */
package com.nd.analytics.model.event;

import android.content.Context;

import com.nd.analytics.model.entity.PurchaseEntity;

public class PurchaseTask extends BaseEvent<PurchaseEntity>{

	public PurchaseTask(Context context, String id, String order_id,
			String money, String currencyType, String category, String externalSdkSessionId,
			String extra) {
		// The session id and extra go to the base constructor, not to the entity.
		super(context, externalSdkSessionId, extra);
		entity.setUserId(id);
		entity.setOrderId(order_id);
		entity.setAmount(money);
		entity.setPurchaseType(currencyType);
		entity.setCategory(category);
	}
	
	@Override
	public String getEventName() {
		return "in_app_purchase";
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
