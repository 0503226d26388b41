/*
 * Loads a class by name through a Context's class loader, optionally creates an instance with its
 * no-argument constructor, and then invokes one of its public methods by reflection. The call
 * order is loadClass, then setMethod to choose a method by name and parameter types, then
 * callStaticMethod, callStaticMethodReturn or callMethod to run it. staticMethod and method
 * combine the last two steps for methods that take no arguments. Failures are logged and reported
 * as false or null rather than thrown. mContext is static, so it holds the Context from the most
 * recent loadClass call on any instance.
 */
package com.lh.ndlhapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.reflect.Method;

public class NdDynamicClassInner {
    private static String TAG = "NdDynamicClassInner";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only after a successful load; once non-null, later loadClass calls return true without
     * loading, even when they pass a different name.
     */
    private Class mLoadClass = null;
    private boolean mDebug = false;
    private Activity parentActivity = null;
    private Method mMethod = null;
    private Object mObject = null;
    private String mMethodName = null;
    /**
     * Cleared at the start of every setMethod call, so a failed lookup blocks calls even though
     * mMethod still holds the previous Method.
     */
    private boolean mSetMethod = false;
    private static Context mContext = null;

    public NdDynamicClassInner() {
    }

    public void setDebug() {
        this.mDebug = true;
    }

    public static Context getContext() {
        return mContext;
    }

    public boolean loadClass(Context context, String name, boolean b) {
        // The boolean argument is passed to the proxy boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context, name, new Byte(b ? (byte) 1 : (byte) 0) },
                this, changeQuickRedirect, false, 146, new Class[] { Context.class, String.class, boolean.class },
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // mContext and parentActivity are updated before the already-loaded and null checks, so
        // every call refreshes them; a null context also sets mContext to null.
        mContext = context;
        if (context != null && context instanceof Activity) {
            this.parentActivity = (Activity) context;
        }
        // already loaded
        if (mLoadClass != null)
            return true;
        if (context == null) {
            Log.e(TAG, "NdDynamicClassInner >>loadClass failed cause context null!");
            return false;
        }
        ClassLoader loader = context.getClassLoader();
        try {
            // Passing true to forName runs the class's static initializers as part of the load.
            Class cls = Class.forName(name, true, loader);
            // The class is kept only once the requested instance has been created, so a failed
            // attempt can be repeated by a later loadClass call.
            if (b)
                mObject = cls.newInstance();

            mLoadClass = cls;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "NdDynamicClassInner >> loadClass failed!");
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setMethod(String methodName, Class... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { methodName, args }, this, changeQuickRedirect, false,
                147, new Class[] { String.class, Class[].class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner setMethod");
        mSetMethod = false;
        if (mLoadClass == null) {
            Log.e(TAG, "NdDynamicClassInner>>NdDynamicClassInner setMethod:" + methodName + " mLoadClass null!");
            return false;
        }
        try {
            // getMethod finds only public methods, including inherited ones, and args must match
            // the declared parameter types exactly; for example, int.class and Integer.class are
            // different.
            mMethod = mLoadClass.getMethod(methodName, args);
            mMethod.setAccessible(true);
            mMethodName = methodName;
            mSetMethod = true;
            return true;
        } catch (Exception e) {
            Log.w(TAG, "NdDynamicClassInner>>NdDynamicClassInner setMethod:" + methodName + " Method not find!");
        }
        return false;
    }

    /**
     * Invokes with a null receiver; if the selected method is not static, invoke throws a
     * NullPointerException, which callClassMethod catches, and the result is false.
     */
    public boolean callStaticMethod(Object... objects) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { objects }, this, changeQuickRedirect, false, 148,
                new Class[] { Object[].class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return callClassMethod(true, objects);
    }

    /**
     * Returns null both on failure and when the invoked method returns null or is void, so callers
     * cannot tell these cases apart from the result.
     */
    public Object callStaticMethodReturn(Object... objects) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { objects }, this, changeQuickRedirect, false, 149,
                new Class[] { Object[].class }, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return callClassMethodReturn(true, objects);
    }

    public boolean callMethod(Object... objects) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { objects }, this, changeQuickRedirect, false, 150,
                new Class[] { Object[].class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return callClassMethod(false, objects);
    }

    private boolean callClassMethod(boolean bStatic, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Byte((byte) (bStatic ? 1 : 0)), args }, this,
                changeQuickRedirect, false, 151, new Class[] { boolean.class, Object[].class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner " + (bStatic ? "static " : "") + "callClassMethod");
        if (!mSetMethod) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName + " mSetMethod is false!");
            return false;
        }
        if (mLoadClass == null) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName + " mLoadClass null!");
            return false;
        }
        // an instance method needs the object created in loadClass
        if (!bStatic && mObject == null) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName
                    + " call not static method but mObject is null!");
            return false;
        }
        try {
            // An exception thrown inside the target method arrives wrapped in an
            // InvocationTargetException and ends up logged here with a false result.
            mMethod.invoke(bStatic ? null : mObject, args);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName + " invoke exception:"
                    + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    private Object callClassMethodReturn(boolean bStatic, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Byte((byte) (bStatic ? 1 : 0)), args }, this,
                changeQuickRedirect, false, 152, new Class[] { boolean.class, Object[].class }, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner " + (bStatic ? "static " : "") + "callClassMethod");
        if (!mSetMethod) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName + " mSetMethod is false!");
            return null;
        }
        if (mLoadClass == null) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName + " mLoadClass null!");
            return null;
        }
        // an instance method needs the object created in loadClass
        if (!bStatic && mObject == null) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName
                    + " call not static method but mObject is null!");
            return null;
        }
        try {
            // A primitive return value comes back boxed, for example an int result as an Integer.
            Object objret = mMethod.invoke(bStatic ? null : mObject, args);
            return objret;
        } catch (Exception e) {
            Log.d(TAG, "NdDynamicClassInner>>NdDynamicClassInner callMethod:" + mMethodName + " invoke exception:"
                    + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Only works for public static methods with no parameters, since setMethod gets no types and
     * callStaticMethod gets no arguments; it replaces any method chosen earlier.
     */
    public boolean staticMethod(String methodName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { methodName }, this, changeQuickRedirect, false, 153,
                new Class[] { String.class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.d(TAG, "NdDynamicClassInner>>staticMethod");
        if (false == setMethod(methodName))
            return false;
        if (false == callStaticMethod())
            return false;
        return true;
    }

    /**
     * Looks up a public no-argument method and runs it on the instance created by loadClass with
     * its flag set to true; without that instance it returns false.
     */
    public boolean method(String methodName, boolean b) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { methodName, new Byte((byte) (b ? 1 : 0)) }, this,
                changeQuickRedirect, false, 154, new Class[] { String.class, boolean.class }, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Log.d(TAG, "NdDynamicClassInner>>method");
        if (false == setMethod(methodName))
            return false;
        if (false == callMethod())
            return false;
        return true;
    }
}
