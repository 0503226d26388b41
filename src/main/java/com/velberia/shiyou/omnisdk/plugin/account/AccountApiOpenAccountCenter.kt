/*
 * Opens the account center by binding OmniAccountMainActivity to the given activity, with 0 as its
 * second argument.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity

/**
 * 打开个人中心
 */
internal fun bindAccountCenter(activity: Activity) {
    OmniAccountMainActivity.bind(activity, 0)
}
