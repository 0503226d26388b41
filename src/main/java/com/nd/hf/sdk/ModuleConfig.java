/*
 * Holds the three strings of one module entry, created by HFConfig.Builder.addModuleConfig.
 */
package com.nd.hf.sdk;

public class ModuleConfig {
    public String patchName;
    public String packageName;
    public String version;

    public ModuleConfig(String patchName, String packageName, String version) {
        this.patchName = patchName;
        this.packageName = packageName;
        this.version = version;
    }
}
