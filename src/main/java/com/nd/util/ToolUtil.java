package com.nd.util;

/**
 * Checks for optional SDK classes that the app may or may not be packed with.
 */
public class ToolUtil {

    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
