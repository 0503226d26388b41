/*
 * Payment outcomes with the order; failures carry separate SDK and channel code-message pairs, and
 * onCancel does nothing by default.
 */
package com.velberia.shiyou.omnisdk.api.callback;

import com.velberia.shiyou.omnisdk.api.entity.Order;

import kotlin.Pair;

public interface PayNotifier {
    void onSuccess(Pair<Integer, String> result, Order order);

    void onFailure(Pair<Integer, String> sdkFailureResult, Pair<Integer, String> channelFailureResult, Order order);

    default void onCancel() {
    }
}
