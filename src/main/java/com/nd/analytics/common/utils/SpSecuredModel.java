/*
 * Stores one named group of settings as a single JSON object, run through AesCrypto, in a file of
 * that name under the app's files directory. Each put or remove reads the whole file, decrypts and
 * parses it, changes one key, and writes the whole object back; reads do the same without writing.
 * The typed getters share one private get. When clearOld is set, get first merges the matching
 * SharedPreferences XML into the file and deletes that XML. The methods that touch the file are
 * synchronized on the instance. Each method first defers to PatchProxy.proxy when it reports
 * isSupported.
 */
package com.nd.analytics.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.analytics.common.utils.crypto.AesCrypto;
import com.nd.analytics.common.utils.io.FileUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SpSecuredModel {
    /**
     * Names both the file under the files directory and the SharedPreferences group that get
     * migrates from.
     */
    private String fileName;
    /**
     * Always true here, since nothing reassigns it. encrypt and decrypt skip AesCrypto only when
     * it is false.
     */
    private boolean isSecured = true;

    public SpSecuredModel(String fileName) {
        this.fileName = fileName;
    }

    public String getString(Context context, String key, String defValue, boolean clearOld) {
        Object object = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue, clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 57, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        object = this.get(context, key, defValue, clearOld);
        // get returns null for a key that is missing from a readable file, so the instanceof test
        // sends that case to defValue as well.
        return object != null && object instanceof String ? (String) object : defValue;
    }

    public void putString(Context context, String key, String value) {
        if (!PatchProxy.proxy(new Object[]{context, key, value}, this, changeQuickRedirect, false, 58, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            this.put(context, key, value);
        }
    }

    public boolean getBoolean(Context context, String key, boolean defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0), clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 59, new Class[]{Context.class, String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Object object = this.get(context, key, defValue, clearOld);
        // Only a real Boolean counts. A stored string "true" or a number gives defValue.
        return object != null && object instanceof Boolean ? (Boolean) object : defValue;
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (!PatchProxy.proxy(new Object[]{context, key, value ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 60, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            this.put(context, key, value);
        }
    }

    public int getInt(Context context, String key, int defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Integer(defValue), clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 61, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        Object object = this.get(context, key, defValue, clearOld);

        try {
            // String.valueOf turns a stored 42 into "42" and a missing key (null) into "null".
            // Parsing "null" throws, so that case yields defValue. A stored string "7" also parses
            // to 7.
            return Integer.parseInt(String.valueOf(object));
        } catch (Exception e) {
            return defValue;
        }
    }

    public void putInt(Context context, String key, int value) {
        if (!PatchProxy.proxy(new Object[]{context, key, new Integer(value)}, this, changeQuickRedirect, false, 62, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.put(context, key, value);
        }
    }

    public long getLong(Context context, String key, long defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Long(defValue), clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 63, new Class[]{Context.class, String.class, Long.TYPE, Boolean.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }

        Object object = this.get(context, key, defValue, clearOld);

        try {
            return Long.parseLong(String.valueOf(object));
        } catch (Exception e) {
            return defValue;
        }
    }

    public void putLong(Context context, String key, long value) {
        if (!PatchProxy.proxy(new Object[]{context, key, new Long(value)}, this, changeQuickRedirect, false, 64, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            this.put(context, key, value);
        }
    }

    public float getFloat(Context context, String key, float defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Float(defValue), clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 65, new Class[]{Context.class, String.class, Float.TYPE, Boolean.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }

        Object object = this.get(context, key, defValue, clearOld);

        try {
            // Whatever numeric type the parsed JSON holds, its text is reparsed. For example, a
            // stored 1.5 gives "1.5", which reads back as 1.5f.
            return Float.parseFloat(String.valueOf(object));
        } catch (Exception e) {
            return defValue;
        }
    }

    public void putFloat(Context context, String key, float value) {
        if (!PatchProxy.proxy(new Object[]{context, key, new Float(value)}, this, changeQuickRedirect, false, 66, new Class[]{Context.class, String.class, Float.TYPE}, Void.TYPE).isSupported) {
            this.put(context, key, value);
        }
    }

    public double getDouble(Context context, String key, double defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Double(defValue), clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 67, new Class[]{Context.class, String.class, Double.TYPE, Boolean.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }

        Object object = this.get(context, key, defValue, clearOld);

        try {
            return Double.parseDouble(String.valueOf(object));
        } catch (Exception e) {
            return defValue;
        }
    }

    public void putDouble(Context context, String key, double value) {
        if (!PatchProxy.proxy(new Object[]{context, key, new Double(value)}, this, changeQuickRedirect, false, 68, new Class[]{Context.class, String.class, Double.TYPE}, Void.TYPE).isSupported) {
            this.put(context, key, value);
        }
    }

    /**
     * Read-modify-write of the whole file under the instance lock. The current text is decrypted
     * and parsed, the key is set, and the object is re-encrypted and rewritten. Putting an
     * existing key replaces its value.
     */
    private synchronized void put(Context context, String key, Object obj) {
        if (!PatchProxy.proxy(new Object[]{context, key, obj}, this, changeQuickRedirect, false, 69, new Class[]{Context.class, String.class, Object.class}, Void.TYPE).isSupported) {
            String _xml = FileUtils.readFile(this.getFile(context));
            JSONObject dataObj = null;
            if (!TextUtils.isEmpty(_xml)) {
                try {
                    String _json = this.decrypt(_xml);
                    dataObj = new JSONObject(_json);
                } catch (Exception ignored) {
                }
            }

            // An empty, undecryptable or unparseable file starts over from an empty object, so the
            // rewrite keeps only this key.
            if (dataObj == null) {
                dataObj = new JSONObject();
            }

            // Any exception here is swallowed, and the caller gets no sign of it. One example is
            // JSONObject.put rejecting a NaN or infinite double.
            try {
                dataObj.put(key, obj);
                // writeFile goes through openFileOutput, which resolves fileName in the same files
                // directory that getFile reads from.
                this.writeFile(context, this.encrypt(dataObj.toString()));
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Builds the path of the SharedPreferences XML for fileName from the package name. It is used
     * only to test whether migration is due and to delete that file.
     */
    private File getFileSp(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 70, new Class[]{Context.class}, File.class);
        return result.isSupported ? (File) result.result : FileUtils.getFile("/data/data/" + context.getPackageName() + "/shared_prefs/" + this.fileName + ".xml");
    }

    /**
     * Location of the model's file: fileName directly under the app's files directory, with no
     * extension.
     */
    private File getFile(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 71, new Class[]{Context.class}, File.class);
        return result.isSupported ? (File) result.result : FileUtils.getFile(context.getFilesDir() + "/" + this.fileName);
    }

    /**
     * Returns the raw JSON value for key, or null when the file is readable but lacks the key. It
     * returns defValue when the file is empty or cannot be decrypted and parsed. The typed getters
     * turn this result into their own type.
     */
    private synchronized Object get(Context context, String key, Object defValue, boolean clearOld) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue, clearOld ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, 72, new Class[]{Context.class, String.class, Object.class, Boolean.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            File file = this.getFile(context);
            if (clearOld) {
                // move the legacy SharedPreferences content into the secured file, then delete it
                File oldFile = this.getFileSp(context);
                // Migration runs only while the XML file exists. Once it is deleted below, later
                // clearOld reads go straight to the secured file.
                if (oldFile != null && oldFile.exists()) {
                    SharedPreferences sharedPre = context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
                    Map<String, ?> sharMap = sharedPre.getAll();
                    Object o = null;
                    // With an empty map nothing is merged or written, but the XML is still deleted
                    // below.
                    if (sharMap != null && !sharMap.isEmpty()) {
                        try {
                            JSONObject sharJ = new JSONObject(sharMap);
                            String cur = FileUtils.readFile(file);
                            if (!TextUtils.isEmpty(cur)) {
                                // If the current file cannot be decrypted or parsed, the inner
                                // catch skips it, and only the SharedPreferences data is written.
                                try {
                                    JSONObject curJ = new JSONObject(this.decrypt(cur));
                                    // Example: prefs {"a":1,"b":2} and a current file of {"b":3}
                                    // merge to {"a":1,"b":3}.
                                    Iterator curIt = curJ.keys();
                                    while (curIt.hasNext()) {
                                        String curKey = curIt.next().toString();
                                        sharJ.put(curKey, curJ.opt(curKey));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            // This merges the SharedPreferences contents into the secured file,
                            // keeping values the secured file already held.
                            FileUtils.writeFile(file, this.encrypt(sharJ.toString()));
                            // The value for the requested key comes from the merged object, so it
                            // matches what was just written.
                            if (sharJ.has(key)) {
                                o = sharJ.opt(key);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    oldFile.delete();
                    // A null here falls through to a normal read of the file. This happens when
                    // the key was not in the merged data or the merge threw.
                    if (o != null) {
                        return o;
                    }
                }
            }

            String ende = FileUtils.readFile(file);
            if (TextUtils.isEmpty(ende)) {
                return defValue;
            } else {
                try {
                    String _json = this.decrypt(ende);
                    JSONObject _obj = new JSONObject(_json);
                    // opt returns null for a missing key, not defValue.
                    return _obj.opt(key);
                } catch (Exception e) {
                    return defValue;
                }
            }
        }
    }

    /**
     * Returns a new map of the file's top-level keys. An empty, undecryptable or unparseable file
     * gives an empty HashMap.
     */
    public synchronized Map<String, ?> getAll(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 73, new Class[]{Context.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            String _xml = FileUtils.readFile(this.getFile(context));
            JSONObject dataObj = null;
            if (!TextUtils.isEmpty(_xml)) {
                try {
                    String _json = this.decrypt(_xml);
                    dataObj = new JSONObject(_json);
                } catch (Exception ignored) {
                }
            }

            return dataObj == null ? new HashMap() : this.jsonTopMap(dataObj);
        }
    }

    /**
     * Rewrites the file without key. If the file could not be read, an empty object is encrypted
     * and written, replacing the old content.
     */
    public synchronized void remove(Context context, String key) {
        if (!PatchProxy.proxy(new Object[]{context, key}, this, changeQuickRedirect, false, 74, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            String e = FileUtils.readFile(this.getFile(context));
            JSONObject dataObj = null;
            if (!TextUtils.isEmpty(e)) {
                try {
                    String _json = this.decrypt(e);
                    dataObj = new JSONObject(_json);
                } catch (Exception ignored) {
                }
            }

            if (dataObj == null) {
                dataObj = new JSONObject();
            }

            try {
                dataObj.remove(key);
                this.writeFile(context, this.encrypt(dataObj.toString()));
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Deletes only the secured file. The SharedPreferences XML, if still present, stays, and a
     * later clearOld read can migrate it.
     */
    public synchronized void clear(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 75, new Class[]{Context.class}, Void.TYPE).isSupported) {
            File f = this.getFile(context);
            if (f != null) {
                f.delete();
            }

        }
    }

    /**
     * Reports whether key exists in the secured file. An unreadable file counts as empty and gives
     * false.
     */
    public synchronized boolean contains(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, this, changeQuickRedirect, false, 76, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            String _xml = FileUtils.readFile(this.getFile(context));
            JSONObject dataObj = null;
            if (!TextUtils.isEmpty(_xml)) {
                try {
                    String _json = this.decrypt(_xml);
                    dataObj = new JSONObject(_json);
                } catch (Exception ignored) {
                }
            }

            if (dataObj == null) {
                dataObj = new JSONObject();
            }

            try {
                return dataObj.has(key);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Passes content through AesCrypto while isSecured holds. If AesCrypto throws, content is
     * returned unchanged.
     */
    private String encrypt(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 77, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if (this.isSecured) {
                try {
                    content = AesCrypto.encrypt(content);
                } catch (Exception ignored) {
                }
            }

            return content;
        }
    }

    /**
     * Mirror of encrypt: if AesCrypto.decrypt throws, the input text comes back as is, so a file
     * holding plain JSON still parses.
     */
    private String decrypt(String ende) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ende}, this, changeQuickRedirect, false, 78, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if (this.isSecured) {
                try {
                    ende = AesCrypto.decrypt(ende);
                } catch (Exception ignored) {
                }
            }

            return ende;
        }
    }

    /**
     * Copies only the top level: nested objects and arrays stay as JSONObject and JSONArray values
     * in the map. A null json gives null, though getAll never passes one.
     */
    private Map<String, Object> jsonTopMap(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 79, new Class[]{JSONObject.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else if (json == null) {
            return null;
        } else {
            JSONObject jsonData = json;
            Iterator it = json.keys();
            HashMap paramsMap = new HashMap();

            while (it.hasNext()) {
                Object key = it.next();
                Object value = jsonData.opt(key.toString());
                paramsMap.put(key.toString(), value);
            }

            return paramsMap;
        }
    }

    /**
     * MODE_PRIVATE replaces the file's previous content rather than appending to it. The text is
     * encoded with the platform default charset. Exceptions are printed, and the stream is closed
     * in finally.
     */
    private void writeFile(Context mContext, String content) {
        if (!PatchProxy.proxy(new Object[]{mContext, content}, this, changeQuickRedirect, false, 80, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            FileOutputStream outStream = null;

            try {
                outStream = mContext.openFileOutput(this.fileName, Context.MODE_PRIVATE);
                outStream.write(content.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (Exception ignored) {
                }

            }

        }
    }

    /**
     * Passed to each PatchProxy.proxy call in this class and never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
