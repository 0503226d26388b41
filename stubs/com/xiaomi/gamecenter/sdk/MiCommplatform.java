// Stand-in for the Xiaomi game-centre channel SDK (sign-in, billing, exit): login gives an account
// for this device with a session token the SDK server can verify (HMAC-SHA256 of the uid under
// the stand-in key), pay answers unpaid unless a test's own call sets it, exit answers "exit".
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MiCommplatform {
    /** The stand-in's key, shared with the loopback server's channel check. */
    public static final String STAND_IN_KEY = "mi-stand-in-key";
    public static final int EXIT = 10001;
    static final int NOT_PAID = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static volatile boolean paid;

    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests: the next payments answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!userAgreed) {
            listener.finishLoginProcess(-1, null);
            return;
        }
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = "mi" + Math.abs((deviceId == null ? activity.getPackageName() : deviceId).hashCode());
        listener.finishLoginProcess(0, new MiAccountInfo(uid, sessionOf(uid), "Mi " + uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i("MiCommplatform", "pay " + buyInfo.getCpOrderId() + " amount " + buyInfo.getAmount() + (paid ? " paid" : " not paid"));
        listener.finishPayProcess(paid ? 0 : NOT_PAID);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i("MiCommplatform", "delivered " + order.getCpOrderId() + ": " + order.getErrMsg());
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT);
    }

    /** The session token for a uid: HMAC-SHA256 under the stand-in key, in hex. */
    public static String sessionOf(String uid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(STAND_IN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(uid.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
