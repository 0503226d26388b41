/*
 * Holds the configured share platforms; Gson leaves the list null when the share key is absent.
 */
package com.nd.share.core.mode;

import java.util.List;

/**
 * Description :分享平台配置（res/raw/share_platform_info.json）
 */
public class PlatformConfig {
    private List<ShareConfig> share;

    public List<ShareConfig> getShare() {
        return share;
    }
}
