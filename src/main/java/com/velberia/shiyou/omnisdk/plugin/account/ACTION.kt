/*
 * Defines the string keys for account actions such as login, switching users, deleting an account
 * and binding; each is a const, so its value is inlined wherever it is used.
 */
package com.velberia.shiyou.omnisdk.plugin.account

object ACTION {

    /**
     * 登录相关的Action
     */
    const val LOGIN = "login"

    /**
     * 切换用户相关的Action
     */
    const val SWITCH = "switch"

    /**
     * 删除账号相关的页面
     */
    const val DELETE_ACCOUNT = "delete_account"

    /**
     * 欢迎页
     */
    const val WELCOME = "welcome"

    /**
     * 绑定第三方页面
     */
    const val BIND = "bind"

    /**
     * Action key for the user center.
     */
    const val USER_CENTER = "user_center"

    /**
     * Action key for cancelling account deletion, the counterpart of DELETE_ACCOUNT.
     */
    const val CANCEL_DELETE_ACCOUNT = "cancel_delete_account"
}
