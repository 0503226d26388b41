package com.velberia.shiyou.omnisdk.api.v3.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKGetPermissionOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOpenBrowserOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKQuitOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKRequestPermissionsOptions
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKOpenScoreListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKQuitListener
import com.velberia.shiyou.omnisdk.api.v3.listeners.OmniSDKRequestPermissionsListener

/**
 * Helper模块，主要是实现一些辅助功能的方法
 */
interface IHelper {

    /**
     * 是否是模拟器
     */
    fun checkEmulator(activity: Activity): Boolean

    /**
     * 获取权限授予状态
     */
    fun getPermissionGrantedStatus(activity: Activity, opts: OmniSDKGetPermissionOptions): Int

    /**
     * 申请权限
     */
    fun requestPermissions(activity: Activity, opts: OmniSDKRequestPermissionsOptions, listener: OmniSDKRequestPermissionsListener)

    /**
     * 打开浏览器页面
     */
    fun openBrowserActivity(activity: Activity, opts: OmniSDKOpenBrowserOptions)

    /**
     * 打开评分弹窗，结果通过 OmniSDKOpenScoreListener 回调
     */
    fun openScoreDialog(activity: Activity, listener: OmniSDKOpenScoreListener)

    /**
     * 打开账号中心
     */
    fun openAccountCenter(activity: Activity)

    /**
     * 打开应用的权限设置页
     */
    fun openAppPermissionSettings(activity: Activity)

    /**
     * quit
     */
    fun quit(activity: Activity, opts: OmniSDKQuitOptions, listener: OmniSDKQuitListener)

}
