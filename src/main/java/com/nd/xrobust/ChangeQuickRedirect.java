package com.nd.xrobust;

/**
 * What a loaded patch puts in an instrumented class's static changeQuickRedirect field: it says
 * which of the class's methods it replaces and runs them instead.
 */
public interface ChangeQuickRedirect {
    boolean isSupported(int methodNumber, Object[] args);

    Object accessDispatch(int methodNumber, Object current, Object[] args);
}
