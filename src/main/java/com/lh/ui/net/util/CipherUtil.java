/*
 * Every failure becomes an empty string instead of an exception, so callers must treat an empty
 * result as the error case. The two-argument forms fix the text encoding to UTF-8, and decryption
 * is left entirely to DesHelper.
 */
package com.lh.ui.net.util;

import com.lh.ui.utils.DesHelper;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * MD5 and DES (CBC, PKCS5, the key's bytes as key and IV, as {@link DesHelper}) for the binary
 * protocol's requests and replies; results are hex text. DES fields decrypt with
 * {@link DesHelper#decrypt(String, String)}.
 */
public class CipherUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String md5Encrypt(String text) {
        return md5Encrypt(text, UTF8);
    }

    public static String md5Encrypt(String text, Charset charset) {
        try {
            return DesHelper.byteToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(charset)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String desEncrypt(String text, String key) {
        return desEncrypt(text, key, UTF8);
    }

    public static String desEncrypt(String text, String key, Charset charset) {
        try {
            // The key is always read as UTF-8, whatever charset the text uses; DESKeySpec uses its
            // first 8 bytes and throws when there are fewer, which ends in an empty result.
            DESKeySpec spec = new DESKeySpec(key.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec),
                    new IvParameterSpec(spec.getKey()));
            return DesHelper.byteToHexString(cipher.doFinal(text.getBytes(charset)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String desDecrypt(String text, String key) {
        try {
            // Only DesHelper's exception is handled here, printed and mapped to an empty string.
            return DesHelper.decrypt(text, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
