/*
 * Loads a class by name through a context's class loader, can create one instance with its
 * no-argument constructor, picks a public method by name and parameter types, and invokes it
 * either statically or on that instance. The steps share state in fields, so the order is
 * loadClass, then setMethod, then one of the call methods; staticMethod and method combine the
 * last two for zero-parameter methods. Every method first hands its arguments to PatchProxy.proxy
 * and, when the result is marked supported, returns that result without running its own body.
 */
package com.lh.cn;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

public class NdDynamicClass {
    private static String TAG = "NdDynamicClass";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Once non-null, later loadClass calls return true without loading anything, even for a
     * different class name.
     */
    private Class mLoadClass = null;
    private boolean mDebug = false;
    /**
     * Static, so every loadClass call on any instance overwrites it, including with null;
     * getContext returns the latest value.
     */
    private static Context mContext;
    private Activity parentActivity = null;
    private Method mMethod = null;
    private Object mObject = null;
    private String mMethodName = null;
    /**
     * Set only by a successful setMethod and cleared at the start of each setMethod call, so a
     * failed lookup blocks the call methods even though mMethod still holds the previous method.
     */
    private boolean mSetMethod = false;

    public void setDebug() {
        mDebug = true;
    }

    public static Context getContext() {
        return mContext;
    }

    public boolean loadClass(Context context, String classPath, boolean instance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, classPath, new Byte(instance ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1, new Class[]{Context.class, String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Assigned before the null and already-loaded checks, so even a failing or redundant call
        // replaces the static context.
        mContext = context;
        if (context != null && context instanceof Activity) {
            parentActivity = (Activity) context;
        }
        // This early return also skips instance creation: if the first call passed instance false,
        // a later call with true leaves mObject null.
        if (mLoadClass != null) {
            return true;
        }
        if (context == null) {
            Log.e(TAG, "NdDynamicClass >>loadClass failed cause context null!");
            return false;
        }
        ClassLoader classLoader = context.getClassLoader();
        try {
            // Passing true runs the class's static initializers here. If newInstance throws after
            // forName succeeded, mLoadClass is cleared again, so a later call retries the load.
            mLoadClass = Class.forName(classPath, true, classLoader);
            if (instance) {
                // Needs an accessible no-argument constructor; otherwise the exception lands in
                // the catch below.
                mObject = mLoadClass.newInstance();
            }
            return true;
        } catch (Exception e) {
            mLoadClass = null;
            e.printStackTrace();
            Log.e(TAG, "NdDynamicClass >> loadClass failed!");
            return false;
        }
    }

    /**
     * getMethod finds only public methods, inherited ones included, and the parameter classes must
     * match exactly, so an int parameter needs int.class rather than Integer.class; with no parms
     * only a zero-parameter overload matches.
     */
    public boolean setMethod(String methodName, Class... parms) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{methodName, parms}, this, changeQuickRedirect, false, 2,
                new Class[]{String.class, Class[].class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Log.d(TAG, "NdDynamicClass>>NdDynamicClass setMethod");
        // Cleared before any check so that every failure path leaves the call methods refusing to
        // run.
        mSetMethod = false;
        if (mLoadClass == null) {
            Log.e(TAG, "NdDynamicClass>>NdDynamicClass setMethod:" + methodName + " mLoadClass null!");
            return false;
        }
        try {
            mMethod = mLoadClass.getMethod(methodName, parms);
            mMethod.setAccessible(true);
            mMethodName = methodName;
            mSetMethod = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "NdDynamicClass>>NdDynamicClass setMethod:" + methodName + " Method not find!");
            return false;
        }
    }

    public boolean callStaticMethod(Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 3,
                new Class[]{Object[].class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return callClassMethod(true, args);
    }

    /**
     * Returns whatever the method returned, with primitives boxed, or null on any failure, so a
     * null result does not tell a void or null-returning method apart from a failed call.
     */
    public Object callStaticMethodReturn(Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 4,
                new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return callClassMethodReturn(true, args);
    }

    public boolean callMethod(Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 5,
                new Class[]{Object[].class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return callClassMethod(false, args);
    }

    /**
     * t true makes the call static; each guard logs and returns false, and success only means
     * invoke threw nothing, the return value being dropped.
     */
    private boolean callClassMethod(boolean t, Object... obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(t ? (byte) 1 : (byte) 0), obj}, this,
                changeQuickRedirect, false, 6, new Class[]{boolean.class, Object[].class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Log.d(TAG, "NdDynamicClass>>NdDynamicClass " + (t ? "static " : "") + "callClassMethod");
        if (!mSetMethod) {
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " mSetMethod is false!");
            return false;
        }
        if (mLoadClass == null) {
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " mLoadClass null!");
            return false;
        }
        if (!t && mObject == null) {
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " call not static method but mObject is null!");
            return false;
        }
        try {
            // The varargs array becomes the argument list, so its length must equal the method's
            // parameter count; callMethod() passes an empty array for a zero-parameter method. A
            // target that throws, or an instance method called with the null receiver, surfaces as
            // an exception and returns false.
            mMethod.invoke((t ? null : mObject), obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " invoke exception:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Mirrors callClassMethod but returns the invoked method's result, and null wherever that one
     * returns false.
     */
    private Object callClassMethodReturn(boolean t, Object... obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(t ? (byte) 1 : (byte) 0), obj}, this,
                changeQuickRedirect, false, 7, new Class[]{boolean.class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Log.d(TAG, "NdDynamicClass>>NdDynamicClass " + (t ? "static " : "") + "callClassMethod");
        if (!mSetMethod) {
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " mSetMethod is false!");
            return null;
        }
        if (mLoadClass == null) {
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " mLoadClass null!");
            return null;
        }
        if (!t && mObject == null) {
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " call not static method but mObject is null!");
            return null;
        }
        try {
            return mMethod.invoke((t ? null : mObject), obj);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "NdDynamicClass>>NdDynamicClass callMethod:" + mMethodName + " invoke exception:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Looks up a zero-parameter public method and calls it statically; the lookup replaces the
     * selected method for later call methods, even when the call itself fails.
     */
    public boolean staticMethod(String methodName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{methodName}, this, changeQuickRedirect, false, 8,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Log.d(TAG, "NdDynamicClass>>staticMethod");
        if (!setMethod(methodName)) {
            return false;
        }
        if (!callStaticMethod()) {
            return false;
        }
        return true;
    }

    /**
     * Same as staticMethod but invokes on the instance from loadClass, so it returns false when
     * loadClass ran with instance false.
     */
    public boolean method(String methodName, boolean create) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{methodName, new Byte(create ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 9, new Class[]{String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Log.d(TAG, "NdDynamicClass>>method");
        if (!setMethod(methodName)) {
            return false;
        }
        if (!callMethod()) {
            return false;
        }
        return true;
    }
}
