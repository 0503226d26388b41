/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, keyed by the UTF-8 bytes
 * of a key string, and carries ciphertext as uppercase hex. The string encrypt runs the byte-level
 * encrypt and then byteToHexString. The string decrypt runs hexStringToBytes, the byte-level
 * decrypt and UTF-8 decoding, so it round-trips only output that encrypt made with the same key.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesHelper {
	private static final String PKCS_5_PADDING = "DES/CBC/PKCS5Padding";
	private static final String DES = "DES"; // 使用DES算法
	final static String CHARSET_UTF8 = "UTF-8";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * PKCS5 padding always adds 1 to 8 bytes, so 5 plaintext bytes give 8 ciphertext bytes (16 hex
	 * characters) and 8 bytes give 16.
	 */
	public static String encrypt(String string, String key) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{string, key}, null, changeQuickRedirect, true, 1396,
				new Class[]{String.class, String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return byteToHexString(encrypt(string.getBytes(CHARSET_UTF8),
				key.getBytes(CHARSET_UTF8)));
	}

	/**
	 * Expects hex as produced by encrypt; a pair that is not hex throws NumberFormatException from
	 * hexStringToBytes.
	 */
	public static String decrypt(String content, String key) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{content, key}, null, changeQuickRedirect, true, 1393,
				new Class[]{String.class, String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		byte[] decrypt = decrypt(hexStringToBytes(content),
				key.getBytes(CHARSET_UTF8));
		return new String(decrypt, CHARSET_UTF8);
	}

	private static byte[] encrypt(byte[] binaryData, byte[] digest)
			throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{binaryData, digest}, null, changeQuickRedirect, true, 1397,
				new Class[]{byte[].class, byte[].class}, byte[].class);
		if (result.isSupported) {
			return (byte[]) result.result;
		}
		// 我们DES加密使用的是ENCRYPT_MODEL
		SecureRandom sr = new SecureRandom();
		// DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if fewer than 8 are
		// given, so a key string "abcdefgh12" acts exactly like "abcdefgh".
		DESKeySpec dks = new DESKeySpec(digest);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey sk = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(PKCS_5_PADDING);

		cipher.init(Cipher.ENCRYPT_MODE, sk,
				new IvParameterSpec(dks.getKey()));
		return cipher.doFinal(binaryData);
	}

	private static byte[] decrypt(byte[] binaryData, byte[] digest)
			throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{binaryData, digest}, null, changeQuickRedirect, true, 1394,
				new Class[]{byte[].class, byte[].class}, byte[].class);
		if (result.isSupported) {
			return (byte[]) result.result;
		}
		SecureRandom sr = new SecureRandom();
		// Builds the key exactly as encrypt does, which decryption with the same key string
		// depends on.
		DESKeySpec dks = new DESKeySpec(digest);
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(DES);
		SecretKey sk = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher
				.getInstance(PKCS_5_PADDING);

		cipher.init(Cipher.DECRYPT_MODE, sk,
				new IvParameterSpec(dks.getKey()));
		return cipher.doFinal(binaryData);
	}

	/**
	 * 二进制转字符串
	 * 
	 * @param b
	 */
	public static String byteToHexString(byte[] b) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 1398,
				new Class[]{byte[].class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}

		// Masking with 0xFF stops sign extension, so byte -1 becomes 255 and then "FF"; values
		// below 16 get a leading zero, e.g. 0x0A gives "0A".
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			sTemp = Integer.toHexString(0xFF & b[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();

	}

	/**
	 * 字符串转二进制
	 * 
	 * @param hexString
	 */
	public static byte[] hexStringToBytes(String hexString) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{hexString}, null, changeQuickRedirect, true, 1395,
				new Class[]{String.class}, byte[].class);
		if (result.isSupported) {
			return (byte[]) result.result;
		}
		// Null or whitespace-only input yields an empty array; otherwise each pair of characters
		// becomes one byte, so "0AFF" gives {10, -1}, and an odd trailing character is dropped.
		if (hexString == null || hexString.trim().equals(""))
			return new byte[0];

		byte[] bytes = new byte[hexString.length() / 2];
		String subStr;

		for (int i = 0; i < hexString.length() / 2; i++) {
			subStr = hexString.substring(i * 2, i * 2 + 2);
			bytes[i] = (byte) Integer.parseInt(subStr, 16);
		}

		return bytes;
	}

}
