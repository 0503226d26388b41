/*
 * Loads classes, constructors and methods by name through reflection and caches the Class and
 * Method objects it finds. All three public methods share one map keyed either by class name or by
 * a method signature string built from class, method and parameter type names. Values are weakly
 * held, so a cleared entry is simply looked up again and replaced. Every failure is caught and
 * printed, and the caller gets null.
 */
package com.nd.share.analy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {

    /**
     * Class-name keys and signature keys never clash because signatures always contain a
     * parenthesis; entries are overwritten but never removed.
     */
    private static Map<String, WeakReference<Object>> weakReferences = new HashMap<>();
    /**
     * 生产对象
     * @param className 类名
     * @param paramsTypes 参数类型
     * @param params 参数
     * @return 生成的对象，失败时为null
     */
    public static Object constructReflectObject(String className, Class[] paramsTypes, Object ... params) {
        WeakReference<Object> objectWeakReference = weakReferences.get(className);
        try {
            Object object = null;
            // The instanceof test also covers a reference whose target was collected, as a null
            // target is not a Class.
            if (objectWeakReference == null || !((object = objectWeakReference.get()) instanceof Class)) {
                object = Class.forName(className);
                objectWeakReference = new WeakReference<>(object);
                weakReferences.put(className, objectWeakReference);
            }
            // getConstructor finds only public constructors whose parameter types match exactly.
            Constructor constructor = ((Class) object).getConstructor(paramsTypes);
            return constructor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *  反射调用方法
     * @param object 反射的方法所有对象
     * @param methodName 反射的方法名称
     * @param paramsTypes 方法参数类型
     * @param params 方法参数值
     * @return 返回结果
     */
    public static Object callReflectMethod(Object object, String methodName, Class[] paramsTypes, Object ... params) {
        // A null return is shared by a null target, a lookup failure, an exception thrown by the
        // method and a method returning null or void.
        if (object == null) {
            return null;
        }
        // The runtime class is used, and getDeclaredMethod below sees only methods declared on
        // that class, not ones it inherits.
        String className = object.getClass().getName();
        String methodSign = getMethodSignature(className, methodName, paramsTypes);
        WeakReference<Object> methodWeakReference = weakReferences.get(methodSign);
        Method method = null;
        try {
            Object cachedMethod;
            if (methodWeakReference != null && ((cachedMethod = methodWeakReference.get()) instanceof Method)) {
                method = (Method) cachedMethod;
                // Cache hit: the Method is invoked without touching the class entry.
                return method.invoke(object, params);
            } else {
                WeakReference<Object> classWeakReference = weakReferences.get(className);
                Object classObject = null;
                if (classWeakReference == null || !((classObject = classWeakReference.get()) instanceof Class)) {
                    classObject = Class.forName(className);
                    classWeakReference = new WeakReference<>(classObject);
                    weakReferences.put(className, classWeakReference);
                }
                method = ((Class) classObject).getDeclaredMethod(methodName, paramsTypes);
                weakReferences.put(methodSign, new WeakReference<>(method));
                return method.invoke(object, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     *  反射调用方法
     * @param className 反射的方法所有class
     * @param methodName 反射的方法名称
     * @param paramsTypes 方法参数类型
     * @param params 方法参数值
     * @return 返回结果
     */
    public static Object callStaticReflectMethod(String className,String methodName, Class[] paramsTypes,Object ... params) {
        String methodSign = getMethodSignature(className, methodName, paramsTypes);
        WeakReference<Object> methodWeakReference = weakReferences.get(methodSign);
        Method method = null;
        try {
            Object cachedMethod;
            if (methodWeakReference != null && ((cachedMethod = methodWeakReference.get()) instanceof Method)) {
                method = (Method) cachedMethod;
                // A null receiver means the method must be static; an instance method throws here
                // and yields null.
                return method.invoke(null, params);
            } else {
                WeakReference<Object> classWeakReference = weakReferences.get(className);
                Object classObject = null;
                if (classWeakReference == null || !((classObject = classWeakReference.get()) instanceof Class)) {
                    classObject = Class.forName(className);
                    classWeakReference = new WeakReference<>(classObject);
                    weakReferences.put(className, classWeakReference);
                }
                method = ((Class) classObject).getDeclaredMethod(methodName, paramsTypes);
                weakReferences.put(methodSign, new WeakReference<>(method));
                return method.invoke(null, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取方法标记
    private static String getMethodSignature(String className, String methodName, Class[] params) {
        // For example NdAnalytics standardEvent with a Context and five Strings gives
        // com.nd.analytics.sdk.NdAnalytics.standardEvent(android.content.Context;java.lang.String;java.lang.String;java.lang.String;java.lang.String;java.lang.String;).
        StringBuilder builder = new StringBuilder();
        builder.append(className);
        builder.append(".");
        builder.append(methodName);
        builder.append("(");
        if (params != null) {
            for (Class paramObject : params) {
                // Null entries are skipped, so a types array with nulls shares its key with the
                // same array minus those nulls, and a null array gives ().
                if (paramObject != null) {
                    builder.append(paramObject.getName());
                    builder.append(";");
                }
            }
        }
        builder.append(")");
        return builder.toString();
    }
}
