/*
 * Holds one game server an account logged into: its id, name and login time. It is built either
 * from a JSON object, as read back from the local cache, or from separate values. toJson writes
 * the same three keys back, so a cached list round-trips through the two.
 */
package com.lh.ndlhapi.manager;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONObject;

public class GameServer implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String serverId;
	private String serverName;
	private Long loginTime;
	
	/**
	 * Missing keys give an empty id or name and a login time of 0, since optString and optLong
	 * fall back to those.
	 */
	public GameServer(JSONObject jsonObject) {
		this.serverId = jsonObject.optString("serverId");
		this.serverName = jsonObject.optString("serverName");
		this.loginTime = jsonObject.optLong("loginTime");
	}
	
	public GameServer(String serverId, String serverName, Long loginTime) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.loginTime = loginTime;
	}
	
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public Long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Long loginTime) {
		this.loginTime = loginTime;
	}
	
	public JSONObject toJson() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 491, new Class[0], JSONObject.class);
		if (patchResult.isSupported) {
			return (JSONObject) patchResult.result;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverId", serverId);
			jsonObject.put("serverName", serverName);
			jsonObject.put("loginTime", loginTime);
		} catch (Exception e) {
		}
		return jsonObject;
	}

}
