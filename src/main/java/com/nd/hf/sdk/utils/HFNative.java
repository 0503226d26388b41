/*
 * Native-backed encrypt, decrypt and zip-check calls; the library loads once on first use of the
 * class, and class initialization fails if it cannot load.
 */
package com.nd.hf.sdk.utils;

/**
 *SO库 加密,校验
 */
public class HFNative {
    static {
        System.loadLibrary("ndHfNDK");
    }
    public static native  byte[] encryptReqInfo(String data);
    public static native  boolean  verifyZip(byte[] data);
    public static native  byte[] encryptSp(String data);
    public static native  byte[] decryptSp(String data);
    public static native byte[] decryptPatch(String data);

}
