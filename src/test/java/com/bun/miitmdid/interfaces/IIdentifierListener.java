package com.bun.miitmdid.interfaces;

/** Test double of the device-id (MSA) SDK's listener, which OAIdHelper loads by name. */
public interface IIdentifierListener {
    void onSupport(Object idSupplier);
}
