/*
 * A social share outcome type with no fields, so only its arrival carries meaning.
 */
package com.velberia.shiyou.omnisdk.api.v3.entity.results

class OmniSDKSocialShareResult
