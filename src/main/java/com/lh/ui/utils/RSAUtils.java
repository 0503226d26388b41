/*
 * Encrypts and decrypts strings with keys given as Base64 text, splitting the data into fixed-size
 * blocks that each go through Cipher.doFinal. Key strings pass through getPublicKey or
 * getPrivateKey into the Key-based encrypt or decipher. Those get the transformation from
 * getCipherAlgorithm and run cipherDoFinal over the bytes. getSecretKey and getCipherAlgorithm
 * decode Base64 literals once and cache them in static fields, the first naming the KeyFactory
 * algorithm and the second the Cipher transformation. Ciphertext is exchanged as Base64 text, and
 * each string-returning wrapper reports failure by printing the stack trace and returning null.
 */
package com.lh.ui.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class RSAUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until getSecretKey first runs, then holds the decoded algorithm name that every
     * KeyFactory lookup reuses.
     */
    private static String secret_key = null;
    /**
     * Null until getCipherAlgorithm first runs, then reused by every Cipher.getInstance call.
     */
    private static String cipher_algorithm = null;
    /**
     * Base64 text of an X.509-encoded public key, the form getPublicKey parses.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB";
    public static final int KEY_SIZE = 2048;

    public static synchronized String getSecretKey() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1416, new Class[0], String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            // The method is synchronized, so the empty check and the store into the static field
            // are not interleaved between threads.
            if(TextUtils.isEmpty(secret_key)) {
                secret_key = new String(Base64.decode("UlNB".getBytes(), 0));
            }

            return secret_key;
        }
    }

    private static synchronized String getCipherAlgorithm() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1417, new Class[0], String.class);
        if (patch.isSupported) {
            return (String)patch.result;
        } else {
            // Same lazy decode-and-cache pattern as getSecretKey, guarded by the class-level lock
            // of this synchronized method.
            if(TextUtils.isEmpty(cipher_algorithm)) {
                cipher_algorithm = new String(Base64.decode("UlNBL0VDQi9QS0NTMVBhZGRpbmc=".getBytes(), 0));
            }

            return cipher_algorithm;
        }
    }

    public static PublicKey getPublicKey(String publicKey) throws InvalidKeySpecException, NoSuchAlgorithmException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{publicKey}, null, changeQuickRedirect, true, 1418, new Class[]{String.class}, PublicKey.class);
        if (patch.isSupported) {
            return (PublicKey)patch.result;
        } else {
            KeyFactory keyFactory = KeyFactory.getInstance(getSecretKey());
            // Base64-decodes the key text with DEFAULT flags and parses it as an X.509 structure;
            // parse errors propagate to the caller, and the String-based encrypt catches them.
            byte[] keyBytes = Base64.decode(publicKey, 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            return keyFactory.generatePublic(keySpec);
        }
    }

    public static PrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{privateKey}, null, changeQuickRedirect, true, 1419, new Class[]{String.class}, PrivateKey.class);
        if (patch.isSupported) {
            return (PrivateKey)patch.result;
        } else {
            KeyFactory keyFactory = KeyFactory.getInstance(getSecretKey());
            // Private keys must be Base64 text of a PKCS#8 encoding, the counterpart of the X.509
            // form used for public keys.
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, 0));
            return keyFactory.generatePrivate(pKCS8EncodedKeySpec);
        }
    }

    public static String encipher(String content) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 1420, new Class[]{String.class}, String.class);
        // Passes a literal with the same text as PUBLIC_KEY, so changing the key means changing
        // both.
        return patch.isSupported?(String)patch.result:encrypt(content, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArjbOX60My513lk0lRdWUr7hs29Cj8rvIQuJ+OhBA+zrKYpi8tMd6Tim1Asg39zTdrzxGMsI05G9+G/aPlW1/gEBe9+pLozAMGsl5xJ6TY5SaExmN7dK3oXSscs+0ccZVancruOsKpBrEXttgjJHkZ7akW5iJEkEYr5XPk4+oA7+QEGioNZaKqh+3ZuSF1+DAzy4x2kPyybRTJCUIq2ZyEWUtGugPKOrZb0tvhu3tgkjxfa62NTnqzNSBQ0gjdgESa27MVuavE+F5gHF1iwXttGxHTcyFLcxO7vJ9xvBuvjroTSMW0EI174F7AfJUUSZipvxa+dlcA6N5NpObl6N5JQIDAQAB");
    }

    public static String encrypt(String content, String publicKey) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{content, publicKey}, null, changeQuickRedirect, true, 1421, new Class[]{String.class, String.class}, String.class);
        // Uses a default of 245 plaintext bytes per doFinal call.
        return patch.isSupported?(String)patch.result:encrypt(content, publicKey, 245);
    }

    public static String encrypt(String content, String publicKey, int para_block_size) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{content, publicKey, new Integer(para_block_size)}, null, changeQuickRedirect, true, 1422, new Class[]{String.class, String.class, Integer.TYPE}, String.class);
        if(patch.isSupported) {
            return (String)patch.result;
        } else {
            try {
                // Key parsing errors land in this catch as well, so a bad key string and a failed
                // encryption both return null.
                PublicKey key = getPublicKey(publicKey);
                return encrypt(content, key, para_block_size);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String encrypt(String content, Key key, int para_block_size) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{content, key, new Integer(para_block_size)}, null, changeQuickRedirect, true, 1423, new Class[]{String.class, Key.class, Integer.TYPE}, String.class);
        if(patch.isSupported) {
            return (String)patch.result;
        } else {
            try {
                // getBytes() uses the platform default charset, and decipher rebuilds text with
                // new String, which uses the same default; a round trip works only when both sides
                // share that charset.
                byte[] allBytes = content.getBytes();
                Cipher cipher = Cipher.getInstance(getCipherAlgorithm());
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, key);
                byte[] enBytes = null;
                // A positive block size encrypts chunk by chunk; zero or a negative size sends the
                // whole input through a single doFinal.
                if(para_block_size > 0) {
                    enBytes = cipherDoFinal(cipher, allBytes, para_block_size);
                } else {
                    enBytes = cipher.doFinal(allBytes);
                }

                // Flag 2 is Base64.NO_WRAP, so the output is one line with no line breaks; the
                // Base64 bytes are ASCII and are read back as UTF-8.
                String encoded = new String(Base64.encode(enBytes, 2), "UTF-8");
                return encoded;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static byte[] cipherDoFinal(Cipher cipher, byte[] allBytes, int para_per_block_size) throws IllegalBlockSizeException, BadPaddingException, IOException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{cipher, allBytes, new Integer(para_per_block_size)}, null, changeQuickRedirect, true, 1424, new Class[]{Cipher.class, byte[].class, Integer.TYPE}, byte[].class);
        if(patch.isSupported) {
            return (byte[])patch.result;
        } else {
            // The cipher is initialised once and doFinal resets it after each call, so each block
            // is processed on its own and the outputs are concatenated in order.
            if(para_per_block_size > 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int inputLen = allBytes.length;
                int offSet = 0;

                // After the body increments i, offSet becomes i times the block size. With 500
                // bytes and block 245, the offsets are 0, 245 and 490, giving chunks of 245, 245
                // and 10 bytes. An empty input skips the loop and returns an empty array.
                for(int i = 0; inputLen - offSet > 0; offSet = i * para_per_block_size) {
                    byte[] cache;
                    if(inputLen - offSet > para_per_block_size) {
                        cache = cipher.doFinal(allBytes, offSet, para_per_block_size);
                    } else {
                        cache = cipher.doFinal(allBytes, offSet, inputLen - offSet);
                    }

                    out.write(cache, 0, cache.length);
                    ++i;
                }

                byte[] output = out.toByteArray();
                out.close();
                return output;
            } else {
                // A size of zero or less is rejected here; encrypt and decipher check the size
                // first and use a single doFinal in that case instead.
                throw new RuntimeException("分段大小必须大于0");
            }
        }
    }

    public static String decipher(String deContent, String privateKey) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{deContent, privateKey}, null, changeQuickRedirect, true, 1425, new Class[]{String.class, String.class}, String.class);
        // Uses a default of 256 ciphertext bytes per doFinal call, each block decrypted
        // separately.
        return patch.isSupported?(String)patch.result:decipher(deContent, privateKey, 256);
    }

    public static String decipher(String deContent, String privateKey, int para_block_size) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{deContent, privateKey, new Integer(para_block_size)}, null, changeQuickRedirect, true, 1426, new Class[]{String.class, String.class, Integer.TYPE}, String.class);
        if(patch.isSupported) {
            return (String)patch.result;
        } else {
            try {
                PrivateKey key = getPrivateKey(privateKey);
                return decipher(deContent, key, para_block_size);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String decipher(String deContent, Key key, int para_block_size) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{deContent, key, new Integer(para_block_size)}, null, changeQuickRedirect, true, 1427, new Class[]{String.class, Key.class, Integer.TYPE}, String.class);
        if(patch.isSupported) {
            return (String)patch.result;
        } else {
            try {
                // Decodes with DEFAULT flags, which also accepts the single-line NO_WRAP text that
                // encrypt produces.
                byte[] allBytes = Base64.decode(deContent.getBytes(), 0);
                Cipher cipher = Cipher.getInstance(getCipherAlgorithm());
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, key);
                byte[] deBytes = null;
                if(para_block_size > 0) {
                    deBytes = cipherDoFinal(cipher, allBytes, para_block_size);
                } else {
                    deBytes = cipher.doFinal(allBytes);
                }

                // Builds the text with the platform default charset, matching getBytes() in
                // encrypt.
                String decoded = new String(deBytes);
                return decoded;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Holds a key size and a pair of Base64 key strings. The size-only constructor leaves both
     * keys null, and the key constructor leaves keySize at 0.
     */
    public static class KeyPairInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        int keySize = 0;
        String privateKey;
        String publicKey;

        public KeyPairInfo(int keySize) {
            this.setKeySize(keySize);
        }

        public KeyPairInfo(String publicKey, String privateKey) {
            this.setPrivateKey(privateKey);
            this.setPublicKey(publicKey);
        }

        public String getPrivateKey() {
            return this.privateKey;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public String getPublicKey() {
            return this.publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public int getKeySize() {
            return this.keySize;
        }

        public void setKeySize(int keySize) {
            this.keySize = keySize;
        }
    }
}
