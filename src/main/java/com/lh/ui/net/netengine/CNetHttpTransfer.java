/*
 * Every caller shares one instance, and each call gets its request id back at once while a pooled
 * worker does the network work. On the worker, the stages reach the MessageHandler in a fixed
 * order. First comes buildConnect with 0, or with 1 when connecting, writing or reading failed.
 * After a 0, either processError or processComplete follows, once the response has parsed the
 * reply.
 */
package com.lh.ui.net.netengine;

import android.content.Context;

import com.lh.ui.net.request.ReturnInfo;
import com.lh.ui.net.response.ResponseBase;
import com.lh.ui.net.util.InputStreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POSTs a binary request body on a worker thread, hands the reply to the response's resolve and
 * reports each stage through the request's {@link MessageHandler}.
 */
public class CNetHttpTransfer {
    /**
     * Used for both connecting and reading, in milliseconds, so a stalled server fails the request
     * after 8 s in either stage.
     */
    private static final int TIME_OUT = 8000;
    private static final CNetHttpTransfer instance = new CNetHttpTransfer();
    /**
     * getAndIncrement hands out 1, 2, 3 and so on without a lock, so concurrent callers never get
     * the same id.
     */
    private final AtomicInteger nextReqId = new AtomicInteger(1);
    /**
     * A cached pool starts a new thread when none is idle, so concurrent requests do not wait
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static CNetHttpTransfer getInstance() {
        return instance;
    }

    /**
     * Returns the request id that the handler's listeners are given; the body is sent later.
     */
    public int netPostGetData(final ResponseBase response, final String url, final byte[] body, Object unused,
                              final MessageHandler handler, Context ctx) {
        final int reqId = nextReqId.getAndIncrement();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] reply;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = conn.getOutputStream();
                    // A null body is sent as an empty POST instead of throwing.
                    out.write(body == null ? new byte[0] : body);
                    out.close();
                    InputStream in = conn.getInputStream();
                    reply = InputStreamUtil.toByteArray(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the request here with code 1, and neither processError
                    // nor processComplete follows for this id.
                    handler.buildConnect(reqId, 1);
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                handler.buildConnect(reqId, 0);
                ReturnInfo<Object> info = response.resolve(new ByteArrayInputStream(reply));
                // An exception recorded by resolve selects the error path with resolve's own code;
                // otherwise completion is reported with 0.
                if (info.getException() != null) {
                    handler.processError(reqId, info.getCode(), info.getException());
                } else {
                    handler.processComplete(reqId, 0);
                }
            }
        });
        return reqId;
    }
}
