/*
 * Single-method callback that receives a source type and an open token as strings.
 */
package com.lh.ui;

public interface BindAccountCallback {
    public void response(String sourceType, String openToken);
}
