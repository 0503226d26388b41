/*
 * Collects device, system and install facts for analytics as plain strings, flags and numbers,
 * mostly from Build fields, system services and reflection. Every method except the plain Build
 * getters first passes its arguments and its own index to PatchProxy and returns that result
 * instead of running its body whenever the result is marked supported. Optional external libraries
 * are reached only through reflection, so an absent class just yields an empty or false answer.
 * Two asynchronous loaders store the advertising id and the reyun id in shared volatile fields,
 * which the matching getters read and which stay empty until a load has finished.
 */
package com.nd.analytics.common.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.nd.analytics.common.utils.SPSecuredUtils;
import com.nd.analytics.common.utils.Logger;
import com.nd.analytics.common.utils.io.FileUtils;
import com.nd.analytics.model.event.StringCallback2;
import com.nd.device.NdDeviceUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DeviceUtils {

	/**
	 * Handed to every PatchProxy.proxy call in this class; the nested callback classes each
	 * declare their own field of the same name.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Written by the proxy callback in loadGoogleAdId, possibly on another thread, hence volatile;
	 * stays "" until a result arrives.
	 */
	private static volatile String aaid = "";
	/**
	 * Written only by loadReyunId; stays "" until that finishes, and is left untouched when the
	 * SDK is missing and no callback was given.
	 */
	private static volatile String mReyunId = "";

	/** 获取advertising_id
	 */
	public static String getAaid() {
		return aaid;
	}

	/** 获取reyunId
	 */
	public static String getReyunId() {
		return mReyunId;
	}

	/**
	 * 品牌：华为,vivo
	 */
	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 *  平台：mt6573
	 */
	public static String deviceBoard() {
		return android.os.Build.BOARD;
	}

	/**
	 * 固件版本号
	 */
	public static String getFirmwareVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 *  固件编号：SDK_INT
	 */
	public static String getFirmwareCode() {
		// The index 125 identifies this method to PatchProxy; when the result is supported, the
		// body below is skipped entirely.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 125, new Class[0], String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// Concatenating with "" turns the API level int into a String, for example 30 becomes
		// "30".
		return android.os.Build.VERSION.SDK_INT + "";
	}

	/**
	 * 操作系统
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 生产商
	 */
	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 *  手机型号
	 */
	public static String getDeviceMode() {
		return android.os.Build.MODEL;
	}

	/**
	 * 硬件版本
	 */
	public static String getDeviceName() {
		return android.os.Build.DEVICE;
	}

	/**
	 * cpu abi
	 */
	public static String getCpuAbis(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 126, new Class[0], String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// Builds "primary" or "primary,secondary", for example "armeabi-v7a,armeabi"; a blank
		// primary becomes "" and a blank secondary is left out.
		String abi1 = "";
		String abi2 = "";
		abi1 = android.os.Build.CPU_ABI;
		if (abi1 == null || abi1.trim().length() == 0) {
			abi1 = "";
		}

		try{
			// CPU_ABI2 is read through reflection, so a missing field or a null value throws and
			// is swallowed, leaving only the primary ABI.
			Field field = android.os.Build.class.getField("CPU_ABI2");
			Object object = field.get(null);
			abi2 = object.toString();

			if (abi2 == null || abi2.trim().length() == 0) {
				abi2 = null;
			}

			if (abi2 != null) {
				abi1 += ("," + abi2);
			}
		} catch (Exception ex){
		}

		return abi1;
	}


	/**
	 * SIM运营商代码(MCC+MNC)
	 */
	public static String getCarrier(Context ctx) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 127, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		try {
			TelephonyManager telManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telManager != null) {
				// Can return an empty string when no SIM operator is known; an exception or a
				// missing service gives "".
				return telManager.getSimOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SIM卡国家代码
	 */
	public static String getSimCountryIso(Context ctx) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 128, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		try {
			TelephonyManager telManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telManager != null) {
				String result = telManager.getSimCountryIso();
				if (result != null) {
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getScreenResolution(Context ctx) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 129, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// The short side is always written first, whatever the orientation, so 1920 by 1080 in
		// landscape is returned as "1080*1920".
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Without a window manager the result is "*" with no numbers.
		if (wm == null) {
			return "*";
		} else {
			wm.getDefaultDisplay().getMetrics(displayMetrics);
			int w = (displayMetrics.widthPixels < displayMetrics.heightPixels) ? displayMetrics.widthPixels
					: displayMetrics.heightPixels;
			int h = (displayMetrics.widthPixels < displayMetrics.heightPixels) ? displayMetrics.heightPixels
					: displayMetrics.widthPixels;
			return w + "*" + h;
		}
	}

	public static boolean isEmulator(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 130, new Class[]{Context.class}, boolean.class);
		if (proxyResult.isSupported) {
	        return (Boolean) proxyResult.result;
	    }
		
		try {
			// Any of these property checks is enough; if getSystemProperty throws, all three are
			// skipped and the build fields below decide.
			boolean checkProductDevice = getSystemProperty("ro.hardware").contains("goldfish");
			boolean checkRadioDevice = getSystemProperty("ro.kernel.qemu").length() > 0;
			boolean checkOperatorNameAndroid = getSystemProperty("ro.product.model").equals("sdk");

			if (checkRadioDevice || checkProductDevice || checkOperatorNameAndroid) {
				return true;
			}
		} catch (Exception ex) {
		}

		// Matches build fingerprint, model, manufacturer, brand, device and product strings that
		// this method treats as emulator markers.
		boolean checkFingerPrint = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox")
				|| Build.MODEL.contains("google_sdk") ||
				Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion") ||
				(Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
		if (checkFingerPrint) {
			return true;
		}

		// 检测模拟器上特有的一些特征文件
		String[] otherEmulatorFiles = {"/dev/qemu_pipe", "/dev/socket/qemud",
				"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
				"/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};
		// The first listed path that exists ends the check with true.
		for (String fileName : otherEmulatorFiles) {
			File file = new File(fileName);
			if (file.exists()) {
				return true;
			}
		}

		// Reached only when every earlier check failed: the result is true unless the sensor
		// manager exists and reports a default sensor of type 5.
		boolean checkSensor = true;
		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager != null){
			Sensor pressureSensor = sensorManager.getDefaultSensor(5);
			if(pressureSensor != null){
				checkSensor = false;
			}
		}
		return checkSensor;
	}

	public static String getOpenGLVersion(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 131, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		try {
			ActivityManager mAM = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// A missing service or any failure from the call gives "" instead of the GL ES version
			// string.
			return mAM.getDeviceConfigurationInfo().getGlEsVersion();
		} catch (Exception e) {
		}

		return "";
	}

	/**
	 * 获取唯一设备标识
	 */
	public static String getUniqueDeviceId(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 132, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// Each term is concatenated, not summed, because the expression starts with a String; a
		// hash modulo 10 lies between -9 and 9, so a negative digit appends as two characters, for
		// example 4 and -7 give "354-7…".
		String m_szDevIDShort = "35"
				+ Build.BOARD.hashCode() % 10 +
				Build.BRAND.hashCode() % 10 +
				Build.CPU_ABI.hashCode() % 10 +
				Build.DEVICE.hashCode() % 10 +
				Build.DISPLAY.hashCode() % 10 +
				Build.HOST.hashCode() % 10 +
				Build.ID.hashCode() % 10 +
				Build.MANUFACTURER.hashCode() % 10 +
				Build.MODEL.hashCode() % 10 +
				Build.PRODUCT.hashCode() % 10 +
				Build.TAGS.hashCode() % 10 +
				Build.TYPE.hashCode() % 10 +
				Build.USER.hashCode() % 10;

		String androidId = "";
		try {
			androidId = NdDeviceUtils.getAndroidId(context);
		} catch (Exception e) {
		}
		// An empty, "unknown" or this specific Android id is replaced by the persisted id from
		// createUniqueId, so the UUID stays stable for the install.
		if (TextUtils.isEmpty(androidId) || TextUtils.equals("unknown", androidId)
				|| TextUtils.equals("9774d56d682e549c", androidId)) {
			androidId = createUniqueId(context);
		}

		// The two int hashes are widened to long and become the UUID's high and low halves, so
		// equal inputs always give the same UUID string.
		return new UUID(m_szDevIDShort.hashCode(), androidId.hashCode()).toString();
	}

	/**
	 * 获取系统属性
	 */
	public static String getSystemProperty(String propertyName) throws Exception{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{propertyName}, null, changeQuickRedirect, true, 133, new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// Unlike getProp, reflection failures here are thrown to the caller; isEmulator catches
		// them.
		Class<?> clz = Class.forName("android.os.SystemProperties");
		Method getMethod = clz.getMethod("get", String.class);
		return (String)getMethod.invoke(clz, propertyName);
	}

	/**
	 * 
	 * 产生一个设备唯一标识
	 */
	private static String createUniqueId(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 134, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// Lookup order is secured preferences, then the external storage file, then a new random
		// UUID.
		String uniqueId = SPSecuredUtils.getString(context, "deviceInfo", "unique_id", null, true);
		if (!TextUtils.isEmpty(uniqueId)) {
			return uniqueId;
		}

		// 从SD获取设备ID
		File file = FileUtils.getFile(Environment.getExternalStorageDirectory(), "/nd_tool/device_id");
		if (file.exists()) {
			uniqueId = FileUtils.readFile(file);
		}
		// A fresh UUID is written to both the file and the preferences so that later calls find it
		// in either place.
		if (TextUtils.isEmpty(uniqueId)) {
			uniqueId = UUID.randomUUID().toString();
			FileUtils.writeFile(file, uniqueId);

			SPSecuredUtils.putString(context, "deviceInfo", "unique_id", uniqueId);
		}
		return uniqueId;
	}

	/**
	 * 获取应用安装与更新时间
	 */
	public static long[] getInstallTime(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 135, new Class[]{Context.class}, long[].class);
		if (proxyResult.isSupported) {
	        return (long[]) proxyResult.result;
	    }
		
		// Returns {firstInstallTime, lastUpdateTime}; both stay 0 when the context is null or the
		// package lookup fails.
		long firstInstallTime = 0;
		long lastUpdateTime = 0;
		if (context != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
						0);
				firstInstallTime = packageInfo.firstInstallTime;
				lastUpdateTime = packageInfo.lastUpdateTime;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d("ndanaly", "firstInstallTime=" + firstInstallTime + ",lastUpdateTime=" + lastUpdateTime);
		return new long[]{firstInstallTime, lastUpdateTime};
	}

	/**
	 * 获取应用安装渠道
	 */
	public static String getInstallSource(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 136, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		String source = "";
		try {
			int flags = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags;
			Log.d("ndanaly", "installSource: flags=" + flags);
			// The updated-system-app flag is tested before the system flag, so an app with both
			// set is reported as "store"; on failure the result is "".
			if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				source = "store";
			} else if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				source = "system";
			} else {
				source = "user";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("ndanaly", "installSource: source=" + source);
		return source;
	}

	//是否为鸿蒙
	public static boolean isHarmonyOs() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 137, new Class[0], boolean.class);
		if (proxyResult.isSupported) {
	        return (Boolean) proxyResult.result;
	    }
		
		try {
			boolean result = false;
			// Any Throwable, including a missing class, gives false; true only when the reported
			// brand equals "Harmony", ignoring case.
			Class<?> classType = Class.forName("com.huawei.system.BuildEx");
			Object obj = classType.getMethod("getOsBrand").invoke(classType);
			Log.d("ndanaly", "isHarmonyOs, brand=" + obj.toString());
			result = "Harmony".equalsIgnoreCase(obj.toString());
			return result;
		} catch (Throwable e) {
		    return false;
		}
	}

	//获取鸿蒙版本号
	public static String getHarmonyVersion() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 138, new Class[0], String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		// Falls back to "" when the property is empty or cannot be read.
		String harmonyVersion = getProp("hw_sc.build.platform.version", "");//HarmonyVersion
		Log.d("ndanaly", "harmonyVersion=" + harmonyVersion);
		return harmonyVersion;
	}

	private static String getProp(String property, String defaultValue) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{property, defaultValue}, null, changeQuickRedirect, true, 139, new Class[]{String.class, String.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		try {
			Class clz = Class.forName("android.os.SystemProperties");
			// Unlike getSystemProperty, failures are swallowed here, and an empty value is also
			// replaced by defaultValue.
			Method method = clz.getDeclaredMethod("get", String.class);
			String ret = (String) method.invoke(clz, property);
			if (TextUtils.isEmpty(ret))
				return defaultValue;
			else
				return ret;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static boolean isLoginGooglePlay(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 140, new Class[]{Context.class}, boolean.class);
		if (proxyResult.isSupported) {
	        return (Boolean) proxyResult.result;
	    }
		
		try {
			// A missing Google sign-in class ends up in the catch and gives false; a non-null last
			// signed-in account means true.
			Class<?> googleAuthUtilClass =  Class.forName("com.google.android.gms.auth.api.signin.GoogleSignIn");//注意类路径全名，不要出错
			if(googleAuthUtilClass != null)
			{
				Method method = googleAuthUtilClass.getDeclaredMethod("getLastSignedInAccount", Context.class);
				Object objIsLogin = method.invoke(googleAuthUtilClass, context);
				Log.d("ndanaly", "isLoginGooglePlay="+objIsLogin);
				return objIsLogin != null;
			}

		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		return false;

	}

	public static boolean isGooglePlayEnable(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 141, new Class[]{Context.class}, boolean.class);
		if (proxyResult.isSupported) {
	        return (Boolean) proxyResult.result;
	    }
		
		try {
			Class<?> GoogleApiAvailabilityClass =  Class.forName("com.google.android.gms.common.GoogleApiAvailability");//注意类路径全名，不要出错
			if(GoogleApiAvailabilityClass != null)
			{
				Object objGoogleService = GoogleApiAvailabilityClass.getDeclaredMethod("getInstance").invoke(GoogleApiAvailabilityClass);
				Log.d("ndanaly", "objGoogleService="+objGoogleService);
				if(objGoogleService != null)
				{
					Method method = objGoogleService.getClass().getMethod("isGooglePlayServicesAvailable", Context.class);
					Object object = method.invoke(objGoogleService,context);
					Log.d("ndanaly", "isGooglePlayServicesAvailable="+object);
					// Only a result whose string form is "0" counts as available; a null result or
					// any failure gives false.
					if(object != null)
						return String.valueOf(object).equals("0");
				}
			}
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 请求google aaid
	 */
	public static void loadGoogleAdId(final Context context, final StringCallback2 callback) {
		if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 142, new Class[]{Context.class, StringCallback2.class}, void.class).isSupported) {
	        return;
	    }
		
		try {
			// Reaches the union library's static getGoogleAdId through reflection and passes it a
			// dynamic proxy implementing its callback interface.
			Class<?> unionClass = Class.forName("com.nd.union.util.DeviceUtils");//注意类路径全名，不要出错
			if (unionClass != null) {
				//获取参数
				Class<?> callbackClass =  Class.forName("com.nd.union.util.IUnionCallback");
				//获取方法
				Method method = unionClass.getMethod("getGoogleAdId", Context.class, callbackClass);
				// Answers every method called on the proxy: only onResult with at least two
				// arguments delivers a value, taking the second argument as the id.
				InvocationHandler handler = new InvocationHandler() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 146, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
						if (proxyResult.isSupported) {
	        				return proxyResult.result;
	    				}
						
						Log.d("analy", "method="+method.getName());
						if ("onResult".equals(method.getName())) {
							if (args.length > 1) {
								// String.valueOf turns a null argument into "null", which is then
								// stored and forwarded.
								aaid = String.valueOf(args[1]);
								if (callback != null) {
									callback.onResult(aaid);
								}
							} else {
								if (callback != null) {
									callback.onResult("");
								}
							}
						} else {
							if (callback != null) {
								callback.onResult("");
							}
						}
						return null;
					}
				};
				// The proxy is built with the callback interface's own class loader so that
				// getGoogleAdId accepts it as that interface type.
				Object instance = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class<?>[] { callbackClass },handler);
				if (method != null) {
					// The null target works because getGoogleAdId is looked up as a static method;
					// the id then arrives through the proxy.
					method.invoke(null, context, instance);
				}
			} else {
				if (callback != null) {
					callback.onResult("");
				}
			}
		} catch (ClassNotFoundException ex) {
			Log.d("analy", "com.nd.union.util.DeviceUtils" + "is not found!");
			if (callback != null) {
				callback.onResult("");
			}
		} catch(Throwable e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult("");
			}
		}
	}

	/**
	 * 请求reyun id
	 * @param context
	 * @param index 重试次数
	 * @param callback
	 */
	public static void loadReyunId(final Context context, final int index, final StringCallback2 callback) {
		if (PatchProxy.proxy(new Object[]{context, index, callback}, null, changeQuickRedirect, true, 143, new Class[]{Context.class, int.class, StringCallback2.class}, void.class).isSupported) {
	        return;
	    }
		
		// Without the reyun SDK the load ends immediately and never retries.
		if (!isHaveReyunSdk(context)) {
			Logger.debug(context, "NdAnalytics", "no reyun sdk");
			if (callback != null) {
				mReyunId = "";
				callback.onResult("");
			}
			return;
		}
		String reyunId = getReyunDeviceId(context);
		// A non-empty id other than "unknown" is accepted at once and stored.
		if (!TextUtils.isEmpty(reyunId) && !"unknown".equals(reyunId)) {
			mReyunId = reyunId;
			if (callback != null) {
				callback.onResult(reyunId);
			}
			return;
		}
		Logger.debug(context, "NdAnalytics", "loadReyunId index:" + index);
		// Starting from index 0, the id is asked for 31 times with 30 one-second waits; at index
		// 30 whatever was last read, even "" or "unknown", is stored and reported.
		if (index > 29) {
			mReyunId = reyunId;
			if (callback != null) {
				callback.onResult(reyunId);
			}
			return;
		}
		// Each retry uses a new Timer that is cancelled inside its task, so the Timer's thread
		// ends after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], void.class).isSupported) {
	        return;
	    }
				
				timer.cancel();
				Logger.debug(context, "NdAnalytics", "delay loadReyunId");
				// Recursion through the timer raises index by one each time, which is what bounds
				// the retries.
				loadReyunId(context, index + 1, callback);
			}
		}, 1000);
	}

	/**
	 * 是否有reyun sdk
	 */
	private static boolean isHaveReyunSdk(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 144, new Class[]{Context.class}, boolean.class);
		if (proxyResult.isSupported) {
	        return (Boolean) proxyResult.result;
	    }
		
		try {
			boolean result = false;
			// Only the presence of the tracking class is checked; it is not called.
			Class.forName("com.reyun.tracking.sdk.Tracking");
			Logger.debug(context, "NdAnalytics", "isHaveReyunSdk:true");
			result = true;
			return result;
		} catch (Throwable e) {
			Logger.debug(context, "NdAnalytics", e.getMessage());
		}
		Logger.debug(context, "NdAnalytics", "isHaveReyunSdk:false");
		return false;
	}

	/**
	 * 获取reyun设备ID
	 */
	private static String getReyunDeviceId(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 145, new Class[]{Context.class}, String.class);
		if (proxyResult.isSupported) {
	        return (String) proxyResult.result;
	    }
		
		try {
			Class<?> trackingClass = Class.forName("com.reyun.tracking.sdk.Tracking");
			// getDeviceId is invoked as a static method; any failure, including the SDK being
			// absent, gives "".
			Method method = trackingClass.getDeclaredMethod("getDeviceId");
			String ret = (String) method.invoke(trackingClass);
			Logger.debug(context, "NdAnalytics", "getReyunDeviceId value=" + ret);
			return ret;
		} catch (Throwable e) {
			Logger.debug(context, "NdAnalytics", e.getMessage());
		}
		return "";
	}

}
