/*
 * Wraps a response body as a JSON object and reads values from it. The constructor turns the bytes
 * into UTF-8 text and parses it once. After that, toMap, getString and getLong read the same
 * parsed object. Each of these returns an empty or default value rather than throwing, so a
 * missing or broken body behaves like an empty object. Each method first asks PatchProxy, and a
 * supported result replaces the whole body.
 */
package com.nd.analytics.common.http;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json转化器
 */

public class JsonResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the body is null, empty or not valid JSON, and every reader checks for that.
     */
    private JSONObject json = null;

    public JsonResponse(byte[] bytes) {
        String str = decode(bytes);
        try {
            // A JSONException is only printed, so malformed text leaves json null instead of
            // failing construction.
            if (str != null) {
                json = new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> toMap() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map<String, Object>) patchResult.result;
        }
        // Copies only the top-level keys, and values are stored as parsed. A null json gives an
        // empty map, and a key whose lookup throws is skipped.
        Map<String, Object> result = new HashMap<String, Object>();
        if (json != null) {
            Iterator<?> it = json.keys();
            while (it.hasNext()) {
                try {
                    String key = it.next().toString();
                    result.put(key, json.get(key));
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public String decode(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Null or zero-length input returns null, which the constructor treats as "no JSON".
            if (data != null && data.length != 0) {
                return new String(data, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 4,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // An absent key or an explicit JSON null both give null here.
            if (json != null && !json.isNull(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getLong(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 5,
                new Class[]{String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            if (json != null && !json.isNull(key)) {
                // The value is read as a string and then parsed. For example "42" becomes 42,
                // while "4.2" or "abc" throw and fall through to 0. The 0 result cannot be told
                // apart from a real zero.
                return Long.parseLong(json.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
