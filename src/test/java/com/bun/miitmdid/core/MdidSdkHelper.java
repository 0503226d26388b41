package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/** Test double of the device-id (MSA) SDK: InitSdk answers the OAID a test sets through the listener. */
public class MdidSdkHelper {
    public static String oaid = "";

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        listener.onSupport(new Supplier());
        return 1008610;
    }

    public static class Supplier {
        public String getOAID() {
            return oaid;
        }
    }
}
