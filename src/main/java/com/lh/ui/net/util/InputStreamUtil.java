/*
 * Reads fixed-length byte runs or whole streams from an InputStream and turns them into int, long
 * or String values, falling back to a caller-supplied default when reading or converting fails.
 * Every public method first hands its arguments to PatchProxy with changeQuickRedirect and, when
 * the result reports isSupported, returns that result instead of running its own body. The typed
 * readers form overload chains: shorter overloads fill in defaults (0, an empty string, UTF-8) and
 * reach a variant with throwException false, whose failures are swallowed, while the longest
 * overload calls getByte and rethrows only when its flag is set.
 */
package com.lh.ui.net.util;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class InputStreamUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class, and each call also passes its own
     * distinct integer index and its parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getIntFromStream(InputStream is, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length)},null,changeQuickRedirect,true,1230,new Class[]{InputStream.class,int.class},Integer.TYPE);
        if(result.isSupported){
            return ((Integer) result.result).intValue();
        }
        // Uses 0 as the value returned when the read or conversion fails.
        return getIntFromStream(is, length, 0);
    }

    public static int getIntFromStream(InputStream is, int length, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),new Integer(defaultValue)},null,changeQuickRedirect,true,1231,new Class[]{InputStream.class,int.class,int.class},Integer.TYPE);
        if(result.isSupported){
            return ((Integer) result.result).intValue();
        }
        try {
            // Runs the rethrowing overload with throwException false, so any exception escaping
            // the call leaves defaultValue exactly as the caller passed it.
            defaultValue = getIntFromStream(is, length, defaultValue, false);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static int getIntFromStream(InputStream is, int length, int defaultValue, boolean throwException) throws IOException, Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),new Integer(defaultValue),new Byte(throwException?(byte)1:(byte)0)},null,changeQuickRedirect,true,1232,new Class[]{InputStream.class,Integer.TYPE,Integer.TYPE,Boolean.TYPE},Integer.TYPE);
        if(result.isSupported){
            return ((Integer) result.result).intValue();
        }
        try {
            // The bytes from getByte go to ConvertUtil.toInt. If the stream ended early, the array
            // still has length entries and the unread tail is left as zeros. If a read failure was
            // swallowed, getByte returns null. Any exception from either call is rethrown only
            // when throwException is true; otherwise defaultValue is returned.
            defaultValue = ConvertUtil.toInt(getByte(is, length, throwException));
        } catch (IOException e) {
            if (throwException) {
                throw e;
            }
        } catch (Exception e2) {
            if (throwException) {
                throw e2;
            }
        }
        return defaultValue;
    }

    public static long getLongFromStream(InputStream is, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length)},null,changeQuickRedirect,true,1233,new Class[]{InputStream.class,int.class},Long.TYPE);
        if(result.isSupported){
            return ((Long) result.result).longValue();
        }
        return getLongFromStream(is, length, 0);
    }

    public static long getLongFromStream(InputStream is, int length, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),new Integer(defaultValue)},null,changeQuickRedirect,true,1234,new Class[]{InputStream.class,int.class,int.class},Long.TYPE);
        if(result.isSupported){
            return ((Long) result.result).longValue();
        }
        // Widens the int default to long up front so that it is returned unchanged when the
        // four-argument call throws.
        long defaultReturn = (long) defaultValue;
        try {
            defaultReturn = getLongFromStream(is, length, defaultValue, false);
        } catch (Exception e) {
        }
        return defaultReturn;
    }

    public static long getLongFromStream(InputStream is, int length, int defaultValue, boolean throwException) throws IOException, Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),new Integer(defaultValue),new Byte(throwException?(byte)1:(byte)0)},null,changeQuickRedirect,true,1235,new Class[]{InputStream.class,Integer.TYPE,Integer.TYPE,Boolean.TYPE},Long.TYPE);
        if(result.isSupported){
            return ((Long) result.result).longValue();
        }
        long defaultReturn = (long) defaultValue;
        try {
            // Follows the same flow as the int reader, but ConvertUtil.toLong decodes the bytes.
            // defaultReturn starts as the widened int default, so a caller cannot supply a
            // fallback outside the int range.
            defaultReturn = (long) ConvertUtil.toLong(getByte(is, length, throwException));
        } catch (IOException e) {
            if (throwException) {
                throw e;
            }
        } catch (Exception e2) {
            if (throwException) {
                throw e2;
            }
        }
        return defaultReturn;
    }

    public static String getStringFromStream(InputStream is, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length)},null,changeQuickRedirect,true,1236,new Class[]{InputStream.class,int.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        // An empty string is the fallback, and the next overload adds UTF-8 as the charset.
        return getStringFromStream(is, length, "");
    }

    public static String getStringFromStream(InputStream is, int length, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),defaultValue},null,changeQuickRedirect,true,1237,new Class[]{InputStream.class,int.class,String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        return getStringFromStream(is, length, defaultValue, Charset.forName("UTF-8"));
    }

    public static String getStringFromStream(InputStream is, int length, String defaultValue, Charset charset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),defaultValue,charset},null,changeQuickRedirect,true,1238,new Class[]{InputStream.class,int.class,String.class,Charset.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        try {
            defaultValue = getStringFromStream(is, length, defaultValue, charset, false);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static String getStringFromStream(InputStream is, int length, String defaultValue, Charset charset, boolean throwException) throws IOException, Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),defaultValue,charset,new Byte(throwException?(byte)1:(byte)0)},null,changeQuickRedirect,true,1239,new Class[]{InputStream.class,Integer.TYPE,String.class,Charset.class,Boolean.TYPE},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        try {
            // If getByte swallowed an IOException it returns null, and this constructor then
            // throws NullPointerException. The second catch turns that into defaultValue unless
            // throwException is set. A short stream decodes all length bytes, trailing zero bytes
            // included.
            defaultValue = new String(getByte(is, length, throwException), charset);
        } catch (IOException e) {
            if (throwException) {
                throw e;
            }
        } catch (Exception e2) {
            if (throwException) {
                throw e2;
            }
        }
        return defaultValue;
    }

    public static byte[] getByte(InputStream is, int length, boolean throwException) throws IOException, Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Integer(length),new Byte(throwException?(byte)1:(byte)0)},null,changeQuickRedirect,true,1240,new Class[]{InputStream.class,Integer.TYPE,Boolean.TYPE},byte[].class);
        if(result.isSupported){
            return (byte[]) result.result;
        }
        // temp counts the bytes already stored in b and serves as the offset for the next read.
        int temp = 0;
        // A negative length throws NegativeArraySizeException here, outside the try, so it
        // propagates whatever throwException says. A length of 0 returns an empty array without
        // touching the stream.
        byte[] b = new byte[length];
        while (temp < length) {
            try {
                // read may return fewer bytes than requested, so each pass asks only for the
                // remainder at offset temp. For length 8, a first read of 5 bytes leads to a
                // second request for 3 bytes at offset 5.
                int n = is.read(b, temp, length - temp);
                if (n != -1) {
                    temp += n;
                    continue;
                }
            } catch (IOException e) {
                // On an IOException the partial buffer is dropped, so null is returned when the
                // exception is not rethrown. Other exceptions keep b, and the caller then gets the
                // bytes read so far followed by zeros.
                b = null;
                if (throwException) {
                    throw e;
                }
            } catch (Exception e2) {
                if (throwException) {
                    throw e2;
                }
            }
            // end of stream or read failure: stop reading
            break;
        }
        // At end of stream b keeps its full length, so a caller cannot tell from the array how
        // many bytes were really read.
        return b;
    }

    /**
     * Reads the stream to its end and returns all of its bytes in one array. After a swallowed
     * failure it returns null, because bt is only assigned once reading has finished.
     */
    public static byte[] getInputstreamIndexAfterAll(InputStream is, boolean throwException) throws IOException, Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is,new Byte(throwException?(byte)1:(byte)0)},null,changeQuickRedirect,true,1241,new Class[]{InputStream.class,Boolean.TYPE},byte[].class);
        if(result.isSupported){
            return (byte[]) result.result;
        }
        byte[] bt = null;
        try {
            List<byte[]> listByte = new ArrayList<>();
            List<Integer> listSize = new ArrayList<>();
            int dataSize = 0;
            int len = 0;
            while (len != -1) {
                // A fresh 1024-byte buffer is made on each pass because the previous one stays in
                // listByte, and reusing it would overwrite stored data.
                byte[]tempDataByte = new byte[1024];
                len = is.read(tempDataByte, 0, 1024);
                // A read of 0 stores nothing and the loop simply tries again; only -1 ends it.
                if(len>0){
                    listByte.add(tempDataByte);
                    listSize.add(new Integer(len));
                    dataSize += len;
                }
            }
            // listSize records how many bytes of each buffer are valid, so partial chunks are
            // packed without gaps. For example, reads of 1024, 1024 and 452 bytes give a 2500-byte
            // array, with the third chunk copied to offset 2048.
            bt = new byte[dataSize];
            dataSize = 0;
            for (int i = 0; i < listByte.size(); i++) {
                System.arraycopy(listByte.get(i), 0, bt, dataSize, listSize.get(i).intValue());
                dataSize += listSize.get(i).intValue();
            }
            return bt;
        } catch (IOException e) {
            if (throwException) {
                throw e;
            }
        } catch (Exception e2) {
            if (throwException) {
                throw e2;
            }
        }
        return bt;
    }

    public static String ByteArrayToString(byte[] data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data},null,changeQuickRedirect,true,1242,new Class[]{byte[].class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        // Defaults to an empty string and UTF-8 and passes throwException false, so nothing is
        // rethrown even though the throws clause remains.
        return ByteArrayToString(data, "", Charset.forName("UTF-8"), false);
    }

    public static String ByteArrayToString(byte[] data, String defaultValue) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data,defaultValue},null,changeQuickRedirect,true,1243,new Class[]{byte[].class,String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        return ByteArrayToString(data, defaultValue, Charset.forName("UTF-8"), false);
    }

    public static String ByteArrayToString(byte[] data, String defaultValue, Charset charset) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data,defaultValue,charset},null,changeQuickRedirect,true,1244,new Class[]{byte[].class,String.class,Charset.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        return ByteArrayToString(data, defaultValue, charset, false);
    }

    public static String ByteArrayToString(byte[] data, String defaultValue, Charset charset, boolean throwException) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data,defaultValue,charset,new Byte(throwException?(byte)1:(byte)0)},null,changeQuickRedirect,true,1245,new Class[]{byte[].class,String.class,Charset.class,Boolean.TYPE},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        try {
            // A null data array makes this constructor throw NullPointerException, so null input
            // yields defaultValue when throwException is false.
            defaultValue = new String(data, charset);
        } catch (Exception e) {
            if (throwException) {
                throw e;
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the other readers, this one has no default and no flag: any IOException from read
     * propagates, and the stream is left open.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input},null,changeQuickRedirect,true,1246,new Class[]{InputStream.class},byte[].class);
        if(result.isSupported){
            return (byte[]) result.result;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int n = input.read(buffer);
            // Only -1 ends the loop; a zero-length read writes nothing and reads again.
            if (-1 == n) {
                return output.toByteArray();
            }
            output.write(buffer, 0, n);
        }
    }
}
