package com.velberia.shiyou.omnisdk.api.callback;

public interface ExitCallback {
    /** @param isSDK true when the game is to show its own exit UI, false when the SDK or channel exited */
    void onExit(boolean isSDK);
}
