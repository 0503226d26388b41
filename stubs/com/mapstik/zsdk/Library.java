// Stand-in for the channel SDK com.mapstik.zsdk (sign-in, billing, account update), which no registry
// serves. The first check passes; login signs in this device's guest account and saves the session in
// GameConfigManager; updateUserInfo updates the account; payment answers unpaid (onError) unless a
// test's own setPaid(true) says otherwise. Callbacks run on the main thread.
package com.mapstik.zsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapstik.zsdk.component.GameConfigManager;
import com.mapstik.zsdk.model.v2.UserInfoV2Model;

import java.util.Random;
import java.util.UUID;

public class Library {
    public static final int ERROR_NOT_LOGGED_IN = 10001;
    public static final int ERROR_UNPAID = 20001;

    public interface OnFirstCheckListener {
        void onCheck(boolean shouldInit);
    }

    private static final String TAG = "zsdk";
    private static final Library INSTANCE = new Library();

    private final int deviceAccount = 100000 + new Random().nextInt(900000);
    private final UserInfoV2Model deviceUser = new UserInfoV2Model(deviceAccount, deviceAccount, "guest" + deviceAccount);
    private LibListener listener;
    private boolean paid;

    public static Library getInstance() {
        return INSTANCE;
    }

    public void beforeInit(Activity activity, String apiKey) {
        Log.d(TAG, "beforeInit " + apiKey);
    }

    public void setOnFirstCheck(OnFirstCheckListener check) {
        check.onCheck(true);
    }

    public void setLibListener(LibListener listener) {
        this.listener = listener;
    }

    /** Tests only: makes later payments answer paid (true) or unpaid (false, the default). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isLoggedIn() {
        return GameConfigManager.getInstance().getAccessToken() != null;
    }

    public void login() {
        String token = UUID.randomUUID().toString();
        GameConfigManager.getInstance().setSession(token, deviceUser);
        answer(() -> listener.onLoginSuccessful(String.valueOf(deviceAccount), token, deviceUser));
    }

    public void logout() {
        GameConfigManager.getInstance().setSession(null, null);
    }

    public void payment() {
        if (!isLoggedIn()) {
            answer(() -> listener.onError(ERROR_NOT_LOGGED_IN, "not logged in"));
        } else if (!paid) {
            answer(() -> listener.onError(ERROR_UNPAID, "unpaid"));
        } else {
            String billNo = UUID.randomUUID().toString();
            String token = GameConfigManager.getInstance().getAccessToken();
            answer(() -> listener.onPaySuccessful(billNo, "", "", "", String.valueOf(System.currentTimeMillis()),
                    "", "", "", token, "", "paid", billNo, false));
        }
    }

    public void updateUserInfo() {
        if (!isLoggedIn()) {
            answer(() -> listener.onError(ERROR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        UserInfoV2Model user = GameConfigManager.getInstance().getUserInfo().getUser();
        user.setUpdate(true);
        answer(() -> listener.onUpdateInfoUserSuccessful(user));
    }

    public void setUserConfig(String serverId, String serverName, String roleId, String roleName) {
        Log.d(TAG, "user config " + serverId + " " + serverName + " " + roleId + " " + roleName);
    }

    public void endSession(long duration) {
        Log.d(TAG, "session " + duration + " ms");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private void answer(Runnable callback) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
