/*
 * Converts between byte arrays and hexadecimal text, two characters per byte. bytesToHex writes
 * lowercase digits from HEX_DIGITS, high nibble first. hexToBytes parses each pair of characters,
 * in either letter case, back into one byte. Both methods first defer to PatchProxy.proxy.
 */
package com.nd.analytics.common.utils.crypto;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class HexUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    public static byte[] hexToBytes(String hex) throws IllegalArgumentException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hex}, null, changeQuickRedirect, true, 100, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // Odd length is rejected before parsing, and a null string throws NullPointerException
        // here.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        } else {
            char[] arr = hex.toCharArray();
            byte[] b = new byte[hex.length() / 2];
            // i moves twice per pass, once while reading the pair and once in the update, while j
            // moves once. So "0aff" fills b[0]=10 and then b[1]=-1.
            for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
                String swap = "" + arr[i++] + arr[i];
                // Non-hex characters throw NumberFormatException, a subclass of
                // IllegalArgumentException. parseInt also accepts a leading sign, so the pair "-1"
                // becomes 255 after the mask.
                int byteint = Integer.parseInt(swap, 16) & 0xFF;
                b[j] = new Integer(byteint).byteValue();
            }
            return b;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 101, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Capacity is exactly two characters per byte; a null array throws NullPointerException
        // here.
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int j = 0; j < bytes.length; j++) {
            // The mask and unsigned shift take the high nibble without sign extension, so byte -1
            // gives index 15 twice, which is "ff".
            sb.append(HEX_DIGITS[(bytes[j] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[j] & 0xf]);
        }
        return sb.toString();
    }
}
