/*
 * Defines callbacks for the outcomes of start, login, purchase and the account operations, each
 * receiving an OmniSDKResult typed by a result class of its own. None has a default body, so an
 * implementer must supply all nine.
 */
package com.velberia.shiyou.omnisdk.api.v3.listeners

import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKDeleteAccountResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKKickedOutResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKLinkAccountResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKLoginResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKLogoutResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKPurchaseResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKRestoreAccountResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKStartResult
import com.velberia.shiyou.omnisdk.api.v3.entity.results.OmniSDKSwitchAccountResult

interface OmniSDKListener {

    /**
     * Receives the start outcome; its typed payload is OmniSDKStartResult, whose fields include
     * app and channel identifiers.
     */
    fun onStart(result: OmniSDKResult<OmniSDKStartResult>)

    fun onLogin(result: OmniSDKResult<OmniSDKLoginResult>)

    /**
     * The purchase outcome arrives here wrapped in the same generic result type as the other
     * callbacks.
     */
    fun onPurchase(result: OmniSDKResult<OmniSDKPurchaseResult>)

    //注销账号
    fun onLogout(result: OmniSDKResult<OmniSDKLogoutResult>)

    //踢下线
    fun onKickedOut(result: OmniSDKResult<OmniSDKKickedOutResult>)

    //关联账户
    fun onLinkAccount(result: OmniSDKResult<OmniSDKLinkAccountResult>)

    //恢复账户
    fun onRestoreAccount(result: OmniSDKResult<OmniSDKRestoreAccountResult>)

    //切换账户
    fun onSwitchAccount(result: OmniSDKResult<OmniSDKSwitchAccountResult>)

    //删除账户
    fun onDeleteAccount(result: OmniSDKResult<OmniSDKDeleteAccountResult>)

}
