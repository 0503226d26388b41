/*
 * Declares what the game calls into the SDK: role lifecycle, mission, virtual-currency and custom
 * events, payment completion, loading and announcement milestones, function-code use, common
 * attributes and calls to functions by name. Most events carry the RoleInfo of the role they
 * concern.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo

/**
 * The game's data events and the functions it calls by name.
 */
interface IAction {

    fun onCreateRole(roleInfo: RoleInfo)

    fun onEnterGame(roleInfo: RoleInfo)

    fun onRoleLevelUp(roleInfo: RoleInfo)

    fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String)

    fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String)

    fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String)

    /**
     * Purchase, reward and consume share the amount, the currency type and its running total;
     * reward adds where the currency came from, and consume adds the item it was spent on.
     */
    fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gameTradeNo: String)

    fun onVirtualCurrencyReward(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String)

    fun onVirtualCurrencyConsume(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, itemName: String, itemNum: Int, itemType: String)

    fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String)

    fun onPayFinish(payInfo: PayInfo)

    fun onGameLoadResource()

    fun onGameLoadConfig()

    fun onOpenAnnouncement()

    fun onCloseAnnouncement()

    fun onNewUserMission(roleInfo: RoleInfo)

    fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String)

    fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String)

    fun addCommonAttribute(key: String, value: String)

    /**
     * Pairs with invokeMethod: the name chooses the function, and invokeMethod's vararg objects
     * carry its arguments untyped, so their order and types depend on that name.
     */
    fun isMethodSupported(methodName: String): Boolean

    fun invokeMethod(methodName: String, vararg objects: Any)

    fun dataConsumeEvent(roleInfo: RoleInfo, consumeNum: Int)
}
