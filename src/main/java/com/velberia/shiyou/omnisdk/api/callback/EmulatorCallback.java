/*
 * A one-method listener that receives emulator information as one string.
 */
package com.velberia.shiyou.omnisdk.api.callback;

public interface EmulatorCallback {
    void onEmulator(String emulatorInfo);
}
