package com.nd.device;

/**
 * Receives a device id that {@link NdDeviceUtils} looked up.
 */
public interface DeviceCallback {
    void onResult(String result);
}
