// Stand-in for the channel SDK com.brsdk.android (protocol, sign-in, billing, role reports), which no
// registry serves. Every call answers through the listener on the main thread: the protocol is agreed,
// init succeeds, login signs in this device's account (or answers what a test's answerNextLogin set),
// pay answers unpaid unless a test's own setPaid(true) says otherwise, logout and exit succeed.
package com.brsdk.android.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Random;
import java.util.UUID;

public class BRSdkApi {
    private static final String TAG = "BRSdk";
    private static final BRSdkApi INSTANCE = new BRSdkApi();

    private final String deviceUid = String.valueOf(100000 + new Random().nextInt(900000));
    private BREventListener listener;
    private BRSdkUser user;
    private boolean paid;
    private BRSdkState.Code nextLogin;

    public static BRSdkApi getInstance() {
        return INSTANCE;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    /** Tests only: makes later payments answer paid (true) or unpaid (false, the default). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Tests only: makes the next login answer this code, with no account unless it is success. */
    public void answerNextLogin(BRSdkState.Code code) {
        nextLogin = code;
    }

    public void showProtocol() {
        answer(() -> listener.onProtocolEnd(new BRSdkState(BRSdkState.Code.success, "agreed")));
    }

    public void onInit() {
        answer(() -> listener.onInitFinished(new BRSdkState(BRSdkState.Code.success, "init")));
    }

    public void onLogin() {
        BRSdkState.Code code = nextLogin == null ? BRSdkState.Code.success : nextLogin;
        nextLogin = null;
        user = code == BRSdkState.Code.success ? new BRSdkUser(deviceUid, UUID.randomUUID().toString()) : null;
        BRSdkUser signedIn = user;
        answer(() -> listener.onLoginFinished(new BRSdkState(code, "login " + code), signedIn));
    }

    public void onLogout() {
        user = null;
        answer(() -> listener.onLogoutFinished(new BRSdkState(BRSdkState.Code.success, "logout")));
    }

    public void onPay(BRSdkPay pay) {
        BRSdkState state = user == null ? new BRSdkState(BRSdkState.Code.error, "not logged in")
                : paid ? new BRSdkState(BRSdkState.Code.success, "paid")
                : new BRSdkState(BRSdkState.Code.error, "unpaid");
        Log.d(TAG, "pay " + state + " " + pay);
        answer(() -> listener.onPayFinished(state, pay));
    }

    public void onUpRole(BRSdkRole role) {
        answer(() -> listener.onUpRoleFinished(new BRSdkState(BRSdkState.Code.success, "role"), role));
    }

    public void onExit() {
        Log.d(TAG, "exit");
        answer(() -> listener.onExitFinished(new BRSdkState(BRSdkState.Code.success, "exit")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private void answer(Runnable callback) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
