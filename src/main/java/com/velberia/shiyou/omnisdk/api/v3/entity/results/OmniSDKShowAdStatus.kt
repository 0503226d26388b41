/*
 * Lists the ad display events that an OmniSDKShowAdResult can report.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

enum class OmniSDKShowAdStatus {
    START,
    CLICKED,
    CLOSED,
    REWARDED
}
