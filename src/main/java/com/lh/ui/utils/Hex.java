/*
 * Converts between hex strings and byte arrays: hex2byte parses character pairs in either case,
 * and byte2hex writes two lowercase digits per byte from the hexChar table.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 * 一些关于byte[],和Hex编码的工具类。
 *
 */
public class Hex {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by a nibble value from 0 to 15.
     */
    private static char[] hexChar = {
        '0' , '1' , '2' , '3' ,
        '4' , '5' , '6' , '7' , 
        '8' , '9' , 'a' , 'b' , 
        'c' , 'd' , 'e' , 'f',
    };
    
    /**
     * 把一个16进制表示的字符串转换为byte[]。
     * 奇数位的高位和偶数位的低位组成一个字节。
     * 例如:01ffe2 => {0x01,0xff,0xe2}
     * @param str 16进制字符串，其中a-f大小写皆可。总长度必须是2的倍数。
     * @return byte[]
     * @exception IllegalArgumentException 当传入的字符串长度不是2的倍数时，抛出。
     */
    public static byte[] hex2byte(String str) throws IllegalArgumentException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1399,
                new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // Odd lengths such as "abc" are rejected before any parsing; a null str throws
        // NullPointerException here.
        if(str.length()%2 != 0) {
            throw new IllegalArgumentException();
        }
        
        final char[] chars = str.toCharArray();
        final byte[] values = new byte[str.length()/2];
        final int len = str.length();
        for (int i = 0, j = 0; i < len; j++) {
            final char c1 = chars[i++];
            final char c2 = chars[i++];
            // Each pair parses as a base-16 number, e.g. "e2" gives 226, which byteValue narrows
            // to -30; a character that is not hex throws NumberFormatException.
            final int num = Integer.parseInt("" + c1 + c2, 16) & 0xFF;
            values[j] = new Integer(num).byteValue();
        }
        return values;
    }
    
    /**
     * 把一个byte数组的数据以16进制写入字符串。
     * @param data byte[]
     * @return String
     */
    public static String byte2hex(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1400,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final StringBuilder sb = new StringBuilder(data.length*2);
        for(int i=0;i<data.length;i++) {
            // Masking with 0xf0 before the unsigned shift keeps the index within 0 to 15 for
            // negative bytes; e.g. 0xE2 gives indexes 14 and 2 and writes "e2".
            sb.append(hexChar[(data[i]&0xf0) >>>4]);
            sb.append(hexChar[data[i]&0x0f]);
        }
        return sb.toString();
    }
}
