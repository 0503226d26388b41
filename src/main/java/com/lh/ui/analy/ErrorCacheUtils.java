/*
 * Throttles repeated errors: isExpired returns true the first time a msg/key pair is seen, then at
 * most once per five-minute window, storing the time of each true result in a shared concurrent
 * map.
 */
package com.lh.ui.analy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ErrorCacheUtils {

    private static final Map<String, Long> mErrorCacheDict = new ConcurrentHashMap<>();
    private static final int MAX_CACHED_MINUTES = 5;

    /**
     * 判断是否缓存超期
     */
    public static boolean isExpired(String msg, String key) {

        boolean result = false;

        String eKey = getKey(msg, key);
        Long oldTimeValue = mErrorCacheDict.get(eKey);
        if (oldTimeValue == null) {
            // putIfAbsent lets only one of several racing first callers get true.
            result = mErrorCacheDict.putIfAbsent(eKey, System.currentTimeMillis()) == null;
        } else {
            Long currentTimeValue = System.currentTimeMillis() - oldTimeValue;
            Long seconds = currentTimeValue / 1000;
            // The check counts whole seconds and must exceed 300, so 300.9 s gives false; replace
            // succeeds only for the caller that still sees the old time.
            if (seconds > MAX_CACHED_MINUTES * 60L) {
                result = mErrorCacheDict.replace(eKey, oldTimeValue, System.currentTimeMillis());
            }
        }

        return result;
    }

    private static String getKey(String msg, String key) {
        return msg + "#" + key;
    }

}
