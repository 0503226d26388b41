/*
 * Compresses a string into gzip bytes, encoding it as UTF-8 by default or with a given charset
 * name. Null or empty input returns null instead of an empty array. The data goes through a
 * GZIPOutputStream into an in-memory buffer, and the buffer's bytes are returned once the stream
 * is closed.
 */
package com.nd.analytics.common.utils.crypto;

import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 以UTF-8编码压缩字符串
     * @param rawString
     * @return
     */
    public static byte[] compress(String rawString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawString}, null, changeQuickRedirect, true, 96, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // Passes the charset by name, so the two-argument form handles any encoding error.
        return compress(rawString, "UTF-8");
    }

    /**
     * @param rawString
     * @param charset
     * @return 字符串为空时返回null
     */
    public static byte[] compress(String rawString, String charset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawString, charset}, null, changeQuickRedirect, true, 97, new Class[]{String.class, String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        if (rawString == null || rawString.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(rawString.getBytes(charset));
            // Closing writes the remaining compressed data and the gzip trailer; without it the
            // returned bytes would be an incomplete stream.
            gzip.close();
        } catch (IOException e) {
            // An unknown charset raises UnsupportedEncodingException, an IOException, so it lands
            // here and the method still returns the buffer, which by then may hold only the gzip
            // header written by the constructor.
            Log.e("gzip compress error.", e.getMessage());
        }
        return out.toByteArray();
    }
}
