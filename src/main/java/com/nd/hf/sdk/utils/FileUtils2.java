/*
 * Whole-file byte helpers that report failure only by printing the stack trace: writeBytes returns
 * nothing and readBytes returns null.
 */
package com.nd.hf.sdk.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils2 {
    /**
     * Overwrites any existing file, since the stream is opened without append, and creates missing
     * parent directories first.
     */
    public static void writeBytes(byte[] data, String filePath)
    {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try
        {
            File file = new File(filePath);
            // A bare name such as "a.bin" has no parent, so getParentFile() is null and the
            // resulting exception is caught below, leaving nothing written.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (bos != null)
                {
                    // Closing the buffered stream flushes it and also closes fos, so the second
                    // close is harmless.
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream; an empty file gives an empty array, while a
     * missing or unreadable file gives null.
     */
    public static byte[] readBytes(String filePath)
    {
        FileInputStream fin = null;
        byte[] buffer = null;
        ByteArrayOutputStream bos = null;
        try
        {
            File f = new File(filePath);
            fin = new FileInputStream(f);
            bos = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fin.read(buf)) != -1)
            {
                bos.write(buf, 0, len);
            }
            buffer = bos.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fin != null) {
                    fin.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return buffer;
    }
}
