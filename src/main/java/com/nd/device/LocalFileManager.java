/*
 * Persists one encrypted device identifier in two copies: a file named iden in the app's internal
 * files directory, and a file on external storage under a folder named by the MD5 hex of the
 * package name. Writing encrypts the id with DesUtil under a fixed key, hex-encodes it, and writes
 * the same text to both files. Reading prefers the internal copy and falls back to the external
 * one, restoring whichever side is missing or different, then decrypts. From Android M on,
 * external access is gated on runtime storage permissions. Most I/O failures are logged and end as
 * null or "".
 */
package com.nd.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lh.ui.utils.Hex;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalFileManager {

    /**
     * Leading dot gives a hidden folder name under the external storage root.
     */
    private static String PATH = ".nd_device_os";
    private static String SD_CARD = "sdcard";
    private static final String DEVICE_ID_FILE = "iden";

    /**
     * Returns "" when neither copy exists or decryption fails.
     */
    public static String readLocalFile(Context context) {
        String content = readFromDataFile(context);
        if (TextUtils.isEmpty(content)) {
            // Below M, storage permissions are granted at install and checkSelfPermission is
            // unavailable, so the check is skipped there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                content = readFromSDFile(context);
            }
            if (!TextUtils.isEmpty(content)) {
                Log.d(NdDeviceUtils.TAG, "NdDeviceUtils getUnionDeviceId from sd");
                // Copies the external text back inside as is, so the next read finds it
                // internally.
                writeToDataFile(context, content);
            }
        } else {
            // 外部存储中的副本与内部存储不一致时，以内部存储为准同步到外部存储
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && !content.equals(readFromSDFile(context))) {
                // Pushes the already encrypted text outward. This path checks the read permission
                // here, while writeToSdFile separately requires the write permission.
                writeToSdFile(context, content);
            }
            Log.d(NdDeviceUtils.TAG, "NdDeviceUtils getUnionDeviceId from data/data");
        }
        // content is hex ciphertext; null or empty content decrypts to "".
        return decrypt(content);
    }

    public static String readFromDataFile(Context context) {
        try {
            File filesDir = context.getFilesDir();
            File iden = new File(filesDir, DEVICE_ID_FILE);
            // A missing file returns null, the same result as a read error.
            if (iden.exists()) {
                return readFromFile(iden);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFromSDFile(Context context) {
        if (isExistSDCard()) {
            String adpath = getSDFilePath(context);
            if (!TextUtils.isEmpty(adpath)) {
                File iden = new File(adpath);
                if (iden.exists()) {
                    return readFromFile(iden);
                }
            }
        }
        return null;
    }

    private static String readFromFile(File file) {
        FileInputStream fis = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fis);
            reader = new BufferedReader(inputStreamReader);
            // Only the first line is read; writeFile adds no newline, so the whole hex string is
            // one line.
            String line = reader.readLine();
            if (line != null) {
                return line;
            }
        } catch (Exception e) {
            Log.e("", "readFromFile:" + (e != null ? e.getMessage() : ""));
        } finally {
            close(reader);
            close(inputStreamReader);
            close(fis);
        }
        // Reached on an empty file (readLine gives null) or after an exception.
        return null;
    }

    public static void writeLocalFile(Context context, String deviceId) {
        // Empty ids are ignored, so existing copies are not overwritten with nothing.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // If encryption fails this is "", and the empty text is written to both files;
        // readLocalFile then treats the files as holding nothing.
        String encrypt = encrypt(deviceId);
        writeToDataFile(context, encrypt);
        writeToSdFile(context, encrypt);
    }

    private static void writeToDataFile(Context context, String content) {
        File filesDir = context.getFilesDir();
        File iden = new File(filesDir, DEVICE_ID_FILE);
        if (iden.exists()) {
            iden.delete();
        }
        writeFile(iden, content);
    }

    private static void writeToSdFile(Context context, String content) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // getFile creates missing parent folders first so FileOutputStream can open the path.
            File file = getFile(getSDFilePath(context));
            writeFile(file, content);
        }
    }

    private static void writeFile(File file, String content) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            fos = new FileOutputStream(file);
            is = new ByteArrayInputStream(content.getBytes());
            // Copies in 64-byte chunks; hex text is short, so this is usually a single write.
            byte[] buffer = new byte[64];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("", "writeFile:" + (e != null ? e.getMessage() : ""));
        } finally {
            close(fos);
            close(is);
        }
    }

    private static String getSDFilePath(Context context) {

        try {
            String filePathName = "";
            // Falls back to the SD_CARD name when the storage path is null or empty.
            String filePath = Environment.getExternalStorageDirectory().getPath();

            if (filePath == null || filePath.equals("")) {
                filePath = DataUtil.byteDecode(SD_CARD);
            }

            if (context != null) {
                String pkgName = context.getPackageName();
                // Yields <storage>/.nd_device_os/<md5hex>/iden, or <storage>/.nd_device_os/iden
                // when the hash is empty.
                String maccode = Md5Utils.getMD5CodeHex(pkgName.getBytes());
                StringBuilder sb = new StringBuilder(filePath);
                sb.append(File.separator).append(PATH)
                        .append(File.separator);
                if (!TextUtils.isEmpty(maccode)) {
                    sb.append(maccode).append(File.separator);
                }
                filePathName = sb.append(DEVICE_ID_FILE).toString();
            }

            return filePathName;
        } catch (Exception e) {
        }
        // Any exception during path building gives "", which readFromSDFile treats as no file.
        return "";
    }

    public static File getFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // 逐级创建缺失的父目录，创建失败时停止
            File parent = file;
            // Walks up from the file. For a/b/c/iden with only a present: a/b/c is missing, and
            // mkdirs creates a/b and a/b/c. The next parent, a/b, now exists, so the loop stops.
            // It also stops when mkdirs fails.
            do {
                parent = parent.getParentFile();
            } while (!parent.exists() && parent.mkdirs());
        }
        return file;
    }

    /**
     * Swallows close errors so one failing stream does not keep the others open.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isExistSDCard() {

        // Only MEDIA_MOUNTED counts; read-only or removed storage reads as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Its 9 UTF-8 bytes are padded by DesUtil with 15 zeros to a 24-byte key.
     */
    private static final String CIPHER_KEY = "{<?.@#)&^";

    private static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        DesUtil des = new DesUtil(CIPHER_KEY);
        try {
            // getBytes uses the platform default charset, not DesUtil's charset field; decrypt
            // mirrors this with new String.
            return Hex.byte2hex(des.encrypt(text.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        DesUtil des = new DesUtil(CIPHER_KEY);
        try {
            // Non-hex or altered file contents make conversion or decryption throw, which ends in
            // "".
            return new String(des.decrypt(Hex.hex2byte(text)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
