package com.nd.analytics.common.utils.io;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes quietly; a null stream or a failing close is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
