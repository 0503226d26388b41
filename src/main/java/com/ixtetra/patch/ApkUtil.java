/*
 * Reads and writes a channel string stored in the ZIP comment at the end of an APK, and copies an
 * APK with that comment stripped. setZipComment appends the channel bytes followed by their
 * two-byte little-endian length, and sets the end-of-central-directory comment length to cover
 * both. getZipComment can then read the trailing length and the bytes before it without parsing
 * the archive. copyApk undoes the layout by truncating the comment and zeroing the length field.
 * bytesToShort and shortToBytes supply the two-byte encoding all three share.
 */
package com.ixtetra.patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

public class ApkUtil
{

    private static final String TAG = "ApkUtil";

    public static String getChannel(Context context)
    {
        String apkPath = getApkPath(context);
        return getZipComment(apkPath);
    }

    public static void setChannel(String apkPath, String channel)
    {
        setZipComment(apkPath, channel);
    }

    public static void copyApk(String from, String to, Boolean keepChannel) throws IOException
    {
        File fromFile = new File(from);
        File toFile = new File(to);
        copyApk(fromFile, toFile, keepChannel);
    }

    /**
     * Copies from into to, creating to if needed; with keepChannel true, from must end in the
     * layout written by setZipComment, and that comment is left out of the copy.
     */
    public static void copyApk(File from, File to, Boolean keepChannel) throws IOException
    {
        if (!to.exists())
            to.createNewFile();

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        RandomAccessFile raf = null;
        try
        {
            fis = new FileInputStream(from);
            inChannel = fis.getChannel();
            fos = new FileOutputStream(to);
            outChannel = fos.getChannel();
            long srcSize = inChannel.size();
            if (keepChannel)
            {
                // 打开apk文件
                raf = new RandomAccessFile(from, "r");
                // 获取zip的注释长度
                long totalLen = raf.length();
                byte[] commentLen = new byte[2];
                raf.seek(totalLen - 2);
                raf.readFully(commentLen);
                // The trailing short is the channel length, and the whole comment is that many
                // bytes plus the two-byte length; for a 1000-byte file with channel "mi" (len 2),
                // the first 996 bytes are copied.
                short len = bytesToShort(commentLen, 0);
                srcSize = srcSize - len - 2;
            }
            outChannel.transferFrom(inChannel, 0, srcSize);
            // Bytes srcSize-2 and srcSize-1 are the comment length field of the
            // end-of-central-directory record, which still holds the stripped comment's size until
            // overwritten here.
            if (keepChannel)
                // the copy ends as the apk did before its channel was written: zip comment length 0
                outChannel.write(ByteBuffer.wrap(shortToBytes((short) 0)), srcSize - 2);
        }
        finally
        {
            // Channels and streams are closed even when the copy throws; the exception still
            // reaches the caller.
            if (inChannel != null)
                inChannel.close();
            if (fis != null)
                fis.close();
            if (outChannel != null)
                outChannel.close();
            if (fos != null)
                fos.close();
            if (raf != null)
                raf.close();
        }
    }

    /**
     * Returns ApplicationInfo.sourceDir, the installed APK's path, or null when there is no
     * application info or the lookup throws.
     */
    public static String getApkPath(Context context)
    {
        String apkDir = null;
        try
        {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null)
            {
                return null;
            }

            apkDir = appInfo.sourceDir;

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return apkDir;
    }

    /**
     * Reads the last two bytes as the channel length, then that many bytes just before them,
     * decoded as UTF-8. An APK without a comment ends in a zero length field and gives an empty
     * string, as do read failures.
     */
    private static String getZipComment(String zipFile)
    {
        RandomAccessFile raf = null;
        try
        {
            File file = new File(zipFile);
            raf = new RandomAccessFile(file, "r");
            long totalLen = raf.length();
            byte[] b = new byte[2];

            raf.seek(totalLen - 2);
            raf.readFully(b);

            short len = bytesToShort(b, 0);

            byte[] comment = new byte[len];
            raf.seek(totalLen - 2 - len);
            raf.readFully(comment);
            return new String(comment, "utf-8");
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            if (raf != null)
            {
                try
                {
                    raf.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes two bytes starting at index as a little-endian short, the byte order ZIP uses for
     * its fields, so {0x02, 0x00} gives 2.
     */
    private static short bytesToShort(byte[] bytes, int index)
    {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(bytes[index]);
        buf.put(bytes[index + 1]);
        short short1 = buf.getShort(0);
        return short1;
    }

    /**
     * Encodes value as two little-endian bytes; the result is the buffer's whole backing array,
     * which flip leaves unchanged.
     */
    private static byte[] shortToBytes(short value)
    {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort(value);
        ((Buffer) buf).flip();
        byte[] b = buf.array();
        return b;
    }

    /**
     * Expects the file to carry no comment yet, so that its last two bytes are the comment length
     * field. Those bytes are overwritten with the size of the new comment, which is the channel
     * bytes plus their two-byte length. For channel "mi" that size is 4, and the file grows by 4
     * bytes ending in 0x02 0x00.
     */
    private static void setZipComment(String zipFile, String channel)
    {
        ZipFile zipfile = null;
        ByteArrayOutputStream baos = null;
        RandomAccessFile raf = null;
        try
        {
            File file = new File(zipFile);
            // Opening the file as a ZipFile makes anything that is not a readable ZIP fail with an
            // IOException before a byte is written.
            zipfile = new ZipFile(file);
            baos = new ByteArrayOutputStream();
            byte[] comment = channel.getBytes();
            baos.write(comment);
            baos.write(shortToBytes((short) comment.length));
            byte[] buffer = baos.toByteArray();
            raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length() - 2);
            raf.write(shortToBytes((short) buffer.length));
            raf.write(buffer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Write errors are only printed and close errors are dropped, so the method returns
            // normally either way.
            try
            {
                if (zipfile != null)
                    zipfile.close();
                if (baos != null)
                    baos.close();
                if (raf != null)
                    raf.close();
            }
            catch (Exception e)
            {
            }
        }
    }

}
