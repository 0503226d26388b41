/*
 * Computes MD5 fingerprints. getSign looks up the signing certificates of a named installed
 * package and joins the lowercase hex MD5 of each one, while md5 hashes a string's UTF-8 bytes
 * into uppercase hex. Each method first passes its arguments to PatchProxy.proxy with
 * changeQuickRedirect and its own index, and returns the proxy's result instead of running its
 * body when isSupported is set. Failures come back as null or an empty string, not as exceptions.
 */
package com.lh.ndlhapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.security.MessageDigest;

public class NdlhSignUtils {
    /**
     * Static redirect holder given to every PatchProxy.proxy call in the class; each method's own
     * body runs only when the proxy reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String getMessageDigest(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 400, new Class[]{byte[].class}, String.class);
        if (result.isSupported) return (String) result.result;
        // Lookup table that maps each nibble value from 0 to 15 to its lowercase hex digit.
        char[] chars = new char[16];
        chars[0] = '0';
        chars[1] = '1';
        chars[2] = '2';
        chars[3] = '3';
        chars[4] = '4';
        chars[5] = '5';
        chars[6] = '6';
        chars[7] = '7';
        chars[8] = '8';
        chars[9] = '9';
        chars[10] = 'a';
        chars[11] = 'b';
        chars[12] = 'c';
        chars[13] = 'd';
        chars[14] = 'e';
        chars[15] = 'f';
        char[] digits = chars;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            int length = bytes.length;
            chars = new char[length * 2];
            int i = 0;
            // Each digest byte becomes two chars, high nibble first, and i advances by two per
            // byte. For byte 0xA7 (int -89), b >>> 4 & 0xF is 10, giving 'a', and b & 0xF is 7, so
            // "a7" is written; the 16-byte MD5 gives a 32-char string.
            for (int k = 0; k < length; k++) {
                int b = bytes[k];
                int next = i + 1;
                chars[i] = digits[(b >>> 4 & 0xF)];
                i = next + 1;
                chars[next] = digits[(b & 0xF)];
            }
            return new String(chars);
        } catch (Exception ex) {
        }
        // Reached only when the digest step throws, so callers can receive null.
        return null;
    }

    /**
     * Returns the raw 16-byte MD5 of bytes, or null if the digest step throws.
     */
    private static final byte[] getRawDigest(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 401, new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) return (byte[]) result.result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            return bytes;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Returns the uppercase hex MD5 of str's UTF-8 bytes as 32 characters, or an empty string if
     * any step throws, which includes a null str.
     */
    public static String md5(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 402, new Class[]{String.class}, String.class);
        if (result.isSupported) return (String) result.result;
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 403, new Class[]{byte[].class}, String.class);
        if (result.isSupported) return (String) result.result;
        char[] hexString = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the signed shift keeps only the high nibble, so negative bytes still
            // index 0 to 15; byte 0xF0 (-16) gives 'F' and then '0'.
            sb.append(hexString[(bytes[i] >> 4) & 15]);
            sb.append(hexString[bytes[i] & 15]);
        }
        return sb.toString();
    }

    public static String getSign(Context context,String pkgName){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pkgName}, null, changeQuickRedirect, true, 404, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) return (String) result.result;
        // A null or empty signature list, which includes a package that is not installed, makes
        // the whole result null.
        Signature[] arrayOfSignature = getRawSignature(context, pkgName);
        if ((arrayOfSignature == null) || (arrayOfSignature.length == 0)) {
            return null;
        }
        String str = "";
        int j = arrayOfSignature.length;
        // Fingerprints are joined in the order the platform returns them, so two certificates give
        // a 64-character string; an entry whose digest fails appends the text "null".
        for (int i = 0; i < j; i++)
            str += getMessageDigest(arrayOfSignature[i].toByteArray());
        return str;
    }

    private static Signature[] getRawSignature(Context context,String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pkgName}, null, changeQuickRedirect, true, 405, new Class[]{Context.class, String.class}, Signature[].class);
        if (result.isSupported) return (Signature[]) result.result;
        // A null or empty package name is rejected before the PackageManager is asked.
        if ((pkgName == null) || (pkgName.length() == 0)) {
            return null;
        }

        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which packageInfo.signatures needs in
            // order to be filled; an unknown package throws NameNotFoundException and falls
            // through to null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 64);
            if (packageInfo == null)
                return null;
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return null;
    }
}
