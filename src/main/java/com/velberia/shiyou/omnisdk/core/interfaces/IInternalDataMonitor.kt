/*
 * Hooks for the SDK's own init, account, real-name and pay steps, with no-op defaults so a data
 * plugin overrides only what it tracks. Failures pass two code and message pairs, the SDK's and
 * the channel's, in the same way as the bus failure posts.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.User

/** The SDK's own steps (init, account, pay), for data plugins. */
interface IInternalDataMonitor {

    fun onInitStart() {
    }

    fun onInitSuccess() {
    }

    fun onInitFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
    }

    fun onAccountLoginStart() {
    }

    fun onAccountLoginSuccess(user: User) {
    }

    fun onAccountLoginCancel() {
    }

    fun onAccountLoginFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
    }

    fun onAccountLogoutStart() {
    }

    fun onAccountLogoutSuccess() {
    }

    fun onAccountLogoutFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) {
    }

    fun onAccountRegisterStart() {
    }

    fun onAccountRegisterSuccess(accountId: String, type: String) {
    }

    fun onAccountRegisterFailed(result: Pair<Int, String>) {
    }

    fun onRealNameSuccess(accountId: String) {
    }

    fun onRealNameFailed(result: Pair<Int, String>) {
    }

    fun onPayStart(product: Product) {
    }

    fun onPayCreateOrderSuccess(product: Product, order: Order) {
    }

    fun onPaySuccess(product: Product, order: Order) {
    }

    fun onPayCancel(product: Product, order: Order) {
    }

    /**
     * Order is nullable here, unlike in the other pay hooks.
     */
    fun onPayFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>, product: Product, order: Order?) {
    }

    fun trackChannelCustomEvent(eventId: String, eventDesc: String, eventValue: Int, eventData: Map<String, Any?>) {
    }

    /**
     * trackChannelLoginEvent and trackChannelPayEvent are each overloaded: one form takes a
     * numeric id and a name, the other takes text fields describing the failure.
     */
    fun trackChannelLoginEvent(eventId: Int, eventName: String, eventProperties: Map<String, Any?>?) {
    }

    fun trackChannelPayEvent(eventId: Int, eventName: String, eventProperties: Map<String, Any?>?) {
    }

    fun trackChannelPayEvent(error: String, errorReason: String, errorDomain: String, eventProperties: Map<String, Any?>?) {
    }

    fun trackChannelLoginEvent(sdkLoginFailStep: String, apiCall: String, eventProperties: Map<String, Any?>?) {
    }
}
