package com.nd.analytics.common.utils.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over the caller's key, hex text out, the form CryptoUtils beside it gives. The one-argument
 * forms take CryptoUtils' default key; failures are thrown to the caller.
 */
public class AesCrypto {

    public static String encrypt(String source) throws Exception {
        return encrypt(new String(CryptoUtils.defaultKey), source);
    }

    public static String decrypt(String hex) throws Exception {
        return decrypt(new String(CryptoUtils.defaultKey), hex);
    }

    public static String encrypt(String key, String source) throws Exception {
        return encrypt(key, source.getBytes("UTF-8"));
    }

    public static String encrypt(String key, byte[] source) throws Exception {
        return HexUtils.bytesToHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(source));
    }

    public static String decrypt(String key, String hex) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(HexUtils.hexToBytes(hex)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
