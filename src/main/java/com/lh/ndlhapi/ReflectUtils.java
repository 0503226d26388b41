/*
 * Creates objects and calls instance or static methods by name through reflection, caching loaded
 * Class objects and found Method objects in one static map of weak references. Classes are keyed
 * by their name and methods by the string from getMethodSignature, so each lookup checks the
 * cached object's type before using it and looks it up again when the reference is missing or
 * cleared. Every exception, from class loading to one thrown by the invoked method itself, is
 * printed and turned into a null result, so null can mean failure as well as a real null return.
 */
package com.lh.ndlhapi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description : 反射方法</p>
 */
public class ReflectUtils {

    /**
     * 缓存字串 - 类/方法反射对象
     */
    private static Map<String, WeakReference<Object>> weakReferences
            = new HashMap<>();

    public ReflectUtils() {
    }

    /**
     * 创建对象 - 类的构造方法
     * @param className 类名
     * @param params 构造方法参数的类类型
     * @param args 方法参数值数组
     */
    public static Object constructReflectObject(String className, Class[] params, Object... args) {
        Object instance = null;
        WeakReference<Object> weakRef = weakReferences.get(className);
        try {
            Class<?> clazz = null;
            // 只读取一次弱引用，避免两次读取之间被回收
            Object cachedClass = weakRef != null ? weakRef.get() : null;
            // instanceof is false for null, so both a missing entry and a collected class fall
            // through to Class.forName.
            if (cachedClass instanceof Class) {
                clazz = (Class<?>) cachedClass;
            } else {
                clazz = Class.forName(className);
                weakReferences.put(className, new WeakReference<>((Object)clazz));
            }
            // getConstructor finds only public constructors whose parameter types match params
            // exactly; a missing one throws NoSuchMethodException, which is caught below and gives
            // null.
            Constructor<?> constructor = clazz.getConstructor(params);
            instance = constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 调用实例方法 - （类的实例方法）
     * @param object 类对象
     * @param methodName 方法名
     * @param params 方法参数类型
     * @param args 方法参数值数组
     */
    public static Object callReflectMethod(Object object, String methodName,
                                           Class[] params, Object... args) {
        if (object == null)
            return null;

        Object method = null;
        String clsName = object.getClass().getName();
        // For class a.B, method foo and params {String.class, int.class} the key is
        // "a.B.foo(java.lang.String;int;)".
        String methodSign = getMethodSignature(clsName, methodName, params);
        WeakReference<Object> wrMethod = weakReferences.get(methodSign);
        try {
            // get() is read twice here; if the referent is cleared in between, method stays null
            // and the branch below looks it up again.
            if (wrMethod != null && wrMethod.get() instanceof Method)
                method = wrMethod.get();

            if (method == null) {
                Class<?> clazz = null;
                WeakReference<Object> wrClass = weakReferences.get(clsName);

                Object cachedClass = wrClass != null ? wrClass.get() : null;
                if (cachedClass instanceof Class) {
                    clazz = (Class<?>) cachedClass;
                } else {
                    clazz = object.getClass();
                    weakReferences.put(clsName, new WeakReference<>((Object)clazz));
                }

                // getDeclaredMethod searches only the runtime class itself, so a method declared
                // only in a superclass throws NoSuchMethodException and the call returns null.
                method = (Method) clazz.getDeclaredMethod(methodName, params);
                weakReferences.put(methodSign, new WeakReference<>(method));
            }
            return ((Method)method).invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用静态方法 - （类的静态方法）
     * @param className 类名
     * @param methodName 方法名
     * @param params 方法参数类型
     * @param args 方法参数值数组
     */
    public static Object callStaticReflectMethod(String className, String methodName,
                                           Class[] params, Object... args) {
        Object method = null;
        String methodSign = getMethodSignature(className, methodName, params);
        WeakReference<Object> wrMethod = weakReferences.get(methodSign);
        try {
            Object cachedMethod = wrMethod != null ? wrMethod.get() : null;
            if (cachedMethod instanceof Method) {
                method = cachedMethod;
                // invoke with a null receiver works only for static methods; an instance method
                // throws, and the catch below returns null.
                return ((Method)method).invoke(null, args);
            }

            Class<?> clazz = null;
            WeakReference<Object> wrClass = weakReferences.get(className);
            Object cachedClass = wrClass != null ? wrClass.get() : null;
            if (cachedClass instanceof Class) {
                clazz = (Class<?>) cachedClass;
            } else {
                clazz = Class.forName(className);
                weakReferences.put(className, new WeakReference<>((Object)clazz));
            }

            method = (Method) clazz.getDeclaredMethod(methodName, params);
            weakReferences.put(methodSign, new WeakReference<>(method));
            return ((Method)method).invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取方法签名
     * @param className 类名
     * @param methodName 方法名
     * @param clazzArr 方法参数类型
     */
    private static String getMethodSignature(String className, String methodName, Class[] clazzArr) {
        // A null array and an empty array both yield "...()", and null elements are skipped, so
        // {null, String.class} and {String.class} share one key.
        StringBuilder sb = new StringBuilder();
        sb.append(className).append(".").append(methodName).append("(");
        if (clazzArr != null) {
            for (Class clazz : clazzArr) {
                if (clazz != null)
                    sb.append(clazz.getName()).append(";");
            }
        }
        sb.append(")");
        return sb.toString();
    }

}
