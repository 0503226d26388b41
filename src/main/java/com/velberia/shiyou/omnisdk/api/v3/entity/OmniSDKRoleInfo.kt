/*
 * Holds a game role's user, role, level, VIP and server details as mutable strings, set through
 * the constructor or through the nested builder reached by builder() and finished by build().
 */
package com.velberia.shiyou.omnisdk.api.v3.entity

/**
 * @param userId 渠道方用户id
 * @param roleId 角色id
 * @param roleLevel 角色等级
 * @param roleName 角色名
 * @param roleVipLevel VIP等级
 * @param serverId 服务器id
 * @param serverName 服务器名
 */
class OmniSDKRoleInfo(
    var userId: String,
    var roleId: String,
    var roleLevel: String,
    var roleName: String,
    var roleVipLevel: String,
    var serverId: String,
    var serverName: String
) {

    companion object {
        /**
         * JvmStatic lets Java call OmniSDKRoleInfo.builder() directly instead of through
         * Companion.
         */
        @JvmStatic
        fun builder() = OmniSDKRoleInfoBuilder()
    }

    class OmniSDKRoleInfoBuilder {

        /**
         * Every field starts empty, so build() needs no setter to run first.
         */
        private var userId: String = ""

        private var roleId: String = ""

        private var roleLevel: String = ""

        private var roleName: String = ""

        private var roleVipLevel: String = ""

        private var serverId: String = ""

        private var serverName: String = ""

        /**
         * Each setter returns this builder via apply so calls chain; a repeated call keeps the
         * last value.
         */
        fun userId(userId: String) = apply {
            this.userId = userId
        }

        fun roleId(roleId: String) = apply {
            this.roleId = roleId
        }

        fun roleLevel(roleLevel: String) = apply {
            this.roleLevel = roleLevel
        }

        fun roleName(roleName: String) = apply {
            this.roleName = roleName
        }

        fun roleVipLevel(roleVipLevel: String) = apply {
            this.roleVipLevel = roleVipLevel
        }

        fun serverId(serverId: String) = apply {
            this.serverId = serverId
        }

        fun serverName(serverName: String) = apply {
            this.serverName = serverName
        }

        /**
         * For example builder().roleId("r1").build() yields roleId r1 and empty strings for the
         * other six fields.
         */
        fun build() = OmniSDKRoleInfo(
            userId = userId,
            roleId = roleId,
            roleLevel = roleLevel,
            roleName = roleName,
            roleVipLevel = roleVipLevel,
            serverId = serverId,
            serverName = serverName,
        )
    }
}
