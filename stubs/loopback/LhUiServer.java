// Stand-in for the union SDK server's third-party phone binding (jsdk thirduserbind/*) and its
// activity (act/detial, act/createOrder) endpoints, answered for LhServer on its jsdk host
// (the channel config's unisdk_jsdk_host). Each thirduserbind request's `info` is DES under the
// key that com.lh.ui.net.Constant gives; its RSA sign is made with the server's public key, which
// this stand-in can only see is present. Sent SMS codes are kept in an inbox (sentCode) instead
// of being texted; the phone bound to each account is kept here.
package loopback;

import com.lh.ui.net.Constant;
import com.lh.ui.utils.DesHelper;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class LhUiServer {
    /** mobile to the last code texted to it; account to its bound phone and bind date. */
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();
    private static final Map<String, String[]> BOUND = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private LhUiServer() {
    }

    /** The code last texted to this mobile, as the player reads it from the SMS. */
    public static String sentCode(String mobile) {
        return INBOX.get(mobile);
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
