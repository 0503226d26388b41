package com.velberia.shiyou.omnisdk.api.entity

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object OmniConstant {

    /** Result codes the game compares with the first value of a result pair. */
    object ResultCode {
        const val accountCancelled = OmniResponseCode.ACCOUNT_CANCELLED
    }
}
