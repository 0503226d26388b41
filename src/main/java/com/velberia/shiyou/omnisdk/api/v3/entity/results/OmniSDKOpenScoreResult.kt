package com.velberia.shiyou.omnisdk.api.v3.entity.results

/**
 * 打开评分页面结果
 */
class OmniSDKOpenScoreResult
