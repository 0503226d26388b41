package com.velberia.shiyou.omnisdk.api.v3.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKLoginInfo
import com.velberia.shiyou.omnisdk.api.v3.entity.events.OmniSDKEvent
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKDeleteAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKLinkAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKLoginOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKPurchaseOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKRestoreAccountOptions
import com.velberia.shiyou.omnisdk.api.v3.entity.options.OmniSDKSwitchAccountOptions

/**
 * Omni模块，其中部分是必须实现，部分是可选实现
 */
interface IOmni {

    /**
     * 初始化
     */
    fun start(opts: OmniSDKOptions)

    /**
     * 登录
     */
    fun login(activity: Activity, opts: OmniSDKLoginOptions? = null)

    /**
     * 购买
     */
    fun purchase(activity: Activity, opts: OmniSDKPurchaseOptions)

    /**
     * 退出
     */
    fun logout(activity: Activity)

    /**
     * 获取当前登录的账户信息
     */
    fun getLoginInfo(): OmniSDKLoginInfo?

    ////////////////////////////////// 可选接口 ///////////////////////////////////

    /**
     * 关联账号
     */
    fun linkAccount(activity: Activity, opts: OmniSDKLinkAccountOptions? = null)

    /**
     * 恢复账号
     */
    fun restoreAccount(activity: Activity, opts: OmniSDKRestoreAccountOptions? = null)

    /**
     * 切换账号
     */
    fun switchAccount(activity: Activity, opts: OmniSDKSwitchAccountOptions? = null)

    /**
     * 删除账号
     */
    fun deleteAccount(activity: Activity, opts: OmniSDKDeleteAccountOptions? = null)

    /**
     * 事件上报
     */
    fun track(event: OmniSDKEvent)

}
