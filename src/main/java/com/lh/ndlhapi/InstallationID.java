/*
 * Supplies a per-installation identifier. On first use it writes a random UUID to a file in the
 * app's files directory, reads it back, and caches it in a static field for the life of the
 * process. id is synchronized, so concurrent first calls cannot both create the file. Each method
 * first offers the call to PatchProxy and returns the proxy's result, skipping its own body, when
 * isSupported is set.
 */
package com.lh.ndlhapi;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationID {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String sID = null;

    public synchronized static String id(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 143,
                new Class[] { Context.class }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (sID == null) {
            try {
                File installation = new File(context.getFilesDir(), "uni_deviceId.txt");
                // a directory occupying the file name is removed first
                if (installation.exists()) {
                    File pfile = new File(installation.getPath());
                    if (pfile.isDirectory()) {
                        installation.delete();
                    }
                }

                // The file is created only when absent, so an existing id is reused across
                // launches instead of being regenerated.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                // If writing or reading throws, the exception is printed and sID stays null, so a
                // later call tries again.
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // String concatenation turns a null sID into the text "null" rather than returning null.
        return "" + sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { installation }, null, changeQuickRedirect, true, 144,
                new Class[] { File.class }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is read at once; the length is cast to int, which is enough for the short
        // UUID text written here.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        if (PatchProxy.proxy(new Object[] { installation }, null, changeQuickRedirect, true, 145,
                new Class[] { File.class }, Void.TYPE).isSupported) {
            return;
        }
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        try {
            // getBytes and the later new String both use the platform default charset; the UUID
            // text is plain ASCII, so it reads back unchanged.
            out.write(id.getBytes());
            out.close();
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            // A partly written file is removed, so the next id call creates it again instead of
            // reading a truncated id.
            installation.delete();
            throw e;
        }
    }
}
