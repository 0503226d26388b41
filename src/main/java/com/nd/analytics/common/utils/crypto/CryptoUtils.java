/*
 * Symmetric encryption helpers that turn strings or bytes into lowercase hex ciphertext and back
 * through javax.crypto.Cipher. The key algorithm and cipher transformation names are decoded from
 * Base64 when their cached value is empty, and the result is kept by synchronized getters. Each
 * call builds a SecretKeySpec from the key string's bytes and a new Cipher. The one-argument
 * overloads use defaultKey as the key. Encryption writes its output through HexUtils.bytesToHex,
 * and decryption reads its input through HexUtils.hexToBytes.
 */
package com.nd.analytics.common.utils.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final char[] defaultKey = {};
	private static String keyAlgorithm;
	private static String transformation;

	public synchronized static String getKeyAlgorithm() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 89, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Decodes only when the cache is null or empty; synchronized keeps two threads from
        // decoding at the same time.
        if (TextUtils.isEmpty(keyAlgorithm)) {
            keyAlgorithm = new String(
                    Base64.decode("".getBytes(), Base64.DEFAULT));
        }
        return keyAlgorithm;
    }

    private synchronized static String getTransformation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 90, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(transformation)) {
            transformation = new String(
                    Base64.decode("".getBytes(),
                            Base64.DEFAULT));
        }
        return transformation;
    }

	public static String decrypt(String hex) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hex}, null, changeQuickRedirect, true, 91, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Turns defaultKey into a String and calls the two-argument form, so it throws the same
        // way.
        return CryptoUtils.decrypt(new String(defaultKey), hex);
    }

	/**
	 * Here the first argument is the key, not the data. Exceptions from key setup, cipher lookup,
	 * hex parsing or doFinal reach the caller, while encrypt catches its own.
	 */
	public static String decrypt(String source, String hex) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, hex}, null, changeQuickRedirect, true, 92, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getBytes uses the platform default charset, so a key string maps to the same bytes here
        // and in encrypt.
        SecretKeySpec skeySpec = new SecretKeySpec(source.getBytes(), getKeyAlgorithm());
		Cipher cipher = Cipher.getInstance(getTransformation());

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		// Odd-length or non-hex input makes hexToBytes throw before any decryption takes place.
		byte[] dataBytes = HexUtils.hexToBytes(hex);
		// Decodes the plaintext with the platform default charset, the same one encrypt uses for
		// source.getBytes().
		return new String(cipher.doFinal(dataBytes));

	}

	public static String encrypt(String source) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 93, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses defaultKey, so its output can be read back by the one-argument decrypt.
        return CryptoUtils.encrypt(new String(defaultKey), source);
    }

	/**
	 * 加密
	 * 
	 * @param source
	 *            字符串
	 * @return 16进制字符串
	 * @throws Exception
	 */
	public static String encrypt(String key, String source) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, source}, null, changeQuickRedirect, true, 94, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Despite the throws clause, failures here are caught, printed and returned as an empty
        // string, including a null key or source.
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), getKeyAlgorithm());
            Cipher cipher = Cipher.getInstance(getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypt = cipher.doFinal(source.getBytes());
            return HexUtils.bytesToHex(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

	/**
	 * 加密
	 * 
	 * @param source
	 *            源内容
	 * @return 16进制字符串
	 * @throws Exception
	 */
	public static String encrypt(String key, byte[] source) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, source}, null, changeQuickRedirect, true, 95, new Class[]{String.class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null byte array skips encryption and yields an empty string; a null key throws inside
        // the try and gives the same result.
        if (source != null) {
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), getKeyAlgorithm());
                Cipher cipher = Cipher.getInstance(getTransformation());
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                byte[] encrypt = cipher.doFinal(source);
                return HexUtils.bytesToHex(encrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
