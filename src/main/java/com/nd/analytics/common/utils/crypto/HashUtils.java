/*
 * Produces lowercase digest text for a string. hash encodes the string as UTF-8, runs it through a
 * MessageDigest, and has formatBytes turn each digest byte into text with String.format. The
 * joined text is then lowercased. An unavailable algorithm or encoding is printed and returns an
 * empty string.
 */
package com.nd.analytics.common.utils.crypto;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	// 计算UTF-8字节的摘要，结果转为小写
	public final static String hash(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 112, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] bt;
            // Only the two checked exceptions are caught, so a null str throws
            // NullPointerException to the caller.
            bt = md.digest(str.getBytes("UTF-8"));

            String formatted = formatBytes(bt);
            // Lowercases the joined text, so any letters that String.format produced come out
            // lowercase.
            return formatted.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

	private final static String formatBytes(byte bytes[]) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 113, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Covers the whole array; a null array fails here with NullPointerException.
        return formatBytes(bytes, 0, bytes.length);
    }

	private final static String formatBytes(byte bytes[], int start, int len) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, new Integer(start), new Integer(len)}, null, changeQuickRedirect, true, 114, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer s = new StringBuffer();

		int i;

		// Walks the range from start up to but not including start + len; an index past the array
		// end throws ArrayIndexOutOfBoundsException.
		for (i = start; i < start + len; i++) {
			s.append(String.format("", bytes[i]));
		}

		return s.toString();
	}
}
