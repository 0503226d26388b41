/*
 * Sends POST requests built from a ResponseHandler's path, params and body, either on the calling
 * thread or on a background thread, and passes the response bytes or an error code back to the
 * handler. Each request gets an id from nextRequestId, which reserves it in the static
 * connectionMap. openConnection then builds the headers and stores them in requestParams, the body
 * is piped out, the response is read, and closeConnection finally releases the id. Errors map to
 * codes: -1 timeout, -2 protocol, socket or I/O failure, -3 out of memory or anything else, -5 no
 * connection, -6 a status other than 200, 206, 301 or 302.
 */
package com.nd.analytics.common.http;

import android.content.Context;

import com.nd.analytics.common.config.NetworkConfig;
import com.nd.analytics.common.response.ResponseHandler;
import com.nd.analytics.common.utils.ThreadUtils;
import com.nd.analytics.common.utils.io.IoUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class HttpSender extends Dispatcher {

    @Override
    public int request(Context context, boolean isAsync, ResponseHandler handler) {
        // Both paths return the id at once; in async mode the outcome arrives later through the
        // handler.
        return isAsync ? sendAsync(context, handler) : sendSync(context, handler);
    }

    /**
     * 同步请求
     *
     * @param context
     * @param handler 响应handler
     * @return 请求ID
     */
    public int sendSync(Context context, ResponseHandler handler) {
        return sendSync(context, handler, nextRequestId());
    }

    /**
     * Failures are reported through the handler rather than thrown, and the finally block frees
     * the id even when openConnection returned null.
     */
    private int sendSync(Context context, ResponseHandler handler, int requestId) {
        HttpURLConnection conn = null;
        OutputStream outstream = null;
        InputStream httpInstream = null;
        try {
            conn = openConnection(context, requestId, handler);
            // openConnection has already sent -5 to the handler in this case.
            if (conn == null) return requestId;
            // These calls come after the header loop in openConnection, so a USECACHES param
            // cannot turn caching back on.
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            byte[] bodyBytes = handler.getBody();
            if (bodyBytes != null && bodyBytes.length > 0) {
                httpInstream = new ByteArrayInputStream(bodyBytes);
                // A null or empty body opens no output stream, so only the headers go out.
                conn.setRequestProperty("CONTENT-LENGTH", String.valueOf(bodyBytes.length));
                conn.setDoOutput(true);
                outstream = new BufferedOutputStream(conn.getOutputStream());
                pipeStream(outstream, httpInstream, requestId);
            }
            // The id stays registered, so nextRequestId will not hand it out again until the
            // finally block removes it.
            connectionMap.put(requestId, conn);
            // getHeaderFields makes the connection send the request and read the response headers
            // if that has not happened yet.
            recordResponseHeaders(requestId, conn.getHeaderFields());
            readResponse(conn, requestId, handler);
        } catch (SocketTimeoutException te) {
            notifyError(te, -1, handler);
        } catch (ProtocolException pe) {
            notifyError(pe, -2, handler);
        } catch (SocketException se) {
            notifyError(se, -2, handler);
        } catch (IOException ioe) {
            notifyError(ioe, -2, handler);
        } catch (OutOfMemoryError se) {
            notifyError(new RuntimeException(se), -3, handler);
            se.printStackTrace();
        } catch (Exception e) {
            notifyError(e, -3, handler);
        } finally {
            closeConnection(conn, requestId);
            IoUtils.close(outstream);
            IoUtils.close(httpInstream);
        }
        return requestId;
    }

    /**
     * 异步请求
     *
     * @param context
     * @param handler 响应handler
     * @return 请求ID
     */
    public int sendAsync(final Context context, final ResponseHandler handler) {
        // The id is reserved on the caller's thread, so it can be returned before the background
        // send starts.
        final int requestId = nextRequestId();
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                sendSync(context, handler, requestId);
            }
        });
        return requestId;
    }

    /**
     * 把请求体写入连接的输出流
     *
     * @param outstream
     * @param httpInstream
     * @throws IOException
     */
    private void pipeStream(OutputStream outstream, InputStream httpInstream, int requestId)
            throws IOException {
        // The stored headers are dropped once sending begins; readResponse drops them too, because
        // this method runs only when there is a body.
        requestParams.remove(requestId);
        if (outstream != null) {
            byte[] buffer = new byte[1024];
            int c;
            // Copies in 1 KB chunks; the flush pushes out whatever BufferedOutputStream still
            // holds.
            while ((c = httpInstream.read(buffer)) != -1) {
                outstream.write(buffer, 0, c);
            }
            outstream.flush();
        }
    }

    /**
     * 读取响应
     *
     * @param conn
     * @param requestId
     * @param handler
     * @throws IOException
     */
    private void readResponse(HttpURLConnection conn, int requestId, ResponseHandler handler)
            throws IOException {
        requestParams.remove(requestId);
        // getResponseCode sends the request if needed and blocks until the status line arrives,
        // bounded by the read timeout.
        int serverResponseCode = conn.getResponseCode();
        // Redirect codes count as success, so the body of a 301 or 302 is parsed like that of a
        // 200.
        if (serverResponseCode == 200 || serverResponseCode == 206 || serverResponseCode == 301 || serverResponseCode == 302) {
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {
                is = conn.getInputStream();
                String enc = conn.getContentEncoding();
                // Any Content-Encoding containing gzip, in any letter case, is decompressed before
                // buffering.
                if (enc != null && enc.toLowerCase().contains("gzip")) {
                    is = new GZIPInputStream(is);
                }
                bos = new ByteArrayOutputStream();
                int bufSize = 8192;
                byte[] buffer = new byte[bufSize];
                int len = 0;
                // The whole body is buffered first, so parseResponse always receives one complete
                // array.
                while ((len = is.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
                byte[] data = bos.toByteArray();
                bos.flush();
                handler.parseResponse(data);
            } catch (Exception e) {
                // Rethrown unchanged so sendSync maps it to an error code; the finally block still
                // closes both streams.
                throw e;
            } finally {
                IoUtils.close(bos);
                IoUtils.close(is);
            }
        } else {
            // Other statuses go straight to the handler as -6 with the code in the message, e.g.
            // "500#server internal error"; no exception reaches sendSync.
            handler.notifyError(-6,
                    new RuntimeException(serverResponseCode + "#server internal error"));
        }
    }

    /**
     * 获取随机的requestId
     *
     * @return requestId
     */
    private int nextRequestId() {
        // Picks a start in 0..999 and walks upward past 0 and past ids still in connectionMap. For
        // example, 0.4213 gives 421, or 422 if 421 is taken. The result can exceed 999.
        // The chosen id is registered at once so that no concurrent call can pick it.
        synchronized (connectionMap) {
            int requestId = (int) (Math.random() * 1000);
            while (connectionMap.containsKey(requestId) || requestId == 0) {
                requestId++;
            }
            connectionMap.put(requestId, null);
            return requestId;
        }
    }

    /**
     * 打开连接并设置超时和请求头
     *
     * @param context
     * @param requestId
     * @param handler
     * @return 连接失败时返回null
     * @throws ProtocolException
     * @throws IOException
     */
    private HttpURLConnection openConnection(Context context, int requestId, ResponseHandler handler)
            throws ProtocolException, IOException {
        // May be null; buildHeaders then uses only the defaults.
        HashMap<String, Object> h = handler.getParams();

        // Spaces become %20 first because encodeUrl leaves ASCII characters untouched.
        String urlStr = encodeUrl(handler.getPath().replace(" ", "%20"));

        URL url = new URL(urlStr);
        String hostname = url.getHost();
        // A host containing a colon is split into name and port, e.g. "example:8080" gives host
        // example and port 8080; a non-numeric port makes parseInt throw, which sendSync reports
        // as -3.
        if (hostname != null && hostname.contains(":")) {
            String[] hps = hostname.split(":");
            url = new URL(url.getProtocol(), hps[0], Integer.parseInt(hps[1]), url.getFile());
        }

        HttpURLConnection conn = ConnectionOpener.openConnection(context, url);
        if (conn == null) {
            handler.notifyError(-5, new RuntimeException("connect failed"));
            return null;
        }
        // Timeouts are read from the shared NetworkConfig values on each request.
        conn.setConnectTimeout(NetworkConfig.connectTimeout);
        conn.setReadTimeout(NetworkConfig.readTimeout);

        HashMap<String, Object> params = buildHeaders(h);

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey().toUpperCase();
            // Boolean values set connection flags for the four names below and do nothing for any
            // other key; every other value must be a String, or the cast throws and sendSync
            // reports -3.
            if (value instanceof Boolean) {
                switch (key) {
                    case "ALLOWUSERINTERACTION":
                        conn.setAllowUserInteraction(Boolean.valueOf(value.toString()));
                        break;
                    case "USECACHES":
                        conn.setUseCaches(Boolean.valueOf(value.toString()));
                        break;
                    case "DOINPUT":
                        conn.setDoInput(Boolean.valueOf(value.toString()));
                        break;
                    case "DOOUTPUT":
                        conn.setDoOutput(Boolean.valueOf(value.toString()));
                        break;
                }
            } else {
                conn.setRequestProperty(key, (String) value);
            }
        }
        // Kept under the id until pipeStream or readResponse removes it.
        requestParams.put(requestId, params);
        return conn;
    }

    /**
     * 关闭http连接
     * @param conn
     * @param requestId
     */
    private void closeConnection(HttpURLConnection conn, int requestId) {
        // With no connection there is nothing to disconnect, but the reserved id must still be
        // freed.
        if (conn == null) {
            connectionMap.remove(requestId);
            return;
        }
        synchronized (conn) {
            // 如果连接已经建立，关闭它
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                // Removing the entry lets nextRequestId hand this id out again.
                connectionMap.remove(requestId);
            } catch (Exception cloe) {
                cloe.printStackTrace();
            }
        }
    }

    /**
     * 获取Url，处理一下中文
     *
     * @param str
     * @return 编码后的Url
     */
    private String encodeUrl(String str) {
        // Only characters above 0x7F are percent-encoded, one at a time through their UTF-8 bytes;
        // where the default charset is UTF-8, "中" becomes "%E4%B8%AD", while "/", "?" and "&" pass
        // through as they are.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c <= '\u007f') {
                sb.append(c);
            } else {
                byte[] b = new byte[0];
                try {
                    b = Character.toString(c).getBytes(Charset.forName("UTF-8"));
                } catch (Exception ex) {
                }
                for (int k = 0; k < b.length; k++) {
                    int t = b[k];
                    if (t < 0) {
                        t += 256;
                    }
                    b[k] = (byte) t;
                }
                sb.append(URLEncoder.encode(new String(b)));
            }
        }
        return sb.toString();
    }

    /**
     * 构建请求参数
     *
     * @return 默认请求头加上传入的请求头
     */
    private HashMap<String, Object> buildHeaders(HashMap<String, Object> headers) {
        // Defaults go in first so that caller entries, whose keys are upper-cased here, replace
        // them; e.g. a "content-type" param overrides CONTENT-TYPE.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ACCEPT", "*/*");
        params.put("CONNECTION", "Keep-Alive");
        params.put("CONTENT-TYPE", "application/x-www-form-urlencoded");
        params.put("ACCEPT-LANGUAGE", "zh-cn");
        params.put("ACCEPT-CHARSET", "UTF-8");
        // A fresh random UUID is generated for every request.
        params.put("tracking_id", UUID.randomUUID().toString());
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                params.put(e.getKey().toUpperCase(), e.getValue());
            }
        }
        return params;
    }

    /**
     * 记录响应头
     *
     * @param requestId
     * @param headerFields
     */
    private void recordResponseHeaders(int requestId, Map<String, List<String>> headerFields) {
        // Entries are stored only while recordHeaders is true, and closeConnection does not remove
        // them.
        if (recordHeaders) {
            responseHeaders.put(requestId, headerFields);
        }
    }

    /**
     * 处理异常
     *
     * @param e         异常
     * @param errorCode 错误码
     */
    private void notifyError(Exception e, int errorCode, ResponseHandler handler) {
        // The exception is printed before it is passed to the handler with its code.
        if (e != null) {
            e.printStackTrace();
        }
        handler.notifyError(errorCode, e);
    }


    /**
     * Maps each active request id to its connection; a null value marks an id reserved by
     * nextRequestId before its connection exists. Being static, it keeps ids unique across every
     * HttpSender instance.
     */
    private static Map<Integer, HttpURLConnection> connectionMap = Collections.synchronizedMap(new HashMap<Integer, HttpURLConnection>());
    private static Map<Integer, Long> requestTimes = Collections.synchronizedMap(new HashMap<Integer, Long>());
    /**
     * Headers built for each request id, held from openConnection until sending starts.
     */
    private static Map<Integer, HashMap<String, Object>> requestParams = Collections.synchronizedMap(new HashMap<Integer, HashMap<String, Object>>());
    /**
     * Response headers per request id, filled by recordResponseHeaders.
     */
    private static Map<Integer, Map<String, List<String>>> responseHeaders = Collections.synchronizedMap(new HashMap<Integer, Map<String, List<String>>>());

    /**
     * Starts false, and while it stays false recordResponseHeaders stores nothing.
     */
    private static boolean recordHeaders = false;

    private static int maxConnections = 100;

}
