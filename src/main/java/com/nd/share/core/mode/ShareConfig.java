package com.nd.share.core.mode;

/**
 * Description :配置文件中的一个分享平台：平台 code 及 IShare 实现类名
 */
public class ShareConfig {
    private int share;
    private String shareClassName;

    public int getShare() {
        return share;
    }

    public String getShareClassName() {
        return shareClassName;
    }
}
