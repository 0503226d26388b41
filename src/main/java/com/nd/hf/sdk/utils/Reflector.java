/*
 * Wraps a class lookup, one chosen method and one receiver in a chainable object. Every reflection
 * failure becomes a ReflectedException that keeps the original cause.
 */
package com.nd.hf.sdk.utils;

import java.lang.reflect.Method;

/**
 * 反射调用: Reflector.forName(name).method(name, types).bind(receiver).call(args)
 */
public class Reflector {
    private final Class<?> type;
    private Method method;
    private Object receiver;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector forName(String name) throws ReflectedException {
        try {
            return new Reflector(Class.forName(name));
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws ReflectedException {
        try {
            // getDeclaredMethod finds methods declared on this class itself, private ones
            // included, but not inherited ones; setAccessible lets the private ones be called.
            method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return this;
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public Reflector bind(Object receiver) {
        // With no receiver bound, call passes null, which suits only static methods.
        this.receiver = receiver;
        return this;
    }

    public Object call(Object... args) throws ReflectedException {
        try {
            // An exception thrown by the target method arrives as the cause of an
            // InvocationTargetException, wrapped once more here.
            return method.invoke(receiver, args);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public static class ReflectedException extends Exception {
        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
