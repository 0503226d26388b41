/*
 * Gathers app and device facts for the SDK: version name and code, display label, current process
 * name, language tag, share targets, installed-package checks and manifest meta-data. Version
 * name, version code and label are kept in private fields of this singleton after the first
 * non-empty lookup, so a blank result is simply retried on the next call. Version lookups go
 * through getPackageInfo, which refuses to query until isAgreePrivacy(context) passes. Failures in
 * package or reflection calls are swallowed and turned into an empty string, null or false, with
 * stack traces printed only when DEBUG_MODE is set.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.LocaleList
import android.text.TextUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import java.util.Locale

/**
 * - @Description  工具集
 * -
 */
object AppUtils {

    private const val TAG = "AppUtils# "

    /**
     * App版本
     */
    private var appVersionName = ""

    fun getSDKVersion(): String {
        LogUtils.d(TAG, "getSDKVersion: $SDK_VERSION")

        return SDK_VERSION
    }

    fun getAppVersionName(context: Context): String {
        // An empty cache means either never fetched or fetched while getPackageInfo returned null
        // (for example before privacy consent), so the lookup runs again.
        if (appVersionName.isEmpty()) {
            val packageName = context.packageName

            val packageInfo = getPackageInfo(context, packageName)

            // A missing PackageInfo or versionName becomes "", which leaves the cache open for a
            // later retry.
            appVersionName = packageInfo?.versionName ?: ""
        }

        return appVersionName
    }

    /**
     * App versionCode
     */
    private var appVersionCode = ""

    /**
     * packageName defaults to "" and then falls back to this app's own package; whichever call
     * first fills the cache decides the value every later call returns.
     */
    fun getAppVersionCode(context: Context, packageName: String = ""): String {
        if (appVersionCode.isEmpty()) {
            val packageInfo =
                getPackageInfo(context, packageName.ifEmpty { context.packageName })
            // On the newer-platform branch the long versionCode is read, otherwise the deprecated
            // int field; either is stored as its decimal string, e.g. 1024 becomes "1024".
            appVersionCode = if (PlatformUtils.is28OrHigher()) packageInfo?.longVersionCode?.toString() ?: ""
            else
                packageInfo?.versionCode?.toString() ?: ""
        }

        return appVersionCode
    }

    /**
     * App名称
     */
    private var appName = ""

