/*
 * Creates objects and calls methods by name through reflection, caching looked-up Class and Method
 * objects in one static map of weak references. Class entries are keyed by class name and Method
 * entries by the string from getMethodSignature, which always ends in ")". A cached entry is used
 * only if its referent is still alive and of the expected type; otherwise the lookup is redone and
 * the entry replaced. Every public method prints and swallows reflection failures and returns
 * null, so null means either a failure or a method that itself returned null.
 */
package com.lh.ui.utils;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The values are weak, so the garbage collector may clear a cached Class or Method at any
     * time; each reader handles a cleared or missing entry by looking the object up again.
     */
    private static Map<String, WeakReference<Object>> weakReferences = new HashMap();

    public static Object constructReflectObject(String className, Class[] arrClasses, Object... args) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{className, arrClasses, args}, null, changeQuickRedirect, true, 1436, new Class[]{String.class, Class[].class, Object[].class}, Object.class);
        if(patch.isSupported) {
            return (Object)patch.result;
        } else {
            WeakReference weakReference = (WeakReference)weakReferences.get(className);

            try {
                Object clazz = weakReference != null ? weakReference.get() : null;
                // instanceof is false for null, so this one check covers both an absent entry and
                // one whose referent was collected.
                if(!(clazz instanceof Class)) {
                    clazz = Class.forName(className);
                    weakReferences.put(className, new WeakReference(clazz));
                }

                // getConstructor finds only public constructors whose parameter types match
                // arrClasses exactly; args go to newInstance in that same order.
                Constructor constructor = ((Class)clazz).getConstructor(arrClasses);
                return constructor.newInstance(args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static Object callReflectMethod(Object object, String methodName, Class[] arrClasses, Object... args) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{object, methodName, arrClasses, args}, null, changeQuickRedirect, true, 1437, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if(patch.isSupported) {
            return (Object)patch.result;
        } else if(object == null) {
            return null;
        } else {
            // The cache key uses the object's runtime class, so the same method called on a
            // subclass instance gets its own entry.
            String className = object.getClass().getName();
            String methodSignature = getMethodSignature(className, methodName, arrClasses);
            WeakReference weakReference = (WeakReference)weakReferences.get(methodSignature);

            try {
                Object cached = weakReference != null ? weakReference.get() : null;
                if(cached instanceof Method) {
                    // A cached Method was already made accessible before it was stored.
                    return ((Method)cached).invoke(object, args);
                } else {
                    WeakReference classReference = (WeakReference)weakReferences.get(className);
                    Object objClazz = classReference != null ? classReference.get() : null;
                    if(!(objClazz instanceof Class)) {
                        objClazz = Class.forName(className);
                        weakReferences.put(className, new WeakReference(objClazz));
                    }

                    // getDeclaredMethod searches only the runtime class itself. Inherited methods
                    // are not found, and the method is made accessible before it is cached.
                    Method method = ((Class)objClazz).getDeclaredMethod(methodName, arrClasses);
                    method.setAccessible(true);
                    weakReferences.put(methodSignature, new WeakReference(method));
                    return method.invoke(object, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static Object callStaticReflectMethod(String className, String methodName, Class[] arrClasses, Object... args) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{className, methodName, arrClasses, args}, null, changeQuickRedirect, true, 1438, new Class[]{String.class, String.class, Class[].class, Object[].class}, Object.class);
        if(patch.isSupported) {
            return (Object)patch.result;
        } else {
            String methodSignature = getMethodSignature(className, methodName, arrClasses);
            WeakReference weakReference = (WeakReference)weakReferences.get(methodSignature);

            try {
                Object cached = weakReference != null ? weakReference.get() : null;
                if(cached instanceof Method) {
                    return ((Method)cached).invoke((Object)null, args);
                } else {
                    WeakReference classReference = (WeakReference)weakReferences.get(className);
                    Object objClazz = classReference != null ? classReference.get() : null;
                    if(!(objClazz instanceof Class)) {
                        objClazz = Class.forName(className);
                        weakReferences.put(className, new WeakReference(objClazz));
                    }

                    // This static path does not call setAccessible, so only methods the caller can
                    // already access are invoked; an access failure is caught and yields null.
                    Method method = ((Class)objClazz).getDeclaredMethod(methodName, arrClasses);
                    weakReferences.put(methodSignature, new WeakReference(method));
                    // Invoking with a null receiver is how Method calls a static method.
                    return method.invoke((Object)null, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private static String getMethodSignature(String className, String methodName, Class[] arrClasses) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{className, methodName, arrClasses}, null, changeQuickRedirect, true, 1439, new Class[]{String.class, String.class, Class[].class}, String.class);
        if(patch.isSupported) {
            return (String)patch.result;
        } else {
            StringBuilder signature = new StringBuilder();
            // Class "java.lang.String", method "substring" and types {int, int} give
            // "java.lang.String.substring(int;int;)"; a null type array gives
            // "java.lang.String.substring()". Null entries in the array are skipped, so their key
            // matches that of the shorter list.
            signature.append(className).append(".").append(methodName).append("(");
            if(arrClasses != null) {
                int length = arrClasses.length;

                for(int i = 0; i < length; ++i) {
                    Class paramClazz = arrClasses[i];
                    if(paramClazz != null) {
                        signature.append(paramClazz.getName()).append(";");
                    }
                }
            }

            // The closing parenthesis ends every signature key, so a lookup by plain class name
            // never returns a Method entry.
            signature.append(")");
            return signature.toString();
        }
    }
}
