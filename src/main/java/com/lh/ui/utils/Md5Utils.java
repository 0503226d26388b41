package com.lh.ui.utils;

import com.lh.ndlhapi.NdlhSignUtils;

/**
 * Hex MD5 of a text's UTF-8 bytes, for request signs and cache keys; hands on to
 * {@link NdlhSignUtils#md5(String)}.
 */
public class Md5Utils {

    public static String getMD5(String text) {
        return NdlhSignUtils.md5(text);
    }
}
