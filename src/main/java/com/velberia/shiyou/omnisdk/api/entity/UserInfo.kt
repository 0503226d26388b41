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
    /** 1 while the account waits for its deletion, 0 otherwise. */
    var state: Int = 0,
) {
    /** The account plugin's name for the SDK user id. */
    val authUserId: String get() = cpUid
}
