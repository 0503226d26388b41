/*
 * Receives an integer type and a string result, such as the query JSON.
 */
package com.lh.ui;

public interface NdlhUiCallback {
    public void callback(int type, String data);
}