    fun getAppName(context: Context): String {
        if (!checkNotNull(context)) {
            return ""
        }

        if (appName.isEmpty()) {
            try {
                val packageManager = context.packageManager

                if (packageManager == null) {
                    return ""
                }

                // getApplicationInfo throws NameNotFoundException for an unknown package rather
                // than returning null; that exception is handled below.
                val applicationInfo: ApplicationInfo =
                    packageManager.getApplicationInfo(context.packageName, 0) ?: return ""

                // loadLabel resolves the manifest label, whether a string resource or a literal,
                // and the result is cached for later calls.
                appName = applicationInfo
                    .loadLabel(packageManager)
                    .toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // On any failure appName stays "" and is returned, so the next call tries the
                // lookup again.
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
        return appName
    }

    fun isInMainProcess(
        context: Context,
        isAgreePrivacy: Boolean
    ): Boolean {
        val mainProcessName: String = context.applicationInfo.processName

        // 获取当前运行的进程名
        val processName = getProcessName(context, isAgreePrivacy)

        LogUtils.d(TAG, "mainProcessName: $mainProcessName == $processName")

        // An empty process name, meaning the lookup failed, counts as the main process: main
        // "com.x" with current "" gives true, with "com.x:push" gives false.
        return processName.isEmpty() || mainProcessName == processName
    }

    /**
     * 获取当前进程名
     */
    fun getProcessName(context: Context, isAgreePrivacy: Boolean): String {
        // Newer releases answer through Application.getProcessName(); older ones fall through to
        // reflection on the hidden ActivityThread class.
        if (PlatformUtils.greaterEqualP()) {
            LogUtils.d(TAG, "NewAPI for processName")
            return Application.getProcessName()

        } else {
            try {
                // Passing false for initialize loads ActivityThread without running its static
                // initializers.
                val activityThreadClazz =
                    Class.forName(
                        "android.app.ActivityThread",
                        false,
                        Application::class.java.classLoader
                    )


                val method1 = activityThreadClazz.getDeclaredMethod("currentProcessName")
                method1.isAccessible = true
                // invoke gets a null receiver because no ActivityThread instance is used; a
                // non-String result falls through to the empty return below.
                val obj = method1.invoke(null)
                if (obj is String) {
                    LogUtils.d(TAG, "ActivityThread for processName")
                    return obj
                }
            } catch (e: Throwable) {
                LogUtils.d(TAG, "Unable to check ActivityThread for processName")
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
            // Both remaining paths return ""; isAgreePrivacy only changes which message is logged.
            if (!isAgreePrivacy) {
                LogUtils.d(TAG, "isAgreePrivacy false for processName")
                return ""
            }
            LogUtils.d(TAG, "Failed for processName")
            return ""
        }
    }

    /**
     * 获取语言
     */
    fun getLanguage(): String {
        val locale =
            if (PlatformUtils.is24OrHigher()) {
                // Takes the first entry of the user's preferred locale list; older releases only
                // have the single default locale.
                LocaleList.getDefault()[0]
            } else {
                @Suppress("DEPRECATION")
                Locale.getDefault()
            }
        // Language and country are lowercased and joined by a hyphen: en_US gives "en-us", and a
        // locale without a country gives "en-".
        return locale.language.lowercase(Locale.getDefault()) + "-" + locale.country.lowercase(
            Locale.getDefault()
        )
    }

    /**
     * 获取Share app 信息
     */
    fun getShareResolveInfo(context: Context, packageName: String): ResolveInfo? {
        // A blank package name returns null without querying PackageManager.
        if (packageName.isEmpty()) {
            return null
        }

        try {
            // Queries every activity that can receive a plain-text ACTION_SEND share.
            val intent = Intent(Intent.ACTION_SEND)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.type = "text/plain"
            val list = context.packageManager
                .queryIntentActivities(intent, 0)

            list.forEach {
                // Returns the first matching activity of exactly this package (case-sensitive); no
                // match ends in null.
                if (packageName == it.activityInfo.packageName) {
                    return it
                }
            }

        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }

        return null
    }

    fun checkAppInstalled(context: Context, packageName: String): Boolean {
        if (!checkNotNull(context)) {
            return false
        }

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d(TAG, "checkAppInstalled packageName con't be null")
            return false
        }

        try {

            val pm: PackageManager = context.packageManager

            val flags = PackageManager.GET_META_DATA

            @Suppress("DEPRECATION")
            val installedPackages =
                pm.getInstalledPackages((if (PlatformUtils.is28OrHigher()) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES) or flags)

            installedPackages.let {
                it.forEach {
                    // Matching ignores case, unlike getShareResolveInfo, and a package with a null
                    // name never matches.
                    if (it.packageName?.equals(
                            packageName,
                            ignoreCase = true
                        ) == true
                    ) return true
                }
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }

        return false
    }

    fun getMetaData(context: Context, key: String): String? {
        try {
            val applicationInfo =
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            // A missing meta-data bundle throws here and is caught below, so it yields null just
            // like an absent key.
            if (applicationInfo.metaData.containsKey(key)) {
                // Any stored type is rendered through toString(): an integer 42 comes back as
                // "42", and a key mapped to null gives "null".
                @Suppress("DEPRECATION")
                return applicationInfo.metaData.get(key).toString()
            }
            return null
        } catch (e: PackageManager.NameNotFoundException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }

        return null
    }

    /**
     * 获取应用的包信息
     *
     * @param packageName 需要获取包信息的应用包名，如果是当前应用，直接传递context.getPackageName()即可
     * @return 返回指定应用的PackageInfo
     */
    private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {

        // Returns null until isAgreePrivacy(context) passes, which keeps the version caches empty
        // so they are retried later.
        if (!isAgreePrivacy(context)) return null

        if (!checkNotNull(context)) {
            return null
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d(TAG, "packageName con't be null")
            return null
        }

        try {
            val packageManager = context.packageManager
            // An unknown package throws NameNotFoundException, which is caught below and logged as
            // not found.
            return packageManager?.getPackageInfo(packageName, 0)

        } catch (e: Exception) {
            LogUtils.d(TAG, "package: $packageName not found")
            return null
        }
    }

}
