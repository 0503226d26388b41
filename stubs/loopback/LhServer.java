// Stand-in for the union SDK server that com.lh.ndlhapi talks to (RequestTaskV3's v3 API, the jsdk
// client notice of RequestTaskV1, the product list of NdlhAPICreatorbase) on localhost:18102, which
// the channel config (assets/ChannelConfigEncrypt.xml: server domain and unisdk_jsdk_host) names.
// It runs the V3 secret exchange with the CPlusPlus stand-in's keys (config/load takes the request
// secret under AES_KEY and hands back an access secret under that secret; init renews it), checks every
// request's checksum as RequestTaskV3.addCheckSum makes it and signs its replies as isValidCheckSum
// reads them. user/login verifies the OmniSDK user (token3's verifySign under the Omni app key) and
// issues the union token; the real-name records say verified unless a test's own call says refused.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import natives.CPlusPlus;

/**
 * One catch-all handler routes by path: client notice, product list, the thirduserbind and act
 * paths handed to LhUiServer, and v3 calls whose fourth path segment is the registered union app
 * id. Anything else, and any exception, becomes a JSON failure that is still sent with HTTP 200.
 * config/load must come first: it creates the dsid whose access secret checks every later v3
 * checksum, and init replaces that secret, so a client keeping the old one fails its next call.
 * Refresh tokens and real-name tickets are removed when used, so each works once.
 */
public final class LhServer {
    public static final int PORT = 18102;
    /** The app registered here: its union app id, its channel app id and the OmniSDK app's key. */
    static final String UNI_APP_ID = "lh1001";
    static final String CHANNEL_APP_ID = "1001";
    static final String OMNI_APP_KEY = "omni-stand-in-app-key";
    /** The product-list signing key registered for the app (its channel config gives none). */
    static final String PRODUCT_KEY = "";
    /** The key this server signs activity tokens (activity/xincheng/token's jwt) with. */
    static final String ACTIVITY_KEY = "activity-stand-in-key";
    static final String PRIVACY = "欢迎来到游戏。请阅读<a href=\"http://localhost:18102/privacy\">《隐私政策》</a>，同意后开始游戏。";
    static final long PRIVACY_MODIFIED = 1700000000L;
    static final String AUTHORITIES = "[{\"action\":\"init\",\"name\":\"存储\",\"desc\":\"保存游戏资源\",\"permission\":\"android.permission.WRITE_EXTERNAL_STORAGE\"},"
            + "{\"action\":\"login\",\"name\":\"电话\",\"desc\":\"识别设备，保障账号安全\",\"permission\":\"android.permission.READ_PHONE_STATE\"}]";
    static final String PRODUCTS = "[{\"ProductId\":\"gem60\",\"ProductName\":\"60魔石\",\"Price\":600},{\"ProductId\":\"gem300\",\"ProductName\":\"300魔石\",\"Price\":3000}]";

