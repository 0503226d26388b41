/*
 * MD5 hex digests of text, encoded as UTF-8, or of raw bytes, with hex formatting delegated to
 * HexUtils; a missing digest algorithm or encoding gives null.
 */
package com.nd.hf.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils2 {
    //对字符串做md5
    public static String md5Text(String text) {
        try {
            return md5HexOf(text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    private static byte[] md5Digest(byte[] data) {
        byte[] mdbuffer = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            int offset = 0;
            int len = data.length;
            // Hashes the whole array in one update; a null array throws NullPointerException here,
            // which is not caught.
            instance.update(data, offset, len);
            mdbuffer = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mdbuffer;
    }

    //字节数组形式
    private static String md5HexOf(byte[] data) {
        // Null only when MD5 is unavailable, and that null is passed back as the result.
        byte[] bytes = md5Digest(data);
        if (bytes != null) {
            String hex = HexUtils.toHexString(bytes);
            return hex;
        }
        return null;
    }


    public static String md5Hex(byte[] data){
        return md5HexOf(data);
    }




}
