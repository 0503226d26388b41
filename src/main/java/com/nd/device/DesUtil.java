/*
 * Wraps a symmetric Cipher keyed through DESedeKeySpec. The key is either generated at random or
 * built from caller bytes padded to 24. Encrypt and decrypt each build a fresh Cipher with an IV
 * taken from the first 8 bytes of that same key. Algorithm and transformation names come from
 * Base64 literals decoded lazily and cached in fields. Constructors print and swallow setup errors
 * and leave key null, so later calls then fail with NullPointerException.
 */
package com.nd.device;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    /**
     * 加密时所使用的密钥
     */
    private KeySpec keySpec;

    /**
     * 密钥工厂
     */
    private SecretKeyFactory keyFactory;

    /**
     * 加密/解密 算法
     */
    private String secret_key;

    /**
     * Cached transformation name, filled on first use by getCipherAlgorithm.
     */
    private String cipher_algorithm;

    /**
     * 字符编码
     */
    private String charset = "utf-8";

    /**
     * The only state encrypt, decrypt and getKey use.
     */
    private SecretKey key;

    public DesUtil() {
        try {
            // A random key can only be reused elsewhere through getKey(), because the IV is also
            // derived from it.
            key = KeyGenerator.getInstance(getSecretKey()).generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public DesUtil(String keyValue) {
        try {
            // The string is encoded as UTF-8 before padding, so a 3-byte string becomes 3 bytes
            // plus 21 zeros.
            this.initKey(keyValue.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public DesUtil(byte[] keyValue) {
        this.initKey(keyValue);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the first call decodes and later calls return
     * the cached value.
     */
    public synchronized String getSecretKey() {
        if (TextUtils.isEmpty(secret_key)) {
            secret_key = new String(Base64.decode("REVTZWRl".getBytes(), Base64.DEFAULT));
        }
        return secret_key;
    }

    private synchronized String getCipherAlgorithm() {
        if (TextUtils.isEmpty(cipher_algorithm)) {
            cipher_algorithm = new String(Base64.decode("REVTZWRlL0NCQy9QS0NTN1BhZGRpbmc=".getBytes(), Base64.DEFAULT));
        }
        return cipher_algorithm;
    }

    private void initKey(byte[] bkey) {
        try {
            // DESedeKeySpec throws InvalidKeyException for fewer than 24 bytes and reads only the
            // first 24 of a longer array. The bytes are therefore padded first, and any extra ones
            // are ignored.
            keyFactory = SecretKeyFactory.getInstance(getSecretKey());
            keySpec = new DESedeKeySpec(updateKey(bkey));
            key = keyFactory.generateSecret(keySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 密钥不足 24 字节时在末尾补 0
     */
    private byte[] updateKey(byte[] bkey) {
        // For a 9-byte key this returns a new 24-byte array holding those 9 bytes followed by 15
        // zeros.
        int desKeySize = bkey.length;
        if (bkey.length < 24) {
            byte[] newKey = new byte[24];
            byte[] addByte = new byte[24 - desKeySize];
            for (int i = 0; i < 24 - desKeySize; i++) {
                addByte[i] = 0;
            }
            System.arraycopy(bkey, 0, newKey, 0, desKeySize);
            System.arraycopy(addByte, 0, newKey, desKeySize, 24 - desKeySize);
            return newKey;
        } else {
            // Keys of 24 bytes or more are returned unchanged, as the same array.
            return bkey;
        }
    }

    /**
     * Description 根据密钥加密
     *
     * @param src 源数据的字节数组
     */
    public byte[] encrypt(byte[] src) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, Exception {

        // 用密匙初始化Cipher对象，正式执行加密操作
        IvParameterSpec ivSpec = IvGenerator(key.getEncoded());
        // A new Cipher on each call keeps the calls independent, so one instance can encrypt
        // repeatedly.
        Cipher c1 = Cipher.getInstance(getCipherAlgorithm());
        c1.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        return c1.doFinal(src);

    }

    /**
     * 描述：获取字符串的加密字节数据
     */
    public byte[] encryptStr(String str) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, Exception {
        // Uses the instance charset, so setCharset must match on the decryptStr side.
        return encrypt(str.getBytes(charset));
    }

    /**
     * @param key
     * @Description 得到 iv
     */
    private static IvParameterSpec IvGenerator(byte[] key) {

        // Copies the first 8 bytes of the encoded key, which always holds at least 24 bytes when
        // it comes from initKey.
        byte[] initParam = new byte[8];
        System.arraycopy(key, 0, initParam, 0, 8);
        IvParameterSpec ivc = new IvParameterSpec(initParam);
        return ivc;
    }

    /**
     * @Description 根据密钥解密
     */
    public byte[] decrypt(byte[] src) throws Exception {
        // Rebuilds the same IV from the key as encrypt did; a different key makes doFinal throw or
        // return different bytes.
        IvParameterSpec ivSpec = IvGenerator(key.getEncoded());
        Cipher c1 = Cipher.getInstance(getCipherAlgorithm());
        c1.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return c1.doFinal(src);
    }

    /**
     * @Description 获取解密的字符串
     */
    public String decryptStr(byte[] src) throws Exception {

        byte[] decryptValue = decrypt(src);
        // Decoded with the current charset, mirroring encryptStr.
        return new String(decryptValue, charset);

    }

    public byte[] getKey() {
        // For string or byte keys these are the padded 24 bytes actually used, not the caller's
        // original input.
        return this.key.getEncoded();
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
