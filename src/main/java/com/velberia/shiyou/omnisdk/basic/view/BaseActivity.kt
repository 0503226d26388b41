package com.velberia.shiyou.omnisdk.basic.view

import androidx.fragment.app.FragmentActivity

/** Base of the SDK's own screens (browser, account pages): an activity that hosts fragments. */
open class BaseActivity : FragmentActivity()
