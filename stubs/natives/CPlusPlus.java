// Stand-in for the native library CPlusPlus (see native/CPlusPlus.c): DES and AES over Base64 text
// with the stand-in's own keys (never the product's). The loopback stand-in server and the shipped
// ChannelConfigEncrypt.xml use the same keys.
package natives;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CPlusPlus {
    /** The stand-in's DES key (8 bytes) for the channel config and the V1/V2 request info. */
    public static final String DES_KEY = "StandIn8";
    /** The stand-in's AES key for the V3 secret exchange and device fields. */
    public static final String AES_KEY = "stand-in-aes-key";

    private CPlusPlus() {
    }

    public static byte[] desEncrypt(String data) {
        return encrypt("DES", DES_KEY.getBytes(StandardCharsets.UTF_8), data);
    }

    public static byte[] desDecrypt(String data) {
        return decrypt("DES", DES_KEY.getBytes(StandardCharsets.UTF_8), data);
    }

    public static byte[] aesEncrypt(String data) {
        return aesEncryptWithKey(AES_KEY, data);
    }

    public static byte[] aesDecrypt(String data) {
        return aesDecryptWithKey(data, AES_KEY);
    }

    public static byte[] aesEncryptWithKey(String key, String data) {
        return encrypt("AES", aesKey(key), data);
    }

    /** Called as RequestTaskV3 calls it: the Base64 cipher text first, then the key. */
    public static byte[] aesDecryptWithKey(String data, String key) {
        return decrypt("AES", aesKey(key), data);
    }

    private static byte[] aesKey(String key) {
        try {
            return MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encrypt(String algorithm, byte[] key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static byte[] decrypt(String algorithm, byte[] key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(Base64.getDecoder().decode(data.trim()));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
