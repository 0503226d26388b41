/*
 * Pairs the patch and plugin parts of a version-check reply; either part may be null.
 */
package com.nd.hf.sdk.model;

public class CheckVersionResponse {
    public PatchInfo patchInfo;//补丁信息
    public PluginInfo pluginInfo;//插件信息
}
