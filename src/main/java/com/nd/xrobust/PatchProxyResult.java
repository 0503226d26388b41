/*
 * What PatchProxy.proxy returns: whether the redirect ran, and its value.
 */
package com.nd.xrobust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
