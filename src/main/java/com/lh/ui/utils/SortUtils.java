/*
 * Builds key=value&key=value strings from parameters sorted by key. The SortedMap overload does
 * the joining, and the list and JSONObject overloads copy their entries into a TreeMap and
 * delegate to it, so all three give the same form.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SortUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 对所有待签名参数按照字段名的ASCII码从小到大排序（字典序）后，拼接为 key=value&key=value 形式
     */
    public static String getParamsAsciiAsc(SortedMap<String, Object> sortedMap){
        // A supported proxy result replaces the method body, as in each overload here.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{sortedMap}, null, changeQuickRedirect, true, 1443,
                new Class[]{SortedMap.class}, String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;
        }
        String result = "";

        if(sortedMap==null || sortedMap.size()==0) {
            return result;
        }

        // Iteration follows the map's own order, which for a TreeMap without a comparator is
        // ascending String.compareTo: {b=2, a=1} gives "a=1&b=2". Values are joined by string
        // concatenation, so null prints as "null" and nothing is URL-encoded.
        Set<Map.Entry<String, Object>> entrys = sortedMap.entrySet();
        for(Map.Entry<String, Object> entry : entrys) {
            // The separator goes before every pair but the first, so there is no trailing '&'.
            if(result.length()>0) {
                result += "&";
            }
            result += entry.getKey()+"="+entry.getValue();
        }

        return result;
    }

    public static String getParamsAsciiAsc(ArrayList<String> paramsList) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{paramsList}, null, changeQuickRedirect, true, 1444,
                new Class[]{ArrayList.class}, String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;
        }
        String result = "";

        if(paramsList==null || paramsList.size()==0) {
            return result;
        }

        // 列表按 key, value, key, value ... 依次排列
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        // Steps by two: each even index holds a key and the next index its value; a repeated key
        // keeps its last value, e.g. [a,1,a,2] gives "a=2".
        for(int index=0; index<paramsList.size(); index+=2) {
            sortedMap.put(paramsList.get(index), paramsList.get(index+1));
        }

        return getParamsAsciiAsc(sortedMap);
    }

    /**
     * 获取Json对象构建的请求参数列表
     * 参数列表按照参数名升序排列的请求参数
     */
    public static String getParamsAsciiAsc(JSONObject jsonRequest) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{jsonRequest}, null, changeQuickRedirect, true, 1445,
                new Class[]{JSONObject.class}, String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;
        }
        String result = "";

        if(jsonRequest==null) {
            return result;
        }

        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        // Keys come in the JSON object's own order and the TreeMap re-sorts them; a key whose get
        // throws JSONException is left out.
        Iterator<String> iter = jsonRequest.keys();
        while(iter.hasNext()) {
            String key = iter.next();
            try {
                sortedMap.put(key, jsonRequest.get(key));
            } catch (JSONException e) {
            }
        }
        return getParamsAsciiAsc(sortedMap);
    }
}
