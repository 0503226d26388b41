/*
 * Builds the same sorted key=value&key=value string as the encoding variant, but writes each
 * value's text unescaped. The sources are a sorted map, a JSON object or a flat key/value list.
 * The latter two are copied into a TreeMap and passed to the map overload, which does the joining
 * after a patch-proxy check.
 */
package com.lh.ndlhapi.utils;

import android.text.TextUtils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将参数按照参数名ASCII码从小到大排序（字典序），
 * 使用URL键值对的格式（即key1=value1&key2=value2…）拼接成字符串，参数值不编码。
 */
public class SortUtils {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 排序
	 * @param map
	 * @param encode 为true时跳过空值参数
	 * @return String
	 */
	public static String getParamsAsciiAsc(SortedMap<String, Object> map, boolean encode) {
		// A supported patch proxy result is returned in place of running the body.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { map, new Byte(encode ? (byte) 1 : (byte) 0) }, null,
				changeQuickRedirect, true, 640, new Class[] {SortedMap.class, boolean.class}, String.class);
		if (proxyResult.isSupported){
			return (String) proxyResult.result;
		}
		String result = "";
		if (map != null && map.size() != 0) {
			// The order comes from the given map's own ordering; for a TreeMap in natural order
			// that is String.compareTo, so "B" comes before "a".
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// Here encode only controls skipping empty values; null values print as "null".
				if (encode && TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
					continue;
				}
				if (result.length() > 0) {
					result += "&";
				}
				// Example: {b=2, a=1} joins to "a=1&b=2", with the values written exactly as
				// given.
				result += entry.getKey() + "=" + entry.getValue();
			}
		}
		return result;
	}

	/** 序列化Json，子JSONObject的键值会被展开到同一层
	 * @param obj
	 * @return String
	 */
	public static String getParamsAsciiAsc(JSONObject obj,boolean encode) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { obj, new Byte(encode ? (byte) 1 : (byte) 0) }, null,
				changeQuickRedirect, true, 641, new Class[] { JSONObject.class, boolean.class }, String.class);
		if (proxyResult.isSupported){
			return (String) proxyResult.result;
		}
		if(obj == null){
			return "";
		}
		
		SortedMap<String,Object> p = new TreeMap<String, Object>();
		Iterator<String> it = obj.keys();
		while (it.hasNext()) {
			String key = it.next();
			JSONObject value;
			try {
				Object _p = obj.get(key);
				// Nested JSONObject values are flattened one level into the same map, which may
				// overwrite a top-level key with the same name.
				if(_p != null && _p instanceof JSONObject){
					value = (JSONObject)_p;
					Iterator<String> childIt = value.keys();
					while(childIt.hasNext()){
						String childKey = childIt.next();
						p.put(childKey, value.get(childKey));
					}
				}else{
					p.put(key, obj.get(key));
				}
			} catch (JSONException e) {
			}
		}
		return getParamsAsciiAsc(p,encode);
		
	}

	/**
	 * List : key1,value1,key2,value2
	 * 
	 * @param list
	 * @return String
	 */
	public static String getParamsAsciiAsc(ArrayList<String> list, boolean encode) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { list, new Byte(encode ? (byte) 1 : (byte) 0) }, null,
				changeQuickRedirect, true, 642, new Class[] { ArrayList.class, boolean.class }, String.class);
		if (proxyResult.isSupported){
			return (String) proxyResult.result;
		}
		if (list == null || list.size() == 0) {

			return "";
		}
		SortedMap<String, Object> m = new TreeMap<String, Object>();
		// The list is read as key,value pairs; i advances by two per pass, and a duplicate key
		// keeps its last value.
		for (int i = 0; i < list.size(); i++) {
			m.put(list.get(i), list.get(i + 1));
			i++;

		}
		return getParamsAsciiAsc(m,encode);

	}

}
