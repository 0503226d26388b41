package com.velberia.shiyou.omnisdk.api

import android.content.Context
import androidx.work.Configuration
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.interfaces.IAction
import com.velberia.shiyou.omnisdk.project.interfaces.Project

/**
 * The SDK as the game's Java code calls it: every call goes to SdkProject.
 */
class OmniSDK private constructor(project: SdkProject) : Project by project, IAction by project {

    companion object {
        private val holder = OmniSDK(SdkProject.getInstance())

        @JvmStatic
        fun getInstance() = holder
    }

    /** For the app's Configuration.Provider: WorkManager starts on demand with the defaults. */
    fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** The CPS (promotion) channel the app was first started with. */
    fun getCpsName(context: Context): String = SharePreferenceUtils.getCpsOriginal(context)

    fun getChannelId(): String = SDKInfo.omniChannelId

    fun getChannelName(): String = SDKInfo.omniChannelName

    fun getSDKVersion(): String = AppUtils.getSDKVersion()
}
