/*
 * Static facade that routes typed reads and writes of key-value settings to a SpSecuredModel for
 * each fileName. That model keeps them as JSON passed through AesCrypto. Models are cached in a
 * map of weak references, so a name reuses its live model, and a fresh one is built once the old
 * one has been collected. Each method first asks PatchProxy.proxy. When it reports isSupported,
 * the proxy's result is returned and no model is touched. The clearOld flag on reads is handed
 * straight to the model, which then merges the old SharedPreferences XML of the same name into its
 * file.
 */
package com.nd.analytics.common.utils;

import android.content.Context;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SPSecuredUtils {
    /**
     * Maps each file name to a weak reference to its model. Entries are never removed here, so a
     * collected model leaves a cleared reference, which getSpSecuredModel replaces on the next
     * lookup.
     */
    private static Map<String, WeakReference<SpSecuredModel>> weakReferences = new HashMap<>();

    public SPSecuredUtils() {
    }

    /**
     * Synchronized on the class, so two threads asking for the same name at once cannot both build
     * and register a model. The instanceof test also rejects a cleared reference, whose get()
     * returns null. While a model stays strongly reachable, lookups for its name return that same
     * instance, so its synchronized methods serialize work on that file.
     */
    private static synchronized SpSecuredModel getSpSecuredModel(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 40, new Class[]{String.class}, SpSecuredModel.class);
        if (result.isSupported) {
            return (SpSecuredModel) result.result;
        } else {
            WeakReference<SpSecuredModel> weakRference = (WeakReference)weakReferences.get(fileName);
            if (weakRference != null) {
                Object ob = weakRference.get();
                if (ob instanceof SpSecuredModel) {
                    return (SpSecuredModel)ob;
                }
            }

            SpSecuredModel model = new SpSecuredModel(fileName);
            // Registering the new model overwrites any cleared reference left under the same name.
            weakReferences.put(fileName, new WeakReference(model));
            return model;
        }
    }

    /**
     * clearOld is passed through to the model's get. That get merges and then deletes the old
     * SharedPreferences XML before reading, and only while that XML still exists.
     */
    public static String getString(Context context, String fileName, String key, String defValue, boolean clearOld) {
        // Booleans travel in the proxy's argument array as Byte 1 or 0, while the class array
        // names Boolean.TYPE. The other boolean arguments below are boxed the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key, defValue, clearOld?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 41, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE}, String.class);
        return result.isSupported?(String)result.result:getSpSecuredModel(fileName).getString(context, key, defValue, clearOld);
    }

    /**
     * Each put rewrites the whole file for fileName with one key changed. It returns nothing, so a
     * failed write is not reported to the caller.
     */
    public static void putString(Context context, String fileName, String key, String value) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key, value}, (Object)null, changeQuickRedirect, true, 42, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).putString(context, key, value);
        }
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key, defValue?Byte.valueOf((byte)1):Byte.valueOf((byte)0), clearOld?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 43, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        return result.isSupported?((Boolean)result.result).booleanValue():getSpSecuredModel(fileName).getBoolean(context, key, defValue, clearOld);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key, value?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 44, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).putBoolean(context, key, value);
        }
    }

    /**
     * Returns defValue when the key is missing or its stored text does not parse as an int; a
     * stored "abc" gives defValue.
     */
    public static int getInt(Context context, String fileName, String key, int defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key, new Integer(defValue), clearOld?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 45, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        return result.isSupported?((Integer)result.result).intValue():getSpSecuredModel(fileName).getInt(context, key, defValue, clearOld);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key, new Integer(value)}, (Object)null, changeQuickRedirect, true, 46, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).putInt(context, key, value);
        }
    }

    /**
     * A value written by putInt also reads back here, because both go through its text form: 42
     * becomes "42", which parses to 42L.
     */
    public static long getLong(Context context, String fileName, String key, long defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key, new Long(defValue), clearOld?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 47, new Class[]{Context.class, String.class, String.class, Long.TYPE, Boolean.TYPE}, Long.TYPE);
        return result.isSupported?((Long)result.result).longValue():getSpSecuredModel(fileName).getLong(context, key, defValue, clearOld);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key, new Long(value)}, (Object)null, changeQuickRedirect, true, 48, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).putLong(context, key, value);
        }
    }

    public static float getFloat(Context context, String fileName, String key, float defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key, new Float(defValue), clearOld?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 49, new Class[]{Context.class, String.class, String.class, Float.TYPE, Boolean.TYPE}, Float.TYPE);
        return result.isSupported?((Float)result.result).floatValue():getSpSecuredModel(fileName).getFloat(context, key, defValue, clearOld);
    }

    public static void putFloat(Context context, String fileName, String key, float value) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key, new Float(value)}, (Object)null, changeQuickRedirect, true, 50, new Class[]{Context.class, String.class, String.class, Float.TYPE}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).putFloat(context, key, value);
        }
    }

    public static double getDouble(Context context, String fileName, String key, double defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key, new Double(defValue), clearOld?Byte.valueOf((byte)1):Byte.valueOf((byte)0)}, (Object)null, changeQuickRedirect, true, 51, new Class[]{Context.class, String.class, String.class, Double.TYPE, Boolean.TYPE}, Double.TYPE);
        return result.isSupported?((Double)result.result).doubleValue():getSpSecuredModel(fileName).getDouble(context, key, defValue, clearOld);
    }

    public static void putDouble(Context context, String fileName, String key, double value) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key, new Double(value)}, (Object)null, changeQuickRedirect, true, 52, new Class[]{Context.class, String.class, String.class, Double.TYPE}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).putDouble(context, key, value);
        }
    }

    /**
     * Returns the top-level keys of the model's file only, as a new map. An empty or unreadable
     * file gives an empty map, and old SharedPreferences are not read.
     */
    public static Map<String, ?> getAll(Context context, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName}, (Object)null, changeQuickRedirect, true, 53, new Class[]{Context.class, String.class}, Map.class);
        return (Map)(result.isSupported?(Map)result.result:getSpSecuredModel(fileName).getAll(context));
    }

    /**
     * Removal also rewrites the whole file. A missing key leaves the content unchanged, but it is
     * still written back.
     */
    public static void remove(Context context, String fileName, String key) {
        if (!PatchProxy.proxy(new Object[]{context, fileName, key}, (Object)null, changeQuickRedirect, true, 54, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).remove(context, key);
        }
    }

    /**
     * Deletes the model's file outright. The cached model stays registered, and later puts start a
     * fresh file.
     */
    public static void clear(Context context, String fileName) {
        if (!PatchProxy.proxy(new Object[]{context, fileName}, (Object)null, changeQuickRedirect, true, 55, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            getSpSecuredModel(fileName).clear(context);
        }
    }

    /**
     * Reads only the model's file, with no clearOld step, so a key that is still only in the old
     * SharedPreferences reports false.
     */
    public static boolean contains(Context context, String fileName, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName, key}, (Object)null, changeQuickRedirect, true, 56, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        return result.isSupported?((Boolean)result.result).booleanValue():getSpSecuredModel(fileName).contains(context, key);
    }

    /**
     * Handed to every PatchProxy.proxy call in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
