/*
 * Keeps the recent game servers of one account, latest login first and at most MAX_SERVER of them.
 * The constructor loads the list from the account's local cache or, when that is empty, asks the
 * server for it. While that request runs, getServerList parks its callback, and the network
 * callback answers it once the response arrives. updateGameServer moves a server to the front,
 * rewrites the cache and reports the choice to the server. Each method first lets PatchProxy
 * handle the call and returns its result when isSupported is true.
 */
package com.lh.ndlhapi.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lh.ndlhapi.NdlhAPIHttp;
import com.lh.ndlhapi.request.RequestTask;
import com.lh.ui.utils.Md5Utils;
import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private Vector<GameServer> serverList;
	private Map<String, GameServer> serverMap;

	/**
	 * The preference store name; the entry inside it is keyed by the MD5 of the account id, so
	 * each account has its own cached list.
	 */
	private String pref_server = "nd_pref_server_230304";
	private String pref_server_arr_key = "nd_pref_server_arr";
	private int MAX_SERVER = 10;
	private String mAccountId;
	private String mUniToken;
	private GameServerCallBack mCallback;

	/**
	 * True from the start of a network load until its response is handled. It is read and cleared
	 * under the lock on this manager, so a callback cannot be parked after the response has
	 * already passed.
	 */
	private volatile boolean isLoadingFromServer = false;

	public GameServerManager(Context context, String accountId, String uniToken) {
		this.mContext = context;
		this.mAccountId = accountId;
		this.mUniToken = uniToken;
		this.serverList = new Vector<GameServer>();
		this.serverMap = new ConcurrentHashMap<String, GameServer>();
		loadServerList(context, accountId, uniToken);
	}

	/**
	 * Answers at once with the current list. While the first network load runs, it stores the
	 * callback for that load to answer instead; only one is kept, so a second call in that window
	 * replaces the first.
	 */
	public void getServerList(GameServerCallBack callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 492, new Class[]{GameServerCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		synchronized (this) {
			if (!isLoadingFromServer) {
				JSONArray json = toJsonArray();
				callback.callback(json);
			} else {
				this.mCallback = callback;
			}
		}
	}

	private void loadServerList(Context context, String accountId, String uniToken) {
		if (PatchProxy.proxy(new Object[]{context, accountId, uniToken}, this, changeQuickRedirect, false, 493, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Cached text is a JSON array of GameServer objects, and entries that are not objects are
		// skipped. A parse error leaves whatever entries were added before it, unsorted.
		String key = Md5Utils.getMD5(accountId);
		String serverListStr = SPSecuredUtils.getString(context, pref_server, key,"", true);
		if (TextUtils.isEmpty(serverListStr)) {
			// 本地缓存没有的情况，从服务器获取
			isLoadingFromServer = true;
			loadFromServer(accountId, uniToken);
		} else {
			try {
				JSONArray jsonList = new JSONArray(serverListStr);
				int len = jsonList.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = jsonList.optJSONObject(i);
					if (json != null) {
						GameServer server = new GameServer(json);
						this.serverList.add(server);
					}
				}
				sortServerList();
			} catch (Exception e) {
			}
		}
	}

	private void sortServerList() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Orders by login time, latest first: for times 5 and 9, compare(5, 9) returns 1, so 9
		// comes first.
		Collections.sort(this.serverList, new Comparator() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public int compare(GameServer g1, GameServer g2) {
				PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{g1, g2}, this, changeQuickRedirect, false, 500, new Class[]{GameServer.class, GameServer.class}, Integer.TYPE);
				if (patchResult.isSupported) {
					return ((Integer) patchResult.result).intValue();
				}
				long t1 = g1.getLoginTime();
				long t2 = g2.getLoginTime();
				if (t1 == t2) {
					return 0;
				}
				return (t2 - t1 > 0) ? 1 : -1;
			}

			@Override
			public int compare(Object localGameServer, Object localGameServer2) {
				PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{localGameServer, localGameServer2}, this, changeQuickRedirect, false, 501, new Class[]{Object.class, Object.class}, Integer.TYPE);
				if (patchResult.isSupported) {
					return ((Integer) patchResult.result).intValue();
				}
				return compare((GameServer) localGameServer, (GameServer) localGameServer2);
			}
		});
		// After sorting, every entry past the first MAX_SERVER is removed, so with 12 entries the
		// two oldest go.
		int i = 1;
		Iterator<GameServer> iterator = this.serverList.iterator();
		while (iterator.hasNext()) {
			iterator.next();
			if (i > MAX_SERVER) {
				iterator.remove();
			}
			i++;
		}
	}

	public void updateGameServer(GameServer server) {
		if (PatchProxy.proxy(new Object[]{server}, this, changeQuickRedirect, false, 495, new Class[]{GameServer.class}, Void.TYPE).isSupported) {
			return;
		}
		if (server == null) {
			return;
		}
		// Removes any earlier entry with the same serverId so the server appears once, and drops
		// entries so that, with the new one, at most MAX_SERVER remain.
		int i = 1;
		Iterator<GameServer> iterator = this.serverList.iterator();
		while (iterator.hasNext()) {
			GameServer s = iterator.next();
			if (i >= MAX_SERVER) {
				iterator.remove();
			} else {
				if (s.getServerId().equals(server.getServerId())) {
					iterator.remove();
				} else {
					i++;
				}
			}
		}
		// With 12 stored entries and none matching, the loop keeps the first 9 and removes 3, and
		// the new server then makes 10.
		serverList.add(0, server);
		String key = Md5Utils.getMD5(mAccountId);
		SPSecuredUtils.putString(mContext, pref_server, key, toJsonArray().toString());
		updateToServer(server);
	}

	private void loadFromServer(String accountId, String uniToken) {
		if (PatchProxy.proxy(new Object[]{accountId, uniToken}, this, changeQuickRedirect, false, 496, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			NdlhAPIHttp.CallBack callback = new NdlhAPIHttp.CallBack() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onNet(int code, String data) {
					if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), data}, this, changeQuickRedirect, false, 502, new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) {
						return;
					}
					
					// Stays false unless the response code is 1 and data is an array; only then is
					// the list sorted and cached.
					boolean loaded = false;
					try {
						JSONObject json = new JSONObject(data);
						int returnCode = json.optInt("code", 0);
						JSONArray jsonList = json.optJSONArray("data");
						if (returnCode == 1 && jsonList != null) {
							int len = jsonList.length();
							for (int i = 0; i < len; i++) {
								JSONObject jsonInfo = jsonList.optJSONObject(i);
								if (jsonInfo != null) {
									String serverId = jsonInfo.optString("serverId");
									String serverName = jsonInfo.optString("serverName");
									Long loginTime = jsonInfo.optLong("loginTime");
									// Entries with an empty id or name are dropped; a missing
									// loginTime becomes 0, which sorts them last.
									if (!TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(serverName)) {
										GameServer server = new GameServer(serverId, serverName, loginTime);
										serverList.add(server);
									}
								}
							}
							sortServerList();
							loaded = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					GameServerCallBack waiting;
					// The flag is cleared and the parked callback taken under the same lock
					// getServerList uses. The callback then runs outside that lock, and it runs
					// even when the request failed, with whatever list is held.
					synchronized (GameServerManager.this) {
						isLoadingFromServer = false;
						waiting = mCallback;
					}
					if (waiting != null) {
						JSONArray jsonArray = toJsonArray();
						waiting.callback(jsonArray);
					}
					// 更新本地缓存，md5(accountId):[{serverId:serverId, serverName:serverName, loginTime:timestamp}]
					String key = Md5Utils.getMD5(mAccountId);
					// Only a successful response is saved. An empty result is saved as "[]", which
					// is not empty text, so later loads use the cache and do not request again.
					if (loaded) {
						SPSecuredUtils.putString(mContext, pref_server, key, toJsonArray().toString());
					}
				}
			};
			RequestTask.getLoginServerList(mContext, accountId, uniToken, callback);
		} catch (Exception e) {
		}
	}

	private void updateToServer(GameServer server) {
		if (PatchProxy.proxy(new Object[]{server}, this, changeQuickRedirect, false, 497, new Class[]{GameServer.class}, Void.TYPE).isSupported) {
			return;
		}
		RequestTask.updateLoginServer(mContext, server, mAccountId, mUniToken);
	}

	/**
	 * Builds a fresh array in the list's current order, which is latest first after any sort or
	 * update. The same output serves the callbacks and the cached text.
	 */
	public JSONArray toJsonArray() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], JSONArray.class);
		if (patchResult.isSupported) {
			return (JSONArray) patchResult.result;
		}
		JSONArray result = new JSONArray();
		for (GameServer server : serverList) {
			result.put(server.toJson());
		}
		return result;
	}

	/**
	 * Receives the server list as a JSON array of objects with serverId, serverName and loginTime.
	 */
	public static abstract interface GameServerCallBack {
		public abstract void callback(JSONArray serverArray);
	}

}
