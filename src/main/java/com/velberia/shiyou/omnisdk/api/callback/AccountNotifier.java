package com.velberia.shiyou.omnisdk.api.callback;

import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult;

import kotlin.Pair;

/**
 * Account results for the game; Type is AccountResult's, so Java names it AccountNotifier.Type.
 */
public interface AccountNotifier extends AccountResult {
    void onLoginSuccess();

    default void onSwitchSuccess() {
    }

    void onBindSuccess();

    void onLogoutSuccess();

    default void onDeleteSuccess() {
    }

    default void onRestoreSuccess() {
    }

    void onFailure(Type type, Pair<Integer, String> sdkFailureResult, Pair<Integer, String> channelFailureResult);

    void onKickedOut(boolean isForce);
}
