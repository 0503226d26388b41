/*
 * Pairs a resolved Share platform with the implementation class name configured for it; both stay
 * null until set.
 */
package com.nd.share.core.entity;

/**
 * Description :已配置的分享平台及其实现类名
 */
public class ShareInfo {
    private Share share;
    private String shareClassName;

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getShareClassName() {
        return shareClassName;
    }

    public void setShareClassName(String shareClassName) {
        this.shareClassName = shareClassName;
    }
}
