/*
 * An Android screen that hosts one navigation host and chooses which navigation graph to load from
 * an "action" string extra. The companion functions build the launching intent with that action
 * and one integer extra. onCreate sets night mode from the SDK's dark-UI flag, inflates the layout
 * and then dispatches on the action. For login, bind and switch, the integer is handed to the
 * graph as a start argument. An unknown action, or any exception during dispatch, finishes the
 * activity. Activity results are passed on to the hosted fragments, and the back key is swallowed.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.velberia.shiyou.omnisdk.basic.RIdUtils
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getSafeIntExtra
import com.velberia.shiyou.omnisdk.basic.getSafeStringExtra
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.view.BaseActivity
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.plugin.account.gameUIDark

/*
    账号中心，包括登录，绑定，切换，删除账号，用户中心，欢迎页
 */
class OmniAccountMainActivity : BaseActivity() {

    companion object {
        /*
            登录
         */
        fun login(context: Context, type: Int) {
            // The type is stored under "loginType", which doLogin reads back with a default of 0.
            // bind and switch follow the same pattern with "bindType" and "switchType".
            if (DEBUG_MODE) Log.d("OmniSDK=> OmniAccountMainActivity", "Start Login Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "login")
            intent.putExtra("loginType", type)
            context.startSafeActivity(intent)
        }

        /*
            绑定
         */
        fun bind(context: Context, type: Int) {
            if (DEBUG_MODE) Log.d("OmniSDK=> OmniAccountMainActivity", "Start Bind Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "bind")
            intent.putExtra("bindType", type)
            context.startSafeActivity(intent)
        }

        /*
            切换
         */
        fun switch(context: Context, type: Int) {
            if (DEBUG_MODE) Log.d("OmniSDK=> OmniAccountMainActivity", "Start Switch Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "switch")
            intent.putExtra("switchType", type)
            context.startSafeActivity(intent)
        }

        /*
            欢迎页
         */
        fun welcome(context: Context, from: Int) {
            if (DEBUG_MODE) Log.d("OmniSDK=> OmniAccountMainActivity", "Start welcome Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "welcome")
            intent.putExtra("welcomeFrom", from)
            context.startSafeActivity(intent)
        }
    }

    private val TAG = "OmniAccountMainActivity"

    /**
     * Both lateinit fields are assigned by init() before dispatch, and onActivityResult also
     * relies on them.
     */
    private lateinit var navHostFragment: NavHostFragment

    private lateinit var navController: NavController

    /**
     * Stays null when the extra is missing, so executeAction falls through to finish().
     */
    private var action: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // setDefaultNightMode is a process-wide AppCompat setting, so it affects other AppCompat
        // activities too. It is set before super.onCreate so that this activity is created in the
        // chosen mode.
        AppCompatDelegate.setDefaultNightMode(
            if (SDKInfo.gameUIDark) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO,
        )
        super.onCreate(savedInstanceState)
        // init runs outside the try block. A missing layout or host fragment therefore throws out
        // of onCreate instead of quietly finishing.
        init()
        try {
            //先读取action
            action = intent.getSafeStringExtra("action")
            //然后根据类型判断进入哪个navigation
            executeAction()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            finish()
        }
    }

    private fun init() {
        setContentView(getLayoutId("omni_account_main_activity", baseContext))
        val fragment =
            supportFragmentManager.findFragmentById(getId("omni_account_nav_host_fragment", baseContext))
        // This cast throws if the id finds no fragment or finds one that is not a NavHostFragment.
        navHostFragment = fragment as NavHostFragment
        navController = navHostFragment.navController
    }

    /*
        对应的action指向对应的nav_graph
     */
    private fun executeAction() {
        // No companion function in this class sets delete_account, cancel_delete_account or
        // user_center. Callers must put those strings in the intent themselves.
        when (action) {
            "login" -> doLogin()
            "bind" -> doBind()
            "delete_account" -> doDeleteAccount()
            "cancel_delete_account" -> doCancelDeleteAccount()
            "user_center" -> doUserCenter()
            "switch" -> doSwitch()
            "welcome" -> doWelcome()
            else -> finish()
        }
    }

    private fun doLogin() {
        val loginNavId = RIdUtils.getNavigationId(baseContext, "omni_login_nav_graph");
        val args = Bundle()
        // For example, login(context, 2) gives the graph's start destination loginType=2. An
        // intent without the extra gives 0.
        args.putInt("loginType", intent.getSafeIntExtra("loginType", 0))
        navController.setGraph(loginNavId, args)
    }

    private fun doBind() {
        val bindId = RIdUtils.getNavigationId(baseContext, "omni_bind_nav_graph");
        val args = Bundle()
        args.putInt("bindType", intent.getSafeIntExtra("bindType", 0))
        navController.setGraph(bindId, args)
    }

    private fun doSwitch() {
        val switchId = RIdUtils.getNavigationId(baseContext, "omni_switch_nav_graph");
        val args = Bundle()
        args.putInt("switchType", intent.getSafeIntExtra("switchType", 0))
        navController.setGraph(switchId, args)
    }

    private fun doDeleteAccount() {
        val deleteId = RIdUtils.getNavigationId(baseContext, "omni_delete_account_nav_graph");
        // The delete, restore, user-center and welcome graphs are all started without arguments.
        navController.setGraph(deleteId, null)
    }

    private fun doCancelDeleteAccount() {
        val cancelDeleteId = RIdUtils.getNavigationId(baseContext, "omni_restore_account_nav_graph");
        navController.setGraph(cancelDeleteId, null)
    }

    private fun doUserCenter() {
        val userCenterId =
            RIdUtils.getNavigationId(baseContext, "omni_account_center_nav_graph");
        navController.setGraph(userCenterId, null)
    }

    private fun doWelcome() {
        val welcomeId =
            RIdUtils.getNavigationId(baseContext, "omni_welcome_nav_graph");
        navController.setGraph(welcomeId, null)
    }

    /**
     * Every fragment in the nav host's child manager receives each result, not only the one that
     * made the request. Each fragment must therefore check requestCode itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (DEBUG_MODE) Log.i("OmniSDK=> $TAG", "onActivityResult(...) called")
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in navHostFragment.childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returning true consumes the back press, so the back key cannot close this activity. Leaving
     * has to be triggered from the hosted screens.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The release is consumed as well, because the default back handling in Activity runs on
     * key-up.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyUp(keyCode, event)
        }
    }
}
