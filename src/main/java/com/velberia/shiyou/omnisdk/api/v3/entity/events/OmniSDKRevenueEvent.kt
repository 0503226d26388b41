/*
 * Records in-game revenue as an event that pairs role information with a consumed amount, built
 * either directly or through a builder with defaults.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.events

import com.velberia.shiyou.omnisdk.api.v3.entity.OmniSDKRoleInfo

/**
 * revenue - 游戏内收入
 */
class OmniSDKRevenueEvent(
    val roleInfo: OmniSDKRoleInfo,
    val consumeNum: Int,
) : OmniSDKEvent() {

    class OmniSDKRevenueEventBuilder {
        private var consumeNum: Int = 0
        /**
         * The default role info is created once per builder, so build() without roleInfo(...)
         * still yields a non-null value. Events built before roleInfo(...) is called all refer to
         * that one object.
         */
        private var roleInfo: OmniSDKRoleInfo = OmniSDKRoleInfo.builder().build()

        fun roleInfo(roleInfo: OmniSDKRoleInfo): OmniSDKRevenueEventBuilder {
            this.roleInfo = roleInfo
            return this
        }

        fun consumeNum(consumeNum: Int): OmniSDKRevenueEventBuilder {
            this.consumeNum = consumeNum
            return this
        }

        fun build(): OmniSDKRevenueEvent {
            return OmniSDKRevenueEvent(
                roleInfo = roleInfo,
                consumeNum = consumeNum,
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder(): OmniSDKRevenueEventBuilder {
            return OmniSDKRevenueEventBuilder()
        }
    }
}
