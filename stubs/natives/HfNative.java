// Stand-in for the native library ndHfNDK (see native/ndHfNDK.c): AES over Base64 text for the
// request info, the preferences and the patch files, and an HMAC-SHA256 "sign" entry that vouches
// for a patch zip, all under the stand-in's own key (never the product's). The loopback
// HotfixServer uses the same key.
package natives;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HfNative {
    /** The stand-in's key. */
    public static final String KEY = "hf-stand-in-key";
    /** The zip entry that carries the zip's signature. */
    public static final String SIGN_ENTRY = "sign";

    private HfNative() {
    }

    public static byte[] encryptReqInfo(String data) {
        return encrypt(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encryptSp(String data) {
        return encrypt(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decryptSp(String data) {
        return decrypt(data);
    }

    public static byte[] decryptPatch(String data) {
        return decrypt(data);
    }

    /** True when the zip's sign entry is the signature of its other entries. */
    public static boolean verifyZip(byte[] data) {
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.put(e.getName(), in.readAllBytes());
            }
        } catch (Exception e) {
            return false;
        }
        byte[] sign = entries.remove(SIGN_ENTRY);
        return sign != null && new String(sign, StandardCharsets.UTF_8).equals(sign(entries));
    }

    /** Hex HMAC-SHA256 over each entry's name and bytes, in name order. */
    public static String sign(Map<String, byte[]> entries) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            for (Map.Entry<String, byte[]> e : new TreeMap<>(entries).entrySet()) {
                mac.update(e.getKey().getBytes(StandardCharsets.UTF_8));
                mac.update(e.getValue());
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 text of the AES cipher of data. */
    public static byte[] encrypt(byte[] data) {
        try {
            return Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(String data) {
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data.trim()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
