// Stand-in for the union SDK server's third-party phone binding (jsdk thirduserbind/*) and its
// activity (act/detial, act/createOrder) endpoints, answered for LhServer on its jsdk host
// (the channel config's unisdk_jsdk_host). Each thirduserbind request's `info` is DES under the
// key that com.lh.ui.net.Constant gives; its RSA sign is made with the server's public key, which
// this stand-in can only see is present. Sent SMS codes are kept in an inbox (sentCode) instead
// of being texted; the phone bound to each account is kept here. It answers LhServer's V3 ND-account
// binding too (user/search-bind-account, user/sms/send, user/bind-nd-account) and one-time tokens
// (user/token/getcode).
// It also stands in for the account registration server of com.lh.ui's binary protocol
// (com.lh.ui.net.request: init 15001, verify-code image 15003, register 15002) on localhost:18106,
// where a run points Constant.API_URL: it checks each request's MD5 signature, hands each session
// its DES key under the key ResponseFromInit decrypts it with, draws the verify code it expects,
// and registers the account under the fields it decrypts with the session key.
package loopback;

import com.lh.ui.net.Constant;
import com.lh.ui.net.util.CipherUtil;
import com.lh.ui.net.util.ConvertUtil;
import com.lh.ui.utils.DesHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LhUiServer {
    public static final int PORT = 18106;
    /** The register server's address, for Constant.API_URL. */
    public static final String API_URL = "http://localhost:" + PORT + "/Packet/Default.ashx";
    /** session to its DES key and to the verify code last drawn for it; registered accounts to their ids. */
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    private static HttpServer server;
    /** mobile to the last code texted to it; account to its bound phone and bind date. */
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();
    private static final Map<String, String[]> BOUND = new ConcurrentHashMap<>();
    /** one-time access codes to the union user they stand for (a game server redeems one once). */
    public static final Map<String, String> ONE_TIME = new ConcurrentHashMap<>();
    /** union user to the mobile of the ND account bound to it. */
    private static final Map<String, String[]> ND_BOUND = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private LhUiServer() {
    }

    /** The code last texted to this mobile, as the player reads it from the SMS. */
    public static String sentCode(String mobile) {
        return INBOX.get(mobile);
    }

    /** The verify code drawn last for this session, as the player reads it from the image. */
    public static String verifyCode(String session) {
        return CODES.get(session);
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/Packet/Default.ashx", LhUiServer::packet);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "lh-ui-loopback");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("LhUiServer not started", e);
        }
    }

    /** One binary packet: header (type 2, time 4, session 8, site 2, encoding 1), business, 32-byte signature. */
    private static void packet(HttpExchange e) throws java.io.IOException {
        byte[] in = e.getRequestBody().readAllBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DataInputStream q = new DataInputStream(new java.io.ByteArrayInputStream(in, 0, in.length - 32));
            int type = q.readUnsignedShort();
            long time = q.readInt() & 0xFFFFFFFFL;
            byte[] sessionBytes = new byte[8];
            q.readFully(sessionBytes);
            String session = new String(sessionBytes, StandardCharsets.UTF_8).replace("\0", "");
            int site = q.readUnsignedShort();
            int encoding = q.readUnsignedByte();
            String key = type == 15001 ? "SIGNATURE_KEY_PLACEHOLDER" : KEYS.get(session);
            String[] fields = type == 15002 && key != null ? registerFields(q, key) : new String[0];
            String signed = "" + type + time + session + site + encoding + (type == 15002 ? registerSignature(fields, key) : key);
            if (key == null && type != 15001) {
                head(out, type + 1000, 20005, session); // no such session: the client starts a new one
            } else if (!CipherUtil.md5Encrypt(signed).toLowerCase().equals(new String(in, in.length - 32, 32, StandardCharsets.UTF_8))) {
                head(out, type + 1000, 20101, session);
            } else if (type == 15001) {
                String newSession = UUID.randomUUID().toString().substring(0, 8);
                String newKey = UUID.randomUUID().toString().substring(0, 8);
                KEYS.put(newSession, newKey);
                head(out, 16001, 20184, newSession);
                text(out, CipherUtil.desEncrypt(newKey, "PLACEHOLDER_DES_KEY"));
                text(out, "");
                image(out, newSession);
            } else if (type == 15003) {
                head(out, 16003, 20182, session);
                text(out, "");
                image(out, session);
            } else if (type == 15002) {
                register(out, session, key, fields);
            } else {
                head(out, type + 1000, 20101, session);
            }
        } catch (Exception ex) {
            out.reset();
            out.write(new byte[]{0, 0, 0, 0, 0, 0});
            out.write(("bad packet: " + ex).getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = out.toByteArray();
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = e.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** account, password, confirmation, real name, id number, verify code: decrypted with the session key. */
    private static String[] registerFields(DataInputStream q, String key) throws Exception {
        q.skipBytes(4);
        String[] f = new String[6];
        for (int i = 0; i < 5; i++) f[i] = field(q);
        q.skipBytes(6);
        f[5] = field(q);
        return f;
    }

    private static String registerSignature(String[] f, String key) {
        return "" + f[0] + f[1] + f[2] + f[3] + f[4] + "" + "" + "0" + f[5] + key;
    }

    private static void register(ByteArrayOutputStream out, String session, String key, String[] f) throws Exception {
        String account = CipherUtil.desDecrypt(f[0], key).replaceFirst("^xunisdkuser", "");
        String code = CODES.remove(session);
        int result;
        if (code == null || !code.equalsIgnoreCase(CipherUtil.desDecrypt(f[5], key))) {
            result = 20007;
        } else if (!CipherUtil.desDecrypt(f[1], key).equals(CipherUtil.desDecrypt(f[2], key))
                || DesHelper.decrypt(f[3], key).isEmpty() || CipherUtil.desDecrypt(f[4], key).isEmpty()
                || ACCOUNTS.containsKey(account)) {
            result = 1; // refused: the client shows its default message
        } else {
            result = 20080;
            ACCOUNTS.put(account, String.valueOf(100000 + ACCOUNTS.size()));
        }
        head(out, 16002, result, session);
        text(out, "");
        if (result == 20080) {
            out.write(new byte[]{0, 0});
            text(out, CipherUtil.desEncrypt(ACCOUNTS.get(account), key));
        } else {
            image(out, session);
        }
    }

    private static String field(DataInputStream q) throws Exception {
        byte[] b = new byte[q.readUnsignedShort()];
        q.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void head(ByteArrayOutputStream out, int type, int result, String session) throws Exception {
        out.write(ConvertUtil.toByte(type, 2));
        out.write(ConvertUtil.toByte(System.currentTimeMillis() / 1000, 4));
        out.write(ConvertUtil.toByte(result, 2));
        out.write(String.format("%8s", session).getBytes(StandardCharsets.UTF_8), 0, 8);
    }

    private static void text(ByteArrayOutputStream out, String s) throws Exception {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(ConvertUtil.toByte(b.length, 2));
        out.write(b);
    }

    /** A new 4-digit verify code for the session, drawn as a PNG. */
    private static void image(ByteArrayOutputStream out, String session) throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(session, code);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.BLUE);
        try {
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 20));
            g.drawString(code, 12, 22);
        } catch (Throwable noFonts) {
            // a machine without fonts still gets an image; the code stays the one kept here
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        out.write(ConvertUtil.toByte(png.size(), 2));
        out.write(png.toByteArray());
    }

    static JSONObject handle(String api, Map<String, String> form) throws Exception {
        if (api.startsWith("act/")) {
            return activity(api, form);
        }
        JSONObject q = new JSONObject(DesHelper.decrypt(form.get("info"), new String(Constant.des_key)));
        if (!LhServer.CHANNEL_APP_ID.equals(q.optString("appId")) || q.optString("accountId").isEmpty()
                || q.optString("sign").isEmpty()) {
            return reply(0, "参数错误");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - q.optLong("timeSpan")) > 300) {
            return reply(0, "请求已过期");
        }
        String account = q.getString("accountId");
        String[] bound = BOUND.get(account);
        switch (api) {
            case "thirduserbind/checkUserBind":
                if (bound == null) return reply(2, "").put("data", "").put("bindDate", "0");
                return reply(1, "").put("data", q.optInt("isNeedSecurePhone") == 1 ? mask(bound[0]) : bound[0])
                        .put("bindDate", bound[1]);
            case "thirduserbind/sendMessage":
                if (bound != null) return reply(0, "该账号已绑定手机");
                if (!q.optString("mobile").matches("1\\d{10}")) return reply(0, "手机号码格式不正确");
                return text(q.getString("mobile"));
            case "thirduserbind/sendMessageVerify":
                if (!check(q.optString("mobile"), q.optString("smsCode"))) return reply(0, "验证码错误");
                String date = String.valueOf(System.currentTimeMillis() / 1000);
                BOUND.put(account, new String[]{q.getString("mobile"), date});
                return reply(1, "").put("bindDate", date);
            case "thirduserbind/sendDesensitization":
            case "thirduserbind/sendMessageUnbind":
                return bound == null ? reply(0, "该账号未绑定手机") : text(bound[0]);
            case "thirduserbind/sendDesensitizationVerify":
                return bound != null && check(bound[0], q.optString("smsCode")) ? reply(1, "") : reply(0, "验证码错误");
            case "thirduserbind/sendMessageUnbindVerify":
                if (bound == null || !check(bound[0], q.optString("smsCode"))) return reply(0, "验证码错误");
                BOUND.remove(account);
                return reply(1, "");
            default:
                return reply(404, "no such api " + api);
        }
    }

    /** V3 ND-account binding for a user LhServer issued: the bind state, an SMS code, the binding. */
    static JSONObject ndAccount(String api, JSONObject q, String user) throws Exception {
        String mobile = q.optString("mobile");
        switch (api) {
            case "user/search-bind-account": {
                String[] bound = ND_BOUND.get(user);
                return reply(1, "").put("message", "success").put("bindState", bound == null ? 0 : 1)
                        .put("data", new JSONObject().put("mobile", bound == null ? "" : mask(bound[0])));
            }
            case "user/sms/send":
                if (!mobile.matches("1\\d{10}")) return new JSONObject().put("code", 4001).put("message", "手机号码格式不正确");
                text(mobile);
                return reply(1, "").put("message", "success");
            case "user/token/getcode": {
                String code = UUID.randomUUID().toString().replace("-", "");
                ONE_TIME.put(code, user);
                return reply(1, "").put("message", "success").put("data", new JSONObject().put("accessCode", code));
            }
            default:
                if (!check(mobile, q.optString("mobileCode"))) return new JSONObject().put("code", 4002).put("message", "验证码错误");
                ND_BOUND.put(user, new String[]{mobile, q.optString("uid3")});
                return reply(1, "").put("message", "绑定成功");
        }
    }

    /** No activity is running for any code: detail says so; an order is refused. */
    private static JSONObject activity(String api, Map<String, String> p) throws Exception {
        if (!LhServer.CHANNEL_APP_ID.equals(p.get("appId")) || p.getOrDefault("sign", "").isEmpty()) {
            return reply(0, "参数错误");
        }
        if (api.equals("act/detial")) {
            return reply(1, "").put("data", new JSONObject().put("actCode", p.get("actCode")).put("activitystatus", 0)
                    .put("userActivityStatus", 0).put("systemCurrentTime", System.currentTimeMillis()));
        }
        return reply(0, "活动未开始");
    }

    private static JSONObject text(String mobile) throws Exception {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        INBOX.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return reply(1, "");
    }

    private static boolean check(String mobile, String code) {
        return !code.isEmpty() && code.equals(INBOX.get(mobile)) && INBOX.remove(mobile) != null;
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static JSONObject reply(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
