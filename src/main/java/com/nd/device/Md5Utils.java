package com.nd.device;

import com.lh.ui.utils.Hex;

import java.security.MessageDigest;

/**
 * Lowercase hex MD5 of bytes, or "" when the digest cannot be made.
 */
public class Md5Utils {

    public static String getMD5CodeHex(byte[] data) {
        try {
            return Hex.byte2hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }
}
