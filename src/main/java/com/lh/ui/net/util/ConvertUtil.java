package com.lh.ui.net.util;

/**
 * Numbers to and from the binary protocol's fixed-length fields, high byte first:
 * toByte(0x0102, 2) gives {1, 2} and toInt({1, 2}) gives 0x0102.
 */
public class ConvertUtil {

    public static byte[] toByte(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static int toInt(byte[] bytes) {
        return (int) toLong(bytes);
    }

    public static long toLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
