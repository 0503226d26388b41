/*
 * Percent-encodes a string as UTF-8 for use in URLs, returning an empty string if encoding throws.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.net.URLEncoder;

public final class UrlCodingUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 针对URL编码
     * @param str 需要编码的字符串
     */
    public static String urlEncode(String str){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1457,
                new Class[]{String.class}, String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;
        }
        String result = "";
        try {
            String charset = "UTF-8";
            result = URLEncoder.encode(str, charset);
            // URLEncoder uses form encoding, so these swaps give RFC 3986 style output: "a b*~"
            // encodes to "a+b*%7E" and ends as "a%20b%2A~". A literal '+' was already %2B, so only
            // spaces change.
            result = result.replace("+", "%20");
            result = result.replace("*", "%2A");
            result = result.replace("%7E", "~");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
