/*
 * Defines integer codes for real-name verification states and helpers around them. getStateDesc
 * turns a code into a Chinese description, and getStateByAge maps a verified age to one of the
 * four age-band codes. The getClientData overloads pack a state and age, optionally with a pi
 * value, or an access token alone into a JSON object string. Each method except getStateByAge is
 * first offered to PatchProxy.
 */
package com.lh.ndlhapi;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import org.json.JSONObject;

public class NdVerifiedState {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int REAL_NAME_AGAIN = -9;
    // 未实名
    public static final int UNREAL = 1;
    // 已实名，8岁以下
    public static final int REAL_BELOW_8 = 2;
    // 已实名，8-16岁
    public static final int REAL_8_16 = 3;
    // 已实名，16-18岁
    public static final int REAL_16_18 = 4;
    // 已实名，成年
    public static final int REAL_ADULT = 5;
    // 认证中
    public static final int REAL_CHECKING = 6;
    // 游客
    public static final int GUEST = 7;
    // 渠道自行实现防沉迷
    public static final int UN_SUPPORT = 8;

    public NdVerifiedState() {
    }

    public static String getStateDesc(int state) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Integer(state) }, null, changeQuickRedirect, true,
                155, new Class[] { Integer.TYPE }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        switch (state) {
        case UNREAL:
            return "未实名";
        case REAL_BELOW_8:
            return "已实名，8岁以下";
        case REAL_8_16:
            return "已实名，8~16岁";
        case REAL_16_18:
            return "已实名，16~18岁";
        case REAL_ADULT:
            return "已实名，已成年";
        case REAL_CHECKING:
            return "认证中";
        case GUEST:
            return "游客身份";
        case UN_SUPPORT:
            return "渠道自行实现防沉迷";
        default:
            // Codes without a case, such as REAL_NAME_AGAIN (-9) or 0, get a generic text with the
            // number, for example "未知实名状态(state=0)".
            return "未知实名状态(state=" + state + ")";
        }
    }

    public static String getClientData(int state, String age) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Integer(state), age }, null, changeQuickRedirect,
                true, 156, new Class[] { Integer.TYPE, String.class }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject json = new JSONObject();
        try {
            // The state is stored as a JSON string, not a number; state 5 becomes "state":"5".
            json.put("state", String.valueOf(state));
            // With org.json, putting a null value removes the key, so a null age leaves "age" out
            // of the output.
            json.put("age", age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put throws, the exception is printed and the JSON is still returned with whatever
        // keys were added before the failure.
        return json.toString();
    }

    public static String getClientData(int state, String age, String pi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Integer(state), age, pi }, null,
                changeQuickRedirect, true, 157, new Class[] { Integer.TYPE, String.class, String.class }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", String.valueOf(state));
            json.put("age", age);
            json.put("pi", pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getClientData(String accessToken) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { accessToken }, null, changeQuickRedirect, true, 158,
                new Class[] { String.class }, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject json = new JSONObject();
        try {
            // A null token leaves the object empty, so the result is "{}".
            json.put("accessToken", accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Lower bounds are inclusive: age 7 gives REAL_BELOW_8, 8 gives REAL_8_16, 16 gives REAL_16_18
     * and 18 gives REAL_ADULT. Negative ages fall into REAL_BELOW_8, and the method never returns
     * UNREAL, GUEST or the other non-age codes.
     */
    public static int getStateByAge(int age) {
        if (age < 8)
            return REAL_BELOW_8;
        else if (age >= 8 && age < 16)
            return REAL_8_16;
        else if (age >= 16 && age < 18)
            return REAL_16_18;
        else
            return REAL_ADULT;
    }
}
