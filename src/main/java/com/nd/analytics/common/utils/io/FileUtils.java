/*
 * Reads and writes small text files. It resolves paths while creating missing parent directories,
 * writes a string over a file, and reads a file, an asset or a raw resource back into a string.
 * The overloads that take names or parent paths build a File and delegate to the File-based
 * version, which does the work. Each method first passes its arguments to PatchProxy.proxy and
 * returns that result when isSupported is set, skipping its own body. I/O errors are printed
 * rather than thrown, so readers return whatever they had collected, often "".
 */
package com.nd.analytics.common.utils.io;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>Description: 文件操作帮助类，包含一些常用的文件读取和写出操作</p>
 */

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static File getFile(String parent, String fileName) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{parent, fileName}, null, changeQuickRedirect, true, 160, new Class[]{String.class, String.class}, File.class);
        if (_result.isSupported) {
            return (File) _result.result;
        }

        return getFile(new File(parent, fileName));
    }

    public static File getFile(File parent, String fileName) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{parent, fileName}, null, changeQuickRedirect, true, 161, new Class[]{File.class, String.class}, File.class);
        if (_result.isSupported) {
            return (File) _result.result;
        }

        return getFile(new File(parent, fileName));
    }

    public static File getFile(String path) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 162, new Class[]{String.class}, File.class);
        if (_result.isSupported) {
            return (File) _result.result;
        }

        return getFile(new File(path));
    }

    public static File getFile(File file) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 163, new Class[]{File.class}, File.class);
        if (_result.isSupported) {
            return (File) _result.result;
        }

        // Only the parent chain is created; the file itself is never created here.
        if (!file.exists()) {
            File temp = file;
            // Walks up from the parent. mkdirs on the nearest missing directory normally creates
            // every missing ancestor at once, so the next step finds an existing directory and
            // stops. For example, with /a/b/c.txt and only /a present, /a/b is created, then /a
            // exists and the loop ends. A failed mkdirs also ends the loop.
            do {
                temp = temp.getParentFile();
                if (temp == null || temp.exists()) break;
            } while (temp.mkdirs());
        }
        return file;
    }

    public static void writeFile(String fileName, String data) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{fileName, data}, null, changeQuickRedirect, true, 164, new Class[]{String.class, String.class}, void.class);
        if (_result.isSupported) {
            return;
        }

        writeFile(new File(fileName), data);
    }

    public static void writeFile(File file, String data) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{file, data}, null, changeQuickRedirect, true, 165, new Class[]{File.class, String.class}, void.class);
        if (_result.isSupported) {
            return;
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            // Opening without append truncates an existing file, and missing parent directories
            // make it throw, which is only printed, so resolve the path through getFile first when
            // they may be absent. The data is encoded with the platform default charset by
            // getBytes, while readFile decodes UTF-8. It is copied 64 bytes at a time.
            out = new FileOutputStream(file);
            in = new ByteArrayInputStream(data.getBytes());
            byte[] buf = new byte[64];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when the write failed, closing output before input.
            IoUtils.close(out);
            IoUtils.close(in);
        }
    }

    public static String readFile(String fileName) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 166, new Class[]{String.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        return readFile(new File(fileName));
    }

    public static String readFile(File file) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 167, new Class[]{File.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        // A null or missing file yields "" rather than an exception.
        if (file == null || !file.exists()) return "";
        StringBuilder sb = new StringBuilder();
        InputStream ins = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            ins = new FileInputStream(file);
            isr = new InputStreamReader(ins, "UTF-8");
            br = new BufferedReader(isr);

            int count = 0;
            String tmp = null;
            // readLine strips line terminators, and the lines are rejoined with a newline and no
            // trailing one, so a file holding a, CRLF, b, LF reads back as a, newline, b.
            while ((tmp = br.readLine()) != null) {
                if (count != 0) {
                    sb.append("\n");
                }
                sb.append(tmp);
                count++;
            }
        } catch (IOException e) {
            // On a read error, the lines gathered so far are still returned.
            e.printStackTrace();
        } finally {
            IoUtils.close(br);
            IoUtils.close(isr);
            IoUtils.close(ins);
        }

        return sb.toString();
    }

    public static String readAssets(Context context, String fileName) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true, 168, new Class[]{Context.class, String.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // Asset bytes are buffered in full, 64 at a time, and decoded with the platform
            // default charset. A missing asset makes open throw IOException before anything is
            // appended, so the result is "".
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte buf[] = new byte[64];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            sb.append(new String(bos.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(in);
        }

        return sb.toString();
    }

    public static String readRaw(Context context, String fileName) {
        final PatchProxyResult _result = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true, 169, new Class[]{Context.class, String.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }

        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        try {
            // Looks the name up as a raw resource of this package; getIdentifier returns 0 when
            // none matches. Only IOException is caught below.
            int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
            in = context.getResources().openRawResource(id);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte buf[] = new byte[64];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            // Decoded with the platform default charset, like readAssets.
            sb.append(new String(bos.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(in);
        }

        return sb.toString();
    }
}
