package com.velberia.shiyou.omnisdk.api.entity

/**
 * The logged-in account as the SDK server verified it; getUserInfo() hands it to the game as JSON.
 */
data class UserInfo(
    val cpUid: String = "",
    val showName: String = "",
    val type: Int = 0,
    val tokenId: String = "",
    val verifyTimestamp: String = "",
    val verifySign: String = "",
    val certification: String = "",
)
