/*
 * Obtains the device OAID from the MSA identifier SDK, which it reaches only through reflection,
 * and saves the value in shared preferences. Once a non-blank OAID is saved, both public entry
 * points return at once. loadSecurityLibrary looks for one of several native library names through
 * the app class loader and loads the first one it finds. fetchOAId, on Android Q or later, posts
 * work to the main thread that finds the helper and listener classes, may pass an asset
 * certificate to InitCert, and calls InitSdk with a dynamic proxy listener. The proxy's OnSupport
 * callback reads getOAID, saves the value and copies it into a channel-specific preference file.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.isDeviceIdIllegal
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.getOAId
import com.velberia.shiyou.omnisdk.core.setOAId
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

import dalvik.system.PathClassLoader

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateFactory
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat

object OAIdHelper {

    private const val tag = "OAIdHelper#"
    private const val class_oaIdHelper = "com.bun.miitmdid.core.MdidSdkHelper"
    private const val class_listener = "com.bun.miitmdid.interfaces.IIdentifierListener"

    /**
     * Older listener interface name, tried only when class_listener cannot be loaded.
     */
    private const val class_oldListener = "com.bun.supplier.IIdentifierListener"

    /**
     * Result codes that InitSdk may return. fetchOAId compares against them only to pick a debug
     * log message; RESULT_DELAY means the ID arrives later through the listener.
     */
    private const val INIT_ERROR_CERT_ERROR = 1008616 //证书未初始化或证书无效
    private const val INIT_ERROR_DEVICE_NOSUPPORT = 1008612 //不支持的设备
    private const val INIT_ERROR_LOAD_CONFIGFILE = 1008613 //加载配置文件出错
    private const val INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611 //不支持的设备厂商
    private const val INIT_ERROR_SDK_CALL_ERROR = 1008615 //sdk调用出错
    private const val INIT_INFO_RESULT_DELAY = 1008614 //获取接口是异步的，结果会在回调中返回
    private const val INIT_INFO_RESULT_OK = 1008610 //获取成功

    /**
     * 加载OAID安全库
     */
    fun loadSecurityLibrary(context: Context) {
        // A saved OAID means the library is no longer needed.
        if (getOAId(SharePreferenceUtils, context).isNotBlank()) {
            return
        }
        try {
            // 依次查找可用的安全库文件名
            var mLibName = "msaoaidsec"
            var libLoc = findLibrary(context, mLibName)
            if (libLoc == null) {
                mLibName = "nllvm1632808251147706677"
                libLoc = findLibrary(context, mLibName)
            }
            if (libLoc == null) {
                mLibName = "nllvm1630571663641560568"
                libLoc = findLibrary(context, mLibName)
            }

            if (libLoc == null) {
                mLibName = "nllvm1623827671"
                libLoc = findLibrary(context, mLibName)
            }

            // An empty name marks that no candidate was found, so System.loadLibrary is skipped.
            if (libLoc == null) {
                mLibName = ""
            }
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "midSDK library-name: $mLibName")
            if (mLibName.isNotEmpty()) {
                System.loadLibrary(mLibName)
            }
        } catch (e: Exception) {
            // Any Exception here is dropped, for example a ClassCastException from findLibrary
            // when the class loader is not a PathClassLoader. Only debug builds print it.
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    fun fetchOAId(context: Context) {
        if (getOAId(SharePreferenceUtils, context).isNotBlank()) {
            return
        }
        // Below Android Q nothing is fetched; the method only writes a debug log.
        if (PlatformUtils.greaterEqualQ()) {
            // Android Q 及以上，通过反射调用 MSA SDK 获取OAId
            Handler(Looper.getMainLooper()).post {
                var midSDKHelper: Class<*>? = null
                try {
                    midSDKHelper = Class.forName(class_oaIdHelper)
                } catch (flag: Exception) {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "$class_oaIdHelper catch Exception : ${flag.printStackTrace()}")
                } catch (flag: Throwable) {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "$class_oaIdHelper catch Throwable : ${flag.printStackTrace()}")
                }

                // The newer listener interface is tried first; only an Exception while loading it
                // falls back to the old name.
                var listenerClass: Class<*>? = null
                try {
                    listenerClass = Class.forName(class_listener)
                } catch (flag: Exception) {
                    try {
                        listenerClass = Class.forName(class_oldListener)
                    } catch (e: Exception) {
                        if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "$class_oldListener catch Exception : ${e.printStackTrace()}")
                    } catch (flag: Throwable) {
                        if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "$class_oldListener catch Throwable : ${flag.printStackTrace()}")
                    }
                } catch (flag: Throwable) {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "$class_listener catch Throwable : ${flag.printStackTrace()}")
                }

                // Both classes are required. If either is missing, nothing is called and no OAID
                // is saved.
                if (listenerClass == null || midSDKHelper == null) {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "midSDKHelper or identifyListener is null，library unload.")
                } else {
                    // Every call on the proxy is sent to IIdentifierListener.invoke. If the proxy
                    // cannot be created, null is passed to InitSdk as the listener.
                    val identifyListener: Any? = try {
                        Proxy.newProxyInstance(
                            listenerClass.classLoader, arrayOf(listenerClass),
                            IIdentifierListener(context)
                        )
                    } catch (flag: Exception) {
                        null
                    }

                    val startTime = System.currentTimeMillis()
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "startTime: $startTime")

                    // Certificate setup is optional. Any failure, such as a missing InitCert
                    // method, is only logged, and InitSdk is still attempted.
                    try {
                        val initCert = midSDKHelper.exactMethod("InitCert", Context::class.java, String::class.java)
                        // 证书文件为 assets 目录下的 包名.cert.pem
                        val certPath = "${context.packageName}.cert.pem"
                        val appCertPem = FileUtils.readFileFromAssets(context, certPath)
                        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initCert: $initCert")
                        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initCert-certInfo: ${getCertInfo(appCertPem)}")
                        if (appCertPem.isNotBlank()) {
                            val hasCert = initCert.invoke(midSDKHelper, context, appCertPem)
                            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "hasCert: $hasCert")
                        }

                    } catch (e: Exception) {
                        if (DEBUG_MODE) e.printStackTrace()
                        if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "no InitCert.")
                    }

                    // code is the value InitSdk returns. The three-argument form (Context,
                    // boolean, listener) is tried first, then the six-argument form with the three
                    // extra booleans set to false. code is null when both fail, which falls to the
                    // else branch.
                    val code = try {
                        val initSdkMethod =
                            midSDKHelper.exactMethod(
                                "InitSdk",
                                Context::class.java,
                                java.lang.Boolean.TYPE,
                                listenerClass
                            )

                        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initSDK: $initSdkMethod")
                        initSdkMethod.invoke(midSDKHelper, context, true, identifyListener)
                    } catch (e: Exception) {
                        if (DEBUG_MODE) e.printStackTrace()
                        try {
                            val initSdkMethodOld =
                                midSDKHelper.exactMethod(
                                    "InitSdk",
                                    Context::class.java,
                                    java.lang.Boolean.TYPE,
                                    java.lang.Boolean.TYPE,
                                    java.lang.Boolean.TYPE,
                                    java.lang.Boolean.TYPE,
                                    listenerClass
                                )
                            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initSDK: $initSdkMethodOld")
                            initSdkMethodOld.invoke(midSDKHelper, context, true, false, false, false, identifyListener)
                        } catch (ee: Exception) {
                            if (DEBUG_MODE) ee.printStackTrace()
                            null
                        }
                    }

                    val endTime = System.currentTimeMillis()
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "consume endTime: ${endTime - startTime}")
                    // Codes are only logged, and nothing is retried. The OAID is saved only by the
                    // listener callback.
                    when (code) {
                        INIT_ERROR_CERT_ERROR -> if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "cert not init or check not pass")
                        INIT_ERROR_DEVICE_NOSUPPORT -> if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "device not supported")
                        INIT_ERROR_LOAD_CONFIGFILE -> if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "failed to load config file")
                        INIT_ERROR_MANUFACTURER_NOSUPPORT -> if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "manufacturer not supported")
                        INIT_ERROR_SDK_CALL_ERROR -> if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "sdk call error")
                        INIT_INFO_RESULT_DELAY -> if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "result delay (async)")
                        INIT_INFO_RESULT_OK -> if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "result ok (sync)")
                        else -> if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "getDeviceIds: unknown code: $code")
                    }
                }
            }
        } else {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "android < 10 ")
        }
    }

    /**
     * getMethod finds public methods, including inherited ones. The loop then walks up the class
     * chain with getDeclaredMethod so that non-public methods are also found. It throws
     * NoSuchMethodException once the chain above Object is reached without a match.
     */
    private fun Class<*>.exactMethod(name: String, vararg parameterTypes: Class<*>): Method {
        try {
            return getMethod(name, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            // 回退到逐级查找父类中声明的方法
        }

        var superClazz: Class<*>? = this
        do {
            try {
                // superClazz cannot be null here, because the loop stops when superclass returns
                // null.
                return superClazz!!.getDeclaredMethod(name, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                superClazz = superClazz!!.superclass
            }

        } while (superClazz != null)
        throw NoSuchMethodException()
    }

    /**
     * Used only in debug logs. It parses the PEM text as X.509 and returns the subject, the
     * validity dates and a status tag. Text that cannot be parsed as a certificate yields "[Cert
     * Format Error]" instead of an exception.
     */
    private fun getCertInfo(appCertPem: String): String {
        val inputStream: InputStream = ByteArrayInputStream(appCertPem.toByteArray())
        val cer: X509Certificate
        return try {
            val cf = CertificateFactory.getInstance("X.509")
            cer = cf.generateCertificate(inputStream) as X509Certificate
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val info = """
             Cert: 
             SubjectName: ${cer.subjectX500Principal.name}
             Not Before: ${sdf.format(cer.notBefore)}
             Not After: ${sdf.format(cer.notAfter)}
             """.trimIndent()
            var result = info
            // checkValidity compares against the current time. An expired certificate gets
            // [Expired] added after the dates, and one whose start date is still ahead gets
            // [NotYetValid].
            result = try {
                cer.checkValidity()
                "$result\n[Valid]"
            } catch (e: CertificateExpiredException) {
                "$result\n[Expired]"
            } catch (e: CertificateNotYetValidException) {
                "$result\n[NotYetValid]"
            }
            result
        } catch (e: CertificateException) {
            "[Cert Format Error]"
        }
    }

    /**
     * Returns the absolute path of the native library, or null when the class loader cannot find
     * it. The cast throws if the context class loader is not a PathClassLoader.
     */
    private fun findLibrary(ctx: Context, libName: String): String? {
        return (ctx.classLoader as PathClassLoader).findLibrary(libName)
    }

    /**
     * InvocationHandler behind the proxy listener. It returns null for every call and acts only on
     * the OnSupport callback.
     */
    private class IIdentifierListener(var context: Context) : InvocationHandler {

        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {

            // Calls with no method or no arguments are ignored.
            if (method == null || args == null) {
                return null
            }

            try {
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "IIdentifierListener-method: ${method.name}")

                // Either capitalization of the callback name is accepted.
                if ("OnSupport" == method.name || "onSupport" == method.name) {
                    // If the first argument is a Boolean, the supplier is taken from the second
                    // argument; otherwise the first argument is the supplier.
                    val idSupplier = if (args.first() is Boolean) args[1] else args.first()
                    val clazz: Class<*> = idSupplier.javaClass
                    // getOAID is looked up on the supplier's runtime class. A non-String result
                    // throws and is caught below.
                    val oaid: String = (clazz.exactMethod("getOAID").invoke(idSupplier)) as String
                    val endTime = System.currentTimeMillis()
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "endTime: $endTime")
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "oaid: $oaid")
                    // Only non-blank values that pass the isDeviceIdIllegal check are saved. After
                    // a save, later calls to fetchOAId and loadSecurityLibrary return early.
                    if (oaid.isNotBlank() && !isDeviceIdIllegal(oaid)) {
                        setOAId(SharePreferenceUtils, context, oaid)
                        updatePC(oaid)
                    }
                }

            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
            }
            return null
        }

        /**
         * Copies the OAID under the key "oaid" into one preference file per channel. Any other
         * channel name writes nothing.
         */
        private fun updatePC(oaid: String){
            when(SDKInfo.omniChannelName){
                "baidu" -> SharePreferenceUtils.putString("oaid", oaid, context, "bdp_pref")
                "bili" -> SharePreferenceUtils.putString("oaid", oaid, context, "game_oaid")
                "bit_zb" -> SharePreferenceUtils.putString("oaid", oaid, context, "douyinzb")
            }
        }

    }

}
