/*
 * Gathers app configuration for callers: manifest metadata by key, identifiers returned by static
 * no-argument methods of whichever NdlhAPICreator class is found, package version values, the
 * channel name and version parsed from the asset sdk_info.json, and a GB2312 text asset. Each
 * method first hands its arguments and a per-method number to PatchProxy.proxy, and when the
 * returned result is marked supported it returns that result without running the rest of its body.
 * The two channel getters share the static fields mSdkChannel and mSdkVersion, and one read of
 * sdk_info.json fills both. Lookup failures are swallowed and become "", 0 or the field's current
 * value.
 */
package com.lh.ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.util.ToolUtil;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ConfigUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the "sdk_channel" value from sdk_info.json; while it is empty, getChannelSdkName
     * re-reads the asset on each call.
     */
    private static String mSdkChannel = "";
    /**
     * Holds "sdk_version" under the same rule for getChannelSdkVersion; whichever getter parses
     * the file writes both fields.
     */
    private static String mSdkVersion = "";

	/**
	 * Returns the manifest metadata string for nameStr, or "" when the metadata bundle is missing,
	 * lacks the key, or the app's own package cannot be found. If the key holds a non-string
	 * value, Bundle.getString yields null, so the result can be null.
	 */
	public static String getMetaData(Context context,String nameStr){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, nameStr}, null, changeQuickRedirect, true, 1379,
				new Class[]{Context.class, String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String ret = "";
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(),128);
			// The containsKey check keeps the "" default for absent keys instead of asking the
			// bundle for them.
			if(info != null && info.metaData != null && info.metaData.containsKey(nameStr)){
				ret = info.metaData.getString(nameStr);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Looks up an identifier by reflection; getAccountId, getUniAppId, getAppId and getPlatformId
	 * repeat these steps and differ only in the static method name they invoke.
	 */
	public static String getSubChannelId(Context activity) {
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1380,
	            new Class[]{Context.class}, String.class);
	    if (result.isSupported) {
	        return (String) result.result;
	    }
	    try {
	        // com.lh.impl.NdlhAPICreator is preferred, and com.lh.cn.NdlhAPICreator is tried only
	        // if ToolUtil.isClassExist does not report the first; if neither is reported, find
	        // stays false and "" is returned.
	        String className = "com.lh.impl.NdlhAPICreator";
	        boolean find = false;
            if(ToolUtil.isClassExist(className)){
                find = true;
            }
            else if (ToolUtil.isClassExist("com.lh.cn.NdlhAPICreator")) {
                find = true;
                className = "com.lh.cn.NdlhAPICreator";
            }
            if (find) {
                // Loads through the context's class loader with initialize set to false; the class
                // is still initialized once its static method is invoked below.
                Class<?> cls = Class.forName(className, false, activity.getClassLoader());
                if (cls != null) {
                    // getMethod sees only public methods; an absent name throws
                    // NoSuchMethodException, which the catch below turns into "".
                    Method m =  cls.getMethod("getSubChannelId");
                    if (m != null) {
                                m.setAccessible( true );
                                // The null receiver means only a static method can succeed; a
                                // non-null result goes through String.valueOf, so an Integer 42
                                // comes back as "42", and a null result gives "".
                                Object object = m.invoke((Object)null);
                                return object != null ? String.valueOf(object) : "";
                                    
                    }
                }
            }
	    } catch (Exception e) {
	    }
	    return "";
	}
    /**
     * Same lookup as getSubChannelId, invoking the static method getAccountId.
     */
    public static String getAccountId(Context activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1381,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            String className = "com.lh.impl.NdlhAPICreator";
            boolean find = false;
            if(ToolUtil.isClassExist(className)){
                find = true;
            }
            else if (ToolUtil.isClassExist("com.lh.cn.NdlhAPICreator")) {
                find = true;
                className = "com.lh.cn.NdlhAPICreator";
            }
            if (find) {
                Class<?> cls = Class.forName(className, false, activity.getClassLoader());
                if (cls != null) {
                    Method m =  cls.getMethod("getAccountId");
                    if (m != null) {
                                m.setAccessible( true );
                                Object object = m.invoke((Object)null);
                                return object != null ? String.valueOf(object) : "";
                                    
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
	/**
	 * Same lookup as getSubChannelId, invoking the static method getUniAppId.
	 */
	public static String getUniAppId(Context activity) {
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1382,
	            new Class[]{Context.class}, String.class);
	    if (result.isSupported) {
	        return (String) result.result;
	    }
	    try {
	        String className = "com.lh.impl.NdlhAPICreator";
	        boolean find = false;
            if(ToolUtil.isClassExist(className)){
                find = true;
            }
            else if (ToolUtil.isClassExist("com.lh.cn.NdlhAPICreator")) {
                find = true;
                className = "com.lh.cn.NdlhAPICreator";
            }
            if (find) {
                Class<?> cls = Class.forName(className, false, activity.getClassLoader());
                if (cls != null) {
                    Method m =  cls.getMethod("getUniAppId");
                    if (m != null) {
                                m.setAccessible( true );
                                Object object = m.invoke((Object)null);
                                return object != null ? String.valueOf(object) : "";
                                    
                    }
                }
            }
	    } catch (Exception e) {
	    }
	    return "";
	}
	/**
	 * Same lookup as getSubChannelId, invoking the static method getAppId.
	 */
	public static String getAppId(Context activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1383,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            String className = "com.lh.impl.NdlhAPICreator";
            boolean find = false;
            if(ToolUtil.isClassExist(className)){
                find = true;
            }
            else if (ToolUtil.isClassExist("com.lh.cn.NdlhAPICreator")) {
                find = true;
                className = "com.lh.cn.NdlhAPICreator";
            }
            if (find) {
                Class<?> cls = Class.forName(className, false, activity.getClassLoader());
                if (cls != null) {
                    Method m =  cls.getMethod("getAppId");
                    if (m != null) {
                                m.setAccessible( true );
                                Object object = m.invoke((Object)null);
                                return object != null ? String.valueOf(object) : "";
                                    
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
	/**
	 * Same lookup as getSubChannelId, invoking the static method getPlatformId.
	 */
	public static String getPlatformId(Context activity) {
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1384,
	            new Class[]{Context.class}, String.class);
	    if (result.isSupported) {
	        return (String) result.result;
	    }
	    try {
	        String className = "com.lh.impl.NdlhAPICreator";
	        boolean find = false;
            if(ToolUtil.isClassExist(className)){
                find = true;
            }
            else if (ToolUtil.isClassExist("com.lh.cn.NdlhAPICreator")) {
                find = true;
                className = "com.lh.cn.NdlhAPICreator";
            }
            if (find) {
                Class<?> cls = Class.forName(className, false, activity.getClassLoader());
                if (cls != null) {
                    Method m =  cls.getMethod("getPlatformId");
                    if (m != null) {
                                m.setAccessible( true );
                                Object object = m.invoke((Object)null);
                                return object != null ? String.valueOf(object) : "";
                                    
                    }
                }
            }
	    } catch (Exception e) {
	    }
	    return "";
	}
	public static String getAppVersion(Context activity) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1385,
				new Class[]{Context.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return getAppVersionCode(activity) 
				+ "." + getAppVersionName(activity);
	}
	/**
	 * Returns the package's versionCode, or 0 when the package lookup throws
	 * NameNotFoundException.
	 */
	public static int getAppVersionCode(Context activity) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1386,
				new Class[]{Context.class}, int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		int versionCode = 0;
		try {
			PackageInfo pi  = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 16);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Returns the package's versionName, or "" when the package lookup fails; a null versionName
	 * in the PackageInfo is passed through as null.
	 */
	public static String getAppVersionName(Context activity) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1387,
				new Class[]{Context.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String versionName = "";
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 16);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Returns the cached mSdkVersion when it is non-empty; otherwise reads and parses
	 * sdk_info.json, refreshes both cached fields, and returns mSdkVersion. A missing asset or
	 * invalid JSON is printed and leaves the fields unchanged, so the next call tries the read
	 * again.
	 */
	public static String getChannelSdkVersion(Context activity){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1388,
	            new Class[]{Context.class}, String.class);
	    if (result.isSupported) {
	        return (String) result.result;
	    }
	    if(!TextUtils.isEmpty(mSdkVersion)){
	         return mSdkVersion;
	     }else{
	        try {
	             String string = inputStream2String(activity.getResources().getAssets().open("sdk_info.json"));
	             if(!TextUtils.isEmpty(string)){
	                 JSONObject jsonObject = new JSONObject(string);
	                 mSdkChannel = jsonObject.optString("sdk_channel");
	                 // optString gives "" for an absent key, so a file without "sdk_version"
	                 // leaves the cache empty and every later call parses the file again.
	                 mSdkVersion = jsonObject.optString("sdk_version");
	             }
             } catch (Exception e) {
                 e.printStackTrace();
             }
	        return mSdkVersion;
	    }
        
    }
	/**
	 * Mirrors getChannelSdkVersion but keys on mSdkChannel; a successful parse by either getter
	 * lets the other answer from cache, unless its own key was absent from the file.
	 */
	public static String getChannelSdkName(Context activity){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1389,
	            new Class[]{Context.class}, String.class);
	    if (result.isSupported) {
	        return (String) result.result;
	    }
	    if(!TextUtils.isEmpty(mSdkChannel)){
	         return mSdkChannel;
	     }else{
	        try {
	             String string = inputStream2String(activity.getResources().getAssets().open("sdk_info.json"));
	             if(!TextUtils.isEmpty(string)){
	                 JSONObject jsonObject = new JSONObject(string);
	                 mSdkChannel = jsonObject.optString("sdk_channel");
	                 mSdkVersion = jsonObject.optString("sdk_version");
	             }
             } catch (Exception e) {
                 e.printStackTrace();
             }
	        return mSdkChannel;
	    }
    }
	
	/**
	 * Reads the stream one byte at a time until read returns -1, then decodes the collected bytes
	 * with the platform default charset. The finally block closes the stream even if a read
	 * throws; the IOException then propagates, and both channel getters catch it.
	 */
	public static String inputStream2String(InputStream inputStream) throws IOException {
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1390,
	            new Class[]{InputStream.class}, String.class);
	    if (result.isSupported) {
	        return (String) result.result;
	    }
	    String resultString ;
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    int i = -1;
	    try {
	        while((i=inputStream.read())!=-1){
	            baos.write(i);
	        }
	    } finally {
	        inputStream.close();
	    }
	     
	     resultString =baos.toString();
	    return resultString;
	}
	/**
	 * Returns the text of the asset nduin_protocol_notice.txt, or "" if the asset cannot be opened
	 * or read; try-with-resources closes the stream on every path.
	 */
	public static String getLocalContent(Context act){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{act}, null, changeQuickRedirect, true, 1391,
				new Class[]{Context.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String ret = "";
		try (InputStream inputStream = act.getResources().getAssets().open("nduin_protocol_notice.txt")) {
			if(inputStream != null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int i = -1;
				while((i=inputStream.read())!=-1){
					baos.write(i);
				}
				// Unlike inputStream2String, this names GB2312 as the charset instead of using the
				// platform default.
				ret = baos.toString("gb2312");
			}
		} catch (IOException e) {
		}
		return ret;
	}
}
