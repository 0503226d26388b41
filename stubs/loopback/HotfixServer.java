// Stand-in for the hot-fix server (com.nd.hf.sdk.hotfix.HotfixManager's endpoints) on
// localhost:18104, which the manifest's meta-data ND_HF_BASE_URL names. queryPatch decrypts the
// request info with the ndHfNDK stand-in's key (natives.HfNative), checks its sign (MD5 of the
// sorted "k=v" pairs joined by "&" plus the SDK's sign key) and answers the patch offered to the
// app; the patch zip it serves is built from the offer's module files: each one encrypted as
// "<module>/patch", with a "sign" entry that HFNative.verifyZip checks; downloads honour
// "Range: bytes=N-". sendPatchStatus checks its sign and records the status.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import natives.HfNative;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs one HTTP server on a daemon-thread pool, opened by start. A second call to start returns at
 * once, and a failed bind clears the field so start can be tried again. A test calls offer to
 * store a zip and its MD5 under a new batch id. queryPatch then gives that offer, with a download
 * URL built from the request's Host header, to any signed query for that appId. Without an offer
 * it still answers success, with empty data. All state sits in static concurrent maps shared by
 * every request thread.
 */
public final class HotfixServer {
    public static final int PORT = 18104;
    /** The key the SDK signs its requests with (HotfixManager.PRIVATE_KEY). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private static HttpServer server;
    private static final AtomicLong BATCHES = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);
    /** appId to the offer its queries get. */
    private static final Map<String, Map<String, Object>> OFFERS = new ConcurrentHashMap<>();
    /** batchUnionId to its patch zip. */
    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();
    /** batchUnionId to the last status the app reported. */
    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();

    private HotfixServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/jsdk/hotfix/queryPatch", e -> answer(e, queryPatch(e, params(e))));
            server.createContext("/jsdk/hotfix/sendPatchStatus", e -> answer(e, sendPatchStatus(params(e))));
            server.createContext("/jsdk/hotfix/download/", HotfixServer::download);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "hotfix-loopback");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("HotfixServer not started", e);
        }
    }

    /**
     * Offers the app a patch: version, status (1 new, 2 don't download, 3 roll back) and each
     * module's patch file by module name. Returns the batchUnionId.
     */
    public static String offer(String appId, String patchVersion, int patchStatus, Map<String, byte[]> modules) {
        String batch = String.valueOf(BATCHES.incrementAndGet());
        byte[] zip = zip(modules);
        ZIPS.put(batch, zip);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("batchUnionId", batch);
        data.put("patchVersion", patchVersion);
        data.put("patchStatus", patchStatus);
        data.put("patchFileMd5", hex(digest("MD5", zip)));
        OFFERS.put(appId, data);
        return batch;
    }

    /** The status the app last reported for a batch, or null. */
    public static Integer reportedStatus(String batchUnionId) {
        return STATUS.get(batchUnionId);
    }

    private static Map<String, Object> queryPatch(HttpExchange e, Map<String, String> p) {
        JsonObject info;
        try {
            info = JsonParser.parseString(new String(HfNative.decrypt(p.getOrDefault("info", "")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception ex) {
            return result(0, "info error", null);
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> f : info.entrySet()) {
            fields.put(f.getKey(), f.getValue().getAsString());
        }
        if (!signed(fields)) return result(0, "sign error", null);
        Map<String, Object> data = new LinkedHashMap<>(OFFERS.getOrDefault(fields.get("appId"), Map.of()));
        if (data.containsKey("batchUnionId")) {
            data.put("patchDownloadUrl", "http://" + e.getRequestHeaders().getFirst("Host") + "/jsdk/hotfix/download/"
                    + data.get("batchUnionId") + ".zip");
        }
        return result(1, "success", data);
    }

    private static Map<String, Object> sendPatchStatus(Map<String, String> p) {
        if (!signed(p)) return result(0, "sign error", null);
        STATUS.put(p.get("batchUnionId"), Integer.parseInt(p.get("patchStatus")));
        return result(1, "success", null);
    }

    private static void download(HttpExchange e) throws java.io.IOException {
        String name = e.getRequestURI().getPath().replaceFirst(".*/", "").replace(".zip", "");
        byte[] zip = ZIPS.get(name);
        if (zip == null) {
            e.sendResponseHeaders(404, -1);
            e.close();
            return;
        }
        String range = e.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = (int) Math.min(Long.parseLong(range.substring(6, range.length() - 1)), zip.length);
            e.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
        }
        e.getResponseHeaders().set("Content-Type", "application/zip");
        e.sendResponseHeaders(range != null ? 206 : 200, zip.length - from == 0 ? -1 : zip.length - from);
        try (OutputStream out = e.getResponseBody()) {
            out.write(zip, from, zip.length - from);
        }
    }

    private static byte[] zip(Map<String, byte[]> modules) {
        Map<String, byte[]> entries = new TreeMap<>();
        for (Map.Entry<String, byte[]> m : modules.entrySet()) {
            entries.put(m.getKey() + "/patch", HfNative.encrypt(m.getValue()));
        }
        entries.put(HfNative.SIGN_ENTRY, HfNative.sign(entries).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return bytes.toByteArray();
    }

    /** The sign is MD5 of the other fields as sorted "k=v" pairs joined by "&", then the sign key. */
    private static boolean signed(Map<String, String> fields) {
        TreeMap<String, String> sorted = new TreeMap<>(fields);
        String sign = sorted.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> f : sorted.entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(f.getKey()).append('=').append(f.getValue());
        }
        content.append(SIGN_KEY);
        return hex(digest("MD5", content.toString().getBytes(StandardCharsets.UTF_8))).equals(sign);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, String> params(HttpExchange e) throws java.io.IOException {
        Map<String, String> p = new HashMap<>();
        String form = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void answer(HttpExchange e, Map<String, Object> body) throws java.io.IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
