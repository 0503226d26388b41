/*
 * Maps each share platform to a fixed integer code and back.
 */
package com.nd.share.core.entity;

/**
 * Description :分享平台，code 与分享统计的渠道一致
 */
public enum Share {
    WX_SESSION(0),
    WX_TIMELINE(1),
    QQ(2),
    QQ_ZONE(3),
    WEIBO(4);

    private final int code;

    Share(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return 对应 code 的平台，没有时为 null
     */
    public static Share getShare(int code) {
        // Linear search over the five values; an unknown code such as 9 yields null, so callers
        // must check the result.
        for (Share share : values()) {
            if (share.code == code) {
                return share;
            }
        }
        return null;
    }
}
