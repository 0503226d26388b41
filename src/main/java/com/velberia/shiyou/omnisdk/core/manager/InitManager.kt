/*
 * Loads the SDK's project configuration at startup and hands its sections to the plugin, channel,
 * config and URL managers. init keeps a local copy of the bundled project_config.json, refreshing
 * it when the app version changes, and parses it into a ProjectModel. It then runs the setup steps
 * in a fixed order: build config, plugins, channels, config info, and finally the platform and its
 * URLs. The config step also records the install channel once, fetches a privacy document over
 * HTTP and stores it in shared preferences, and settles the global DEBUG_MODE. supportPlatform is
 * lateinit and set only late in a successful init, so reading it or isCn earlier throws
 * UninitializedPropertyAccessException.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.content.Context
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.fromJson
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.basic.toSafeUppercase
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import com.velberia.shiyou.omnisdk.basic.cps.ChannelReaderUtil
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.core.getCopyAssetsToFiles
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.core.getProjectFile
import com.velberia.shiyou.omnisdk.core.isShowedPrivacyAgreement
import com.velberia.shiyou.omnisdk.core.setCopyAssetsToFiles
import com.velberia.shiyou.omnisdk.core.setCpsOriginal
import com.velberia.shiyou.omnisdk.core.setHasOmniPrivacy
import com.velberia.shiyou.omnisdk.core.setOmniPrivacyContent
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.InternalDebugData
import com.velberia.shiyou.omnisdk.core.config.OmniSDKBuild
import com.velberia.shiyou.omnisdk.core.config.SDKConfigInfo
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.PrivacyModel
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import java.io.File

/**
 * Single shared instance, created through the holder object and exposed as instance.
 */
class InitManager private constructor() {

    companion object {
        private const val TAG = "InitManager# "
        val instance = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = InitManager()
    }

    lateinit var supportPlatform: SupportPlatform
        private set
    /**
     * True only for OMNI_CN and XG. It reads the lateinit field, so it can be used only after init
     * has assigned supportPlatform.
     */
    val isCn get() = (supportPlatform == SupportPlatform.OMNI_CN || supportPlatform == SupportPlatform.XG)

    suspend fun init(context: Context) {

        val currentVersion = AppUtils.getAppVersionName(context)
        val spVersion = SharePreferenceUtils.getCopyAssetsToFiles(context)

        // The stored value is the app version that last copied project_config.json. The asset is
        // copied again when nothing is stored or the stored string differs from the current
        // version name, so an app update replaces the local project file.
        if (spVersion.isEmpty() || spVersion != currentVersion) {
            // The version is stored before the copy runs. parse still copies again whenever the
            // project file is absent.
            SharePreferenceUtils.setCopyAssetsToFiles(context, currentVersion)
            LogUtils.i(TAG, "copyAssetsToFiles")
            copyAssetsToFiles(context)
        }

        // A null result comes from a missing or empty project file, and nothing below runs in that
        // case.
        val model = parse(context)

        LogUtils.i(TAG, "parse end")

        LogUtils.i(TAG, "init start")

        if (model == null) {
            LogUtils.i(TAG, "${SDK_NAME}SDK initialized failed.")
        } else {
            LogUtils.i(TAG, "init launch start")
            OmniSDKBuild.loadConfig(context, model)
            initPlugin(model.plugin)
            initChannel(model.channel)
            initConfigInfo(model.project, context)
            // valueOf throws IllegalArgumentException when the uppercased support value names no
            // constant. Nothing here catches it, so init exits with supportPlatform unset,
            // although plugins, channels and config are already loaded.
            supportPlatform = SupportPlatform.valueOf(model.support.toSafeUppercase())
            initPlatform(supportPlatform)
            LogUtils.i(TAG, "init launch end")
            LogUtils.i(TAG, "${SDK_NAME}SDK initialized successfully.")
        }

        LogUtils.i(TAG, "init end")
    }

    private fun initChannel(channel: List<ChannelEntity>) {
        ChannelManager.getInstance().load(channel)
    }

    private fun initPlugin(plugin: List<PluginEntity>) {
        PluginManager.getInstance().load(plugin)
    }

