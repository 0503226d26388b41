/*
 * Saves an HTTP response body to disk as a com.zhy okhttp Callback result. parseNetworkResponse
 * delegates to saveResponse, which streams the body into a working file named baseName inside
 * dirPath and then renames that file to fileName. The three path strings are fixed at
 * construction, and subclasses supply the remaining Callback methods.
 */
package com.nd.hf.sdk.callback;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileDownloadCallback extends Callback<File> {

    private String dirPath;
    private String baseName;
    private String fileName;
    private long downloadedLength = 0;

    public FileDownloadCallback(String dirPath, String baseName, String fileName) {
        this.dirPath = dirPath;
        this.baseName = baseName;
        this.fileName = fileName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveResponse(response, id);
    }

    public File saveResponse(Response response, int id) {
        String dirPath = getDirPath();
        String baseName = getBaseName();
        String fileName = getFileName();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Both files live in dirPath. The body always goes to the baseName file first and is moved
        // to fileName only after the whole stream has been copied.
        File fileDst = new File(file, fileName);
        File filePart = new File(file, baseName);
        if (filePart.exists()) {
            filePart.length();
        }

        byte[] buff = new byte[10240];
        int readCount = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // HTTP 206 means partial content, so the bytes are appended to whatever the working
            // file already holds. Any other status truncates the file and writes from the start.
            fos = new FileOutputStream(filePart, response.code() == 206);
            // Each read copies at most 10240 bytes, so a 25000-byte body takes at least three
            // reads before read returns -1.
            while ((readCount = is.read(buff)) != -1) {
                fos.write(buff, 0, readCount);
            }
            //保存成功后改名字
            fos.flush();
            filePart.renameTo(fileDst);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or write failure returns null, which tells the caller the download failed.
            // The working file keeps whatever bytes were written before the failure.
            return null;
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fileDst;
    }
}
