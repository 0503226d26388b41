/*
 * Starts each download on its own new thread and returns at once; results arrive only through the
 * callback.
 */
package com.nd.hf.sdk.utils;

import com.nd.hf.sdk.callback.FileDownloadCallback;

import okhttp3.OkHttpClient;

public class Downloader {
    public static void start2(OkHttpClient client, String url, FileDownloadCallback fileDownloadCallback) {
        new Thread(new DownloadTask(fileDownloadCallback, url, client)).start();
    }


}