    /** dsid to access secret; union token, refresh token and real-name ticket to the user. */
    private static final Map<String, String> SECRETS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> REFRESH = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    /** The game servers each user reported entering (server/login-server-reporting), oldest first. */
    public static final Map<String, JSONArray> LOGINS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDERS = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);
    private static volatile boolean realNameRefused;
    private static HttpServer server;

    private LhServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/", LhServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "lh-loopback");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("LhServer not started", e);
        }
    }

    /** The real-name records: refused makes user/login ask for a check that then fails. */
    public static void setRealNameRefused(boolean refused) {
        realNameRefused = refused;
    }

    private static void handle(HttpExchange e) throws java.io.IOException {
        String path = e.getRequestURI().getPath();
        String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        try {
            if (path.equals("/jsdk/clientNotice/notice")) {
                JSONObject q = new JSONObject(new String(CPlusPlus.desDecrypt(URLDecoder.decode(form(body).get("info"), "UTF-8")), "UTF-8"));
                reply = CHANNEL_APP_ID.equals(q.optString("appId")) ? ok(new JSONObject().put("notice", "")) : fail(0, "unknown app");
            } else if (path.equals("/Order/ProductList.html")) {
                reply = productList(form(body));
            } else if (path.startsWith("/jsdk/thirduserbind/") || path.startsWith("/jsdk/act/")) {
                reply = LhUiServer.handle(path.substring("/jsdk/".length()), form(body));
            } else if (path.startsWith("/v3/") && path.split("/").length > 5 && UNI_APP_ID.equals(path.split("/")[4])) {
                String api = path.substring(path.indexOf("/", path.indexOf("/app/") + 5) + 1);
                reply = v3(api, new JSONObject(body), e.getRequestHeaders().getFirst("Authorization"));
            } else {
                reply = fail(404, "not found " + path);
            }
        } catch (Exception ex) {
            reply = fail(0, "bad request: " + ex);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject v3(String api, JSONObject q, String authorization) throws Exception {
        String user = authorization == null ? null : TOKENS.get(authorization.replace("Basic ", ""));
        if (api.equals("config/load")) {
            String requestSecret = new String(CPlusPlus.aesDecrypt(q.optString("secret")), StandardCharsets.UTF_8);
            q.remove("secret");
            if (requestSecret.isEmpty() || !checksum(q, requestSecret, true, true).equals(q.optString("checksum"))) {
                return fail(0, "checksum error");
            }
            String dsid = UUID.randomUUID().toString().replace("-", "");
            String access = UUID.randomUUID().toString().substring(0, 16);
            SECRETS.put(dsid, access);
            JSONObject data = new JSONObject().put("dsid", dsid)
                    .put("secret", new String(CPlusPlus.aesEncryptWithKey(requestSecret, access), StandardCharsets.UTF_8))
                    .put("config", new JSONObject().put("v3", "1").put("orderV3", "1"));
            return ok(data.put("checksum", checksum(data, requestSecret, false, true)));
        }
        String secret = SECRETS.get(q.optString("dsid"));
        if (secret == null || !checksum(q, secret, true, true).equals(q.optString("checksum"))) {
            return fail(0, "checksum error");
        }
        switch (api) {
            case "init": {
                String renewed = UUID.randomUUID().toString().substring(0, 16);
                SECRETS.put(q.getString("dsid"), renewed);
                return ok(new JSONObject().put("dsid", q.getString("dsid"))
                        .put("secret", new String(CPlusPlus.aesEncryptWithKey(secret, renewed), StandardCharsets.UTF_8)));
            }
            case "user/privacy":
                return ok(new JSONObject().put("content", PRIVACY).put("lastModifyTime", PRIVACY_MODIFIED));
            case "device/authorities":
                return ok(new JSONArray(AUTHORITIES));
            case "user/login": {
                JSONObject token3 = new JSONObject(q.getString("token3"));
                String uid = token3.optString("uid");
                if (uid.isEmpty() || !md5(uid + token3.optString("verifyTimestamp") + OMNI_APP_KEY).toLowerCase()
                        .equals(token3.optString("verifySign"))) {
                    return fail(4801, "渠道登录校验失败");
                }
                if (!realNameRefused) {
                    return ok(issue(uid));
                }
                String ticket = UUID.randomUUID().toString().replace("-", "");
                TICKETS.put(ticket, uid);
                return ok(new JSONObject().put("userRealNameState", -9).put("token", ticket).put("uid3", uid));
            }
            case "user/realname/check": {
                String uid = authorization == null ? null : TICKETS.remove(authorization.replace("Basic ", ""));
                if (uid == null) return fail(4801, "身份无效");
                return realNameRefused ? fail(4506, "您的账号尚未完成实名认证，无法进入游戏") : ok(issue(uid));
            }
            case "user/token/refresh_token": {
                String uid = REFRESH.remove(q.optString("refreshToken"));
                return uid == null ? fail(4812, "身份无效") : ok(issue(uid));
            }
            case "order/create": {
                if (user == null) return fail(4801, "身份无效");
                if (q.optString("productId").isEmpty() || q.optInt("orderAmount") <= 0 || q.optInt("productCount") <= 0) {
                    return fail(0, "商品信息有误");
                }
                String order = "LH" + ORDERS.incrementAndGet();
                JSONObject data = new JSONObject().put("resultCode", "K").put("orderCode", order)
                        .put("productId", q.getString("productId")).put("orderMoney", q.getInt("orderAmount"))
                        .put("preOrderSign", md5(order + user + secret));
                return ok(data.put("checksum", checksum(data, secret, false, false)));
            }
            case "server/login-server-reporting":
                if (user == null) return fail(4801, "身份无效");
                LOGINS.computeIfAbsent(user, u -> new JSONArray()).put(new JSONObject().put("serverId", q.optString("serverId"))
                        .put("serverName", q.optString("serverName")).put("loginTime", System.currentTimeMillis() / 1000));
                return ok(new JSONObject());
            case "server/logined-records":
                return user == null ? fail(4801, "身份无效") : ok(LOGINS.getOrDefault(user, new JSONArray()));
            case "server/list": { // the game channels the request names, each as its own entry
                String by = q.has("gameChannelIdList") ? "gameChannelId" : "gameChannelName";
                JSONArray list = new JSONArray();
                for (String named : q.optString(by + "List").split(",")) {
                    if (!named.isEmpty()) list.put(new JSONObject().put(by, named).put("gameChannel", q.optString("gameChannel")));
                }
                return ok(new JSONObject().put("gameChannel", q.optString("gameChannel")).put("list", list));
            }
            case "activity/xincheng/token": {
                if (user == null) return fail(4801, "身份无效");
                if (q.optString("activityId").isEmpty()) return fail(0, "活动不存在");
                JSONObject claims = new JSONObject().put("uid3", user).put("activityId", q.getString("activityId"))
                        .put("serverCode", q.optString("serverCode")).put("roleId", q.optString("roleId"))
                        .put("exp", System.currentTimeMillis() / 1000 + 7200);
                return ok(new JSONObject().put("url", "http://localhost:" + PORT + "/activity/" + URLEncoder.encode(q.getString("activityId"), "UTF-8"))
                        .put("jwt", jwt(claims)));
            }
            case "user/search-bind-account":
            case "user/sms/send":
            case "user/bind-nd-account":
            case "user/token/getcode":
                return user == null ? fail(4801, "身份无效") : LhUiServer.ndAccount(api, q, user);
            default:
                return fail(404, "no such api " + api);
        }
    }

    /** A union token, refresh token and the user's real-name state, as user/login answers them. */
    private static JSONObject issue(String uid) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, uid);
        REFRESH.put(refresh, uid);
        return new JSONObject().put("uid3", uid).put("token", token).put("refreshToken", refresh)
                .put("expireIn", "7200").put("userRealNameState", 3).put("canLogin", 1);
    }

    /** An HS256 JSON web token of these claims under the activity key registered here. */
    private static String jwt(JSONObject claims) throws Exception {
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(ACTIVITY_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject productList(Map<String, String> p) throws Exception {
        String signed = "appId=" + p.get("appId") + "&osType=" + p.get("osType") + "&platformId=" + p.get("platformId");
        if (!CHANNEL_APP_ID.equals(p.get("appId")) || !md5(signed + "&key=" + PRODUCT_KEY).toLowerCase().equals(p.get("sign"))) {
            return new JSONObject().put("Result", 0).put("Msg", "sign error");
        }
        return new JSONObject().put("Result", 1).put("Msg", "").put("ProductList", new JSONArray(PRODUCTS));
    }

    /**
     * The checksum as the client makes (addCheckSum: non-empty strings URL-encoded) or checks it
     * (isValidCheckSum: one level of objects flattened): sorted k=v joined by &, then &key=secret, MD5.
     */
    static String checksum(JSONObject o, String secret, boolean encode, boolean skipEmpty) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = o.get(key);
            if (key.equals("checksum")) {
                continue;
            } else if (value instanceof JSONObject) {
                for (Iterator<String> inner = ((JSONObject) value).keys(); inner.hasNext(); ) {
                    String k = inner.next();
                    sorted.put(k, String.valueOf(((JSONObject) value).get(k)));
                }
            } else if (encode && value instanceof String) {
                sorted.put(key, URLEncoder.encode((String) value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~"));
            } else {
                sorted.put(key, String.valueOf(value));
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (skipEmpty && e.getValue().isEmpty()) continue;
            content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(content + "&key=" + secret);
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("message", "success").put("data", data);
    }

    private static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
