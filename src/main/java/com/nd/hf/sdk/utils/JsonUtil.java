/*
 * Builds a canonical text from a JSON object's top-level keys and values, for signing.
 */
package com.nd.hf.sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JsonUtil {
    /**
     * 签名原串: the keys in ascending order as "key=value", joined by "&".
     */
    public static String toSignString(JSONObject json) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // String order is case-sensitive and not numeric, so "B" sorts before "a" and "a10" before
        // "a2"; {b:2, a:1} gives "a=1&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(json.optString(key));
        }
        return sb.toString();
    }
}
