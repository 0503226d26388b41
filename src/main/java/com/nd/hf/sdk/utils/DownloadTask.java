/*
 * Resumable single-file download. run() builds the target file from the callback's directory and
 * base name. It asks the server only for the bytes past what that file already holds, then hands
 * the response to the callback to parse and report. The callback does the writing of the body;
 * this task only prepares the directory, sends the request and closes the response.
 */
package com.nd.hf.sdk.utils;

import java.io.File;

import com.nd.hf.sdk.callback.FileDownloadCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *下载任务
 */
final class DownloadTask implements Runnable {
    final FileDownloadCallback callback;
    final String url;
    final OkHttpClient client;

    DownloadTask(FileDownloadCallback callback, String url, OkHttpClient client) {
        this.callback = callback;
        this.url = url;
        this.client = client;
    }

    @Override
    public void run() {
        String dir = callback.getDirPath();
        String baseName = callback.getBaseName();
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The existing file's length becomes the resume offset, so a 4096-byte leftover sends
        // "bytes=4096-" and a missing file sends "bytes=0-", which asks for the whole body.
        File tmpFile = new File(path, baseName);
        long tmpLength = 0;
        if (tmpFile.exists()) {
            tmpLength = tmpFile.length();
        }
        Logger.debug("nd-sdk-patch", "downFile tmpLength:" + tmpLength);
        Request request = new Request.Builder().addHeader("RANGE", "bytes=" + tmpLength + "-").url(url).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            File file = callback.parseNetworkResponse(response, 0);
            callback.onResponse(file, 0);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(null, e, 0);
        } finally {
            try {
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
