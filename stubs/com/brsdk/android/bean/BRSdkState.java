// Stand-in for the channel SDK com.brsdk.android, which no registry serves: the result of an SDK call.
package com.brsdk.android.bean;

public class BRSdkState {
    public enum Code { success, error, cancel }

    private final Code code;
    private final String msg;

    public BRSdkState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
