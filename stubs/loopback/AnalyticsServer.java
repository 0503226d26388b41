// Stand-in for the analytics SDK's server (com.nd.analytics: init, event, batchEvent, batchError,
// batchLog, error, heart, log) on localhost:18103. The SDK only speaks https, so this serves TLS with
// the stand-in certificate loopback.p12 (CN=localhost, password "loopback") and makes the JVM trust
// it. It reads the "Info=" body as the SDK writes it (hex of AES under the key the SDK assembles,
// gzip unless api v3), checks its checksum (MD5 of the sorted values plus the registered app's key)
// and answers in the shape JsonResponse reads: SUCCESS, FORBID for an app it does not know, FAIL
// for a body or checksum it cannot match.
package loopback;

import com.nd.analytics.constant.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AnalyticsServer {
    public static final int PORT = 18103;
    /** The one app registered here: the manifest's ND_ANALY_APPID and ND_ANALY_APPKEY. */
    static final String APP_ID = "loopback_app";
    static final String APP_KEY = "loopback_key";
    /** Every event accepted, in arrival order, as the server received it. */
    public static final List<JSONObject> accepted = Collections.synchronizedList(new ArrayList<>());
    private static HttpsServer server;

    private AnalyticsServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            SSLContext tls = tls();
            server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", AnalyticsServer::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("analytics loopback server: " + e, e);
        }
    }

    /** The stand-in certificate as server key and as the JVM's trusted certificate. */
    static SSLContext tls() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/loopback/loopback.p12")) {
            store.load(in, "loopback".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "loopback".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return tls;
    }

    private static void handle(HttpExchange exchange) {
        JSONObject reply = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            String call = path.substring(path.lastIndexOf('/') + 1);
            reply = answer(call, new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            put(reply, "status", "FAIL");
            put(reply, "statusMsg", String.valueOf(e));
        }
        try {
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(String call, String body) throws Exception {
        JSONObject reply = new JSONObject();
        if (!body.startsWith("Info=")) {
            return status(reply, "FAIL", "no Info");
        }
        JSONObject params = new JSONObject(new String(decode(body.substring(5)), StandardCharsets.UTF_8));
        Object data = null;
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"nonce".equals(key) && !"timestamp".equals(key) && !"checksum".equals(key)) {
                data = params.get(key);
            }
        }
        Map<String, Object> signed = new TreeMap<>();
        signed.put("nonce", params.opt("nonce"));
        signed.put("timestamp", params.opt("timestamp"));
        List<JSONObject> events = new ArrayList<>();
        if (data instanceof JSONArray) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((JSONArray) data).length(); i++) {
                JSONObject event = ((JSONArray) data).getJSONObject(i);
                all.append(values(fields(event)));
                events.add(event);
            }
            signed.put("allchecksum", md5(all.toString()));
        } else if (data instanceof JSONObject) {
            signed.putAll(fields((JSONObject) data));
            events.add((JSONObject) data);
        } else {
            return status(reply, "FAIL", "no data");
        }
        String appId = events.isEmpty() ? "" : events.get(0).optString("appId");
        if (!APP_ID.equals(appId)) {
            return status(reply, "FORBID", "unknown app " + appId);
        }
        String checksum = params.optString("checksum");
        if (!md5(values(signed) + APP_KEY).equalsIgnoreCase(checksum)) {
            return status(reply, "FAIL", "checksum");
        }
        status(reply, "SUCCESS", call);
        if ("init".equals(call)) {
            JSONObject device = events.get(0);
            reply.put("sessionId", UUID.randomUUID().toString());
            reply.put("identityCode", md5(appId + device.optString("imei") + device.optString("androidId")));
            reply.put("serverTime", System.currentTimeMillis() / 1000);
            Map<String, Object> replied = new TreeMap<>(fields(reply));
            String sign = md5(values(replied) + APP_KEY);
            // in the letter case the SDK writes its own checksums
            reply.put("checksum", checksum.equals(checksum.toLowerCase()) ? sign : sign.toUpperCase());
        } else {
            accepted.addAll(events);
        }
        System.out.println("ANALYTICS " + call + ": " + events.size() + " event(s) accepted");
        return reply;
    }

    /** Hex of AES under the SDK's assembled key; gzip inside unless the SDK runs api v3. */
    private static byte[] decode(String hex) throws Exception {
        byte[] sealed = new byte[hex.length() / 2];
        for (int i = 0; i < sealed.length; i++) {
            sealed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(String.join("", Constant.A_E_S_PWD_ARRAY).getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(sealed);
        if (plain.length > 1 && plain[0] == (byte) 0x1f && plain[1] == (byte) 0x8b) {
            return read(new GZIPInputStream(new java.io.ByteArrayInputStream(plain)));
        }
        return plain;
    }

    private static Map<String, Object> fields(JSONObject json) {
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!json.isNull(key)) {
                map.put(key, json.opt(key));
            }
        }
        return map;
    }

    /** The values in key order, joined, leaving out nulls. */
    private static String values(Map<String, Object> sorted) {
        StringBuilder joined = new StringBuilder();
        for (Object value : new TreeMap<>(sorted).values()) {
            if (value != null && value != JSONObject.NULL) {
                joined.append(value);
            }
        }
        return joined.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject status(JSONObject reply, String status, String message) {
        put(reply, "status", status);
        put(reply, "statusMsg", message);
        return reply;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
