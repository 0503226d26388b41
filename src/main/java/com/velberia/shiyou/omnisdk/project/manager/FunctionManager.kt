package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.basic.getDeviceId
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.project.utils.OAIdHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The SDK's own start-up tasks around the plugins and the channel.
 */
class FunctionManager private constructor() {

    companion object {
        private const val TAG = "FunctionManager# "
        private val holder = FunctionManager()

        fun getInstance() = holder
    }

    /** The server's data switches (name to on/off), once loaded. */
    @Volatile
    var dataSwitch: Map<String, Any?> = emptyMap()
        private set

    /** The device-id SDK's security library, where the app ships one. */
    fun loadLibrary(application: Application) {
        OAIdHelper.loadSecurityLibrary(application)
    }

    /** Nothing in this build must run before the plugins see the activity. */
    fun loadFirst(activity: Activity) {
    }

    fun sdkBaseInfo(activity: Activity) {
        LogUtils.i(TAG, "$SDK_NAME SDK $SDK_VERSION, app ${SDKInfo.omniAppId}, channel ${SDKInfo.omniChannelName}(${SDKInfo.omniChannelId})")
    }

    /** Makes and keeps the device id the requests carry, and asks the device-id SDK for the OAID. */
    fun fetchDeviceId(activity: Activity) {
        LogUtils.i(TAG, "device id ${SharePreferenceUtils.getDeviceId()}")
        OAIdHelper.fetchOAId(activity)
    }

    /** Once start-up is done, the data plugins report the app active. */
    fun startWorker(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            DataReportManager.ExternalMonitor.onDelayReportActive(activity)
        }
    }

    fun loadDataSwitch(activity: Activity) {
        MainScope().launch {
            SDKApiService.getDataSwitch<SGResult<Map<String, Any?>>>(mutableMapOf())?.takeIf { it.code == 0 }?.result?.let {
                dataSwitch = it
            }
        }
    }

    /** The data plugins of this build take no data config from the server. */
    fun setDataConfig(activity: Activity) {
    }

    /** On every resume, paid orders the game has not received are delivered again. */
    fun checkDelivered(activity: Activity) {
        OrderPayManager.getInstance().restoreNotify(activity)
    }
}
