// Stand-in for the channel SDK com.brsdk.android, which no registry serves: a signed-in account.
package com.brsdk.android.bean;

public class BRSdkUser {
    private final String uid;
    private final String token;

    public BRSdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "BRSdkUser{uid=" + uid + "}";
    }
}
