package com.nd.xrobust;

/**
 * An instrumented class (patchedClassName) and the patch's ChangeQuickRedirect for it (patchClassName).
 */
public class PatchedClassInfo {
    public String patchedClassName;
    public String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
