package com.nd.xrobust;

/**
 * The hook every instrumented method starts with: when the class's redirect supports the method,
 * the redirect runs it and its result is returned with isSupported set; otherwise isSupported
 * stays false and the original body runs.
 */
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodNumber, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, isStatic ? null : current, args);
        }
        return result;
    }
}
