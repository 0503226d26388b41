// Stand-in for the OmniSDK server (com.velberia.shiyou.omnisdk, UrlManager's endpoints) on
// localhost:18101, which assets/shiyou/project_config.json names as omniApiDomain. It checks each
// request's sign (MD5 of the sorted "k=v" params joined by "&", then "&key=" and the app key the
// config gives the app) and answers in the SGResult shape: channel login verifies the Xiaomi
// stand-in's session token (HMAC-SHA256 of the uid under the stand-in key) and issues an SDK user;
// an order is created only for a user this server issued, and so is a deletion cancelled; the data
// switch answers per app.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OmniServer {
    public static final int PORT = 18101;
    /** The apps this server knows: app id to app key (project_config.json's omniAppId/omniAppKey). */
    private static final Map<String, String> APP_KEYS = Map.of("1001", "omni-stand-in-app-key");

    private static HttpServer server;
    /** Issued SDK tokens to the user they belong to. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDERS = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    private OmniServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/cn/account/channel/login", e -> answer(e, channelLogin(params(e))));
            server.createContext("/cn/pay/order", e -> answer(e, createOrder(params(e))));
            server.createContext("/cn/function/data/switch", e -> answer(e, dataSwitch(params(e))));
            server.createContext("/cn/account/delete/cancel", e -> answer(e, cancelDeleteAccount(params(e))));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "omni-loopback");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (java.net.BindException e) {
            // Another run's OmniServer already answers on the port: requests go to it.
            server = null;
            System.out.println("OmniServer: localhost:" + PORT + " already in use");
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("OmniServer not started", e);
        }
    }

    private static Map<String, Object> channelLogin(Map<String, String> p) {
        Map<String, Object> bad = checkSign(p);
        if (bad != null) return bad;
        String uid = p.getOrDefault("uid", "");
        if (uid.isEmpty() || !hmac(MiCommplatform.STAND_IN_KEY, uid).equals(p.get("auth_token"))) {
            return result(2001, "channel token invalid", null);
        }
        String cpUid = p.get("app_channel") + "_" + uid;
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, cpUid);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("cpUid", cpUid);
        user.put("showName", p.getOrDefault("name", uid));
        user.put("type", parseInt(p.get("account_type")));
        user.put("tokenId", token);
        user.put("verifyTimestamp", timestamp);
        user.put("verifySign", md5(cpUid + timestamp + APP_KEYS.get(p.get("app_id"))));
        user.put("certification", "1");
        return result(0, "", user);
    }

    private static Map<String, Object> createOrder(Map<String, String> p) {
        Map<String, Object> bad = checkSign(p);
        if (bad != null) return bad;
        String token = "";
        try {
            JsonObject user = JsonParser.parseString(p.getOrDefault("user_info", "")).getAsJsonObject();
            token = user.get("tokenId").getAsString();
        } catch (Exception ignored) {
            // no logged-in user
        }
        if (!SESSIONS.containsKey(token)) return result(3001, "user not logged in", null);
        double amount = parseDouble(p.get("payAmount"));
        if (p.getOrDefault("productId", "").isEmpty() || !(amount > 0)) {
            return result(3002, "product invalid", null);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", "OMNI" + ORDERS.incrementAndGet());
        order.put("gameTradeNo", p.getOrDefault("gameTradeNo", ""));
        order.put("payAmount", amount);
        order.put("currency", p.getOrDefault("currency", "CNY"));
        return result(0, "", order);
    }

    /** Cancels a deletion: only for a user this server issued, by that user's token. */
    private static Map<String, Object> cancelDeleteAccount(Map<String, String> p) {
        Map<String, Object> bad = checkSign(p);
        if (bad != null) return bad;
        String user = SESSIONS.get(p.getOrDefault("auth_token", ""));
        if (user == null || !user.equals(p.get("user_id"))) return result(3001, "user not logged in", null);
        return result(0, "", null);
    }

    private static Map<String, Object> dataSwitch(Map<String, String> p) {
        Map<String, Object> bad = checkSign(p);
        if (bad != null) return bad;
        Map<String, Object> switches = new HashMap<>();
        switches.put("dataReport", true);
        switches.put("app_id", p.get("app_id"));
        return result(0, "", switches);
    }

    private static Map<String, Object> checkSign(Map<String, String> p) {
        String key = APP_KEYS.get(p.get("app_id"));
        if (key == null) return result(1001, "unknown app", null);
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        content.append("&key=").append(key);
        return md5(content.toString()).equals(p.get("sign")) ? null : result(1002, "sign error", null);
    }

    private static Map<String, Object> result(int code, String reason, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("reason", reason);
        r.put("result", data);
        return r;
    }

    private static Map<String, String> params(HttpExchange e) throws java.io.IOException {
        Map<String, String> p = new HashMap<>();
        decode(e.getRequestURI().getRawQuery(), p);
        decode(new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange e, Map<String, Object> body) throws java.io.IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String key, String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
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