    /**
     * Serializes the project section back to JSON and reads it twice: once as a typed
     * SDKConfigInfo and once as a map. Any exception, including a null from either !!, is caught
     * and printed, and the remaining steps are skipped.
     */
    private suspend fun initConfigInfo(model: Any?, context: Context) {
        try {
            val jsonStr = model.toJson()

            val obj = jsonStr.fromJson<SDKConfigInfo>()!!
            val map = model.toMap()!!

            DEBUG_MODE = obj.debugMode.toBoolean()

            // The original channel is written only when nothing is stored yet. The channel read
            // from the package wins, with omniChannelName as the fallback, and later launches keep
            // the first value.
            val originSP = SharePreferenceUtils.getCpsOriginal(context)
            if (originSP.isEmpty()) {
                LogUtils.d(TAG, "write cps into sp.")
                val channelName = ChannelReaderUtil.getChannel(context) ?: obj.omniChannelName
                SharePreferenceUtils.setCpsOriginal(context, channelName)
            }

            //优先使用后台配置
            if (!ConfigManager.enableServerParameters(context)) {
                SDKInfo.loadConfig(obj, map, context)
            }

            LogUtils.d(TAG, "finish to load config.")

            val privacyApi = obj.omniPrivacyApi

            fetchPrivacy(context, privacyApi)

            DEBUG_MODE = fetchLocalDebugMode(context)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when non-empty privacy content was received. Every path records the
     * outcome in the hasOmniPrivacy preference, and an empty URL skips the request entirely.
     */
    private suspend fun fetchPrivacy(context: Context, privacyApi: String): Boolean {
        if (privacyApi.isEmpty()) {
            SharePreferenceUtils.setHasOmniPrivacy(context, false)
            LogUtils.i(TAG, "privacyApi is empty.")
            return false
        }

        val client = HttpClient().newBuilder().context(context).url(privacyApi).build()
        // Network and JSON errors are captured here rather than thrown. A failed response or any
        // error leaves privacy null.
        val result = runCatching {
            val service = client.buildRetrofit(client.buildClient(client.interceptors))
                .create(ApiService::class.java)
            // Query parameters are sent only when the client built from the URL has some.
            val response = if (client.params.isEmpty()) {
                service.get(client.url)
            } else {
                service.get(client.url, client.params)
            }
            if (client.isResponseSuccess(response)) {
                val jsonData = client.responseString(response)
                LogUtils.d(client.tag, "get-jsonData: $jsonData")
                jsonData?.fromJson<PrivacyModel>()
            } else {
                null
            }
        }
        result.exceptionOrNull()?.let {
            if (DEBUG_MODE) it.printStackTrace()
        }
        val privacy = result.getOrNull()

        // A null model, null privacyData and empty content all take this false path.
        if (privacy?.privacyData?.content.isNullOrEmpty()) {
            SharePreferenceUtils.setHasOmniPrivacy(context, false)
            LogUtils.i(TAG, "no privacy url.")
            return false
        }

        privacy?.privacyData?.apply {
            // Builds a heading from the title. An empty title adds nothing, and a title containing
            // a closing tag is treated as HTML and used as is. Otherwise, "Terms" becomes a
            // centered h1 wrapping "Terms", placed in front of the content.
            val prefix = if (title.isEmpty()) {
                ""
            } else if (title.contains("</")) {
                title
            } else {
                "<p><h1 style=\"text-align:center\">$title</h1></p>"
            }
            SharePreferenceUtils.setOmniPrivacyContent(context, prefix + content)
            SharePreferenceUtils.setHasOmniPrivacy(context, true)
            return true
        }
        SharePreferenceUtils.setHasOmniPrivacy(context, false)
        LogUtils.i(TAG, "no privacy url.")
        return false
    }

    /**
     * Only checks for a debug file once the privacy agreement has been shown. If OmniSdkDebug.json
     * exists in the app's external files directory, its debugMode decides the result. Otherwise,
     * or when reading the file throws, the value falls back to SDKInfo.isDebug().
     */
    private fun fetchLocalDebugMode(context: Context): Boolean {
        if (SharePreferenceUtils.isShowedPrivacyAgreement(context)) {
            try {
                val file = File(context.getExternalFilesDir(null), "OmniSdkDebug.json")
                LogUtils.d(TAG, "file-path: ${file.path}")
                if (file.exists()) {
                    // Logged at error level through android.util.Log directly, so it appears
                    // whatever DEBUG_MODE is.
                    Log.e("OmniSDK-Debug", "Open OmniSDK Debug Log.(注意发版请关闭日志开关!!!)")
                    val obj = file.fromJson(InternalDebugData::class.java)
                    return obj?.debugMode.toBoolean()
                }
            } catch (e: Exception) {
            }
        }
        return SDKInfo.isDebug()
    }

    /**
     * Appends a platform suffix to SDK_NAME and picks the URL set. OMNI_CN and XG use the XG URLs,
     * OMNI_EN and SG use the SG URLs, and any other constant changes nothing.
     */
    private fun initPlatform(type: SupportPlatform) {
        when (type) {
            SupportPlatform.OMNI_CN -> {
                SDK_NAME += "_CN"
                UrlManager.instance.initXGUrls()
            }
            SupportPlatform.OMNI_EN -> {
                SDK_NAME += "_EN"
                UrlManager.instance.initSGUrls()
            }
            SupportPlatform.SG -> {
                SDK_NAME += "_SG"
                UrlManager.instance.initSGUrls()
            }
            SupportPlatform.XG -> {
                SDK_NAME += "_XG"
                UrlManager.instance.initXGUrls()
            }
            else -> {
            }
        }
    }

    private fun copyAssetsToFiles(context: Context) {
        LogUtils.d(TAG, "loadFile start")
        // assets.open throws if the asset is missing, and init does not catch that.
        FileUtils.copyFile(context.assets.open("shiyou/project_config.json"), context.getProjectFile())
        LogUtils.d(TAG, "loadFile end")
    }

    /**
     * Returns null when the project file is still missing after a copy attempt. An empty file also
     * returns null, except that in debug mode it throws a SecurityException instead.
     */
    private fun parse(context: Context): ProjectModel? {
        LogUtils.d(TAG, "parse start")
        val projectFile = context.getProjectFile()
        if (!projectFile.exists()) {
            LogUtils.d(TAG, "projectFile no exists, copyAssetsToFiles")
            copyAssetsToFiles(context)
        }
        if (!projectFile.exists()) {
            return null
        }
        val parseString = FileUtils.readFile(projectFile)
        LogUtils.d(TAG, "parseString: \n $parseString")
        if (parseString.isEmpty()) {
            val msg = "${SDK_NAME}SDK initialized, Failed to parse [project_config.json], please check if the file format is correct."
            LogUtils.e(TAG, msg)
            if (DEBUG_MODE) {
                throw SecurityException("$TAG $msg")
            }
            return null
        }
        return parseString.fromJson<ProjectModel>()
    }

}
