/*
 * Callback interface with one method that receives a string id.
 */
package com.nd.analytics.model.event;

public interface StringCallback2 {
	public void onResult(String id);
}
