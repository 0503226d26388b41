/*
 * Initialization listener: success with no data, or failure with a message.
 */
package com.velberia.shiyou.omnisdk.api.callback;

public interface InitNotifier {
    void onSuccess();

    void onFailure(String errorMessage);
}
