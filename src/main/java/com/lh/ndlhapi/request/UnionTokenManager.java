/*
 * Keeps the union token, refresh token, lifetime and issue time in a process-wide singleton and
 * decides when to refresh. checkToken is the entry point: when the V3 API is active and the token
 * is within 300 seconds of expiry, refreshToken asks the server for a new pair, stores it through
 * updateToken and NdlhAPICreatorbase, then reports through OnTokenCheck; otherwise the given token
 * is passed straight back. Timing depends on updateToken having recorded expireIn and
 * lastUnionTokenTime; in the zero state of a new instance or after clean, isExpireIn is always
 * true.
 */
package com.lh.ndlhapi.request;

import android.content.Context;
import android.util.Log;

import com.lh.ndlhapi.NdlhAPICreatorbase;
import com.lh.ndlhapi.NdlhAPIHttp;
import com.lh.ndlhapi.SDKEventAnalyMgr;
import com.lh.ui.mvp.view.NdAlertDialog;

import org.json.JSONObject;

public class UnionTokenManager {

    /**
     * Seconds of margin before the nominal expiry at which a refresh is triggered.
     */
    private static final int PRE_REFRESH_TOKEN_TIME = 300;
    private int expireIn;

    private String mUnionToken;
    protected static String mRefreshToken = "";
    private long lastUnionTokenTime = 0;
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile UnionTokenManager instance;

    public interface OnTokenCheck {
        void onSuccess(String token);

        void onFail(int code, String message);
    }

    private UnionTokenManager() {
    }

    public static UnionTokenManager getInstance() {
        if (instance == null) {
            synchronized (UnionTokenManager.class) {
                if (instance == null) {
                    instance = new UnionTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * check must be non-null on the non-refresh path; on refresh it receives the new token, not
     * the one passed in.
     */
    public void checkToken(Context context, String token, OnTokenCheck check) {
        if (isExpireIn()&& NdlhAPICreatorbase.isV3Api()) {
            refreshToken(context, check);
        } else {
            check.onSuccess(token);
        }
    }

    /**
     * With expireIn 7200 and issue time T, exTime is 6900, so this returns true from T+6900
     * seconds; with expireIn 0, exTime is -300 and it is always true.
     */
    private boolean isExpireIn() {
        long outTime = System.currentTimeMillis() / 1000;
        int exTime = expireIn - PRE_REFRESH_TOKEN_TIME;
        boolean isOut = outTime - lastUnionTokenTime >= exTime;
        if (isOut) {
            Log.w("ndlh", "UnionTokenManager isExpireIn:true");
        }
        return isOut;
    }

    /**
     * Uses the stored mRefreshToken; success needs both type SUCCESS and a "data" object in the
     * body.
     */
    private void refreshToken(final Context context, final OnTokenCheck onTokenCheck) {
        SDKEventAnalyMgr.uploadRefreshUnionTokenEvent(context);

        RequestTask.refreshToken(context, mRefreshToken, new NdlhAPIHttp.CallBack() {
            @Override
            public void onNet(int type, String data) {
                // msg starts as the raw body, so a parse failure reports the body; a parsed
                // non-success response replaces it with the "msg" field.
                String msg = data;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject object = jsonObject.optJSONObject("data");
                    String respMsg = jsonObject.optString("msg");
                    if (type == RequestConstant.SUCCESS &&
                            object != null) {
                        String token = object.optString("token", "");
                        String refTk = object.optString("refreshToken", "");
                        String exIn = object.optString("expireIn");
                        // Local state is updated before NdlhAPICreatorbase and the callback, so
                        // any check made from onSuccess already sees the new expiry.
                        updateToken(token, exIn, refTk);
                        NdlhAPICreatorbase.updateUnionToken(token);
                        NdlhAPICreatorbase.updateRefreshToken(refTk);
                        if (onTokenCheck != null) {
                            onTokenCheck.onSuccess(token);
                        }

                        SDKEventAnalyMgr.uploadRefreshUnionTokenSuccessEvent(context);
                        return;
                    }
                    msg = respMsg;
                } catch (Exception e) {

                }
                SDKEventAnalyMgr.uploadRefreshUnionTokenFailEvent(context, type, msg);
                if (onTokenCheck != null) {
                    onTokenCheck.onFail(type, msg);
                }
                // TOKEN_INVALID also shows a dialog, after onFail, whose confirm action runs
                // platformReLogin.
                if (type == RequestConstant.TOKEN_INVALID) {
                    NdAlertDialog.instance(context, "当前登录状态已失效或在其他设备登录,点击确认后重新自动登录。", new Runnable() {
                        @Override
                        public void run() {
                            NdlhAPICreatorbase.platformReLogin();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * A non-numeric or non-positive exIn becomes 7200, e.g. "abc" or "0" gives 7200, while "3600"
     * gives a refresh after 3300 s; the lifetime counts from when this runs.
     */
    public void updateToken(String token, String exIn, String refTk) {
        this.mUnionToken = token;
        try {
            expireIn = Integer.parseInt(exIn);
        } catch (Exception e) {
            expireIn = 7200;
        }
        if (expireIn <= 0) {
            expireIn = 7200;
        }
        mRefreshToken = refTk;
        this.lastUnionTokenTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Back to the zero state, so the next checkToken refreshes, under V3, with an empty refresh
     * token.
     */
    public void clean() {
        this.mUnionToken = "";
        this.expireIn = 0;
        mRefreshToken = "";
        this.lastUnionTokenTime = 0;
    }
}
