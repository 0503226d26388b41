/*
 * Constants for share analytics: each event code pairs with the name of the same suffix, and
 * ShareEventType values pick which pair AnalyticsHelper sends.
 */
package com.nd.share.analy;

public interface Event {

    interface EventCode {
        public static final String EVENT_CODE_UNISDK_SHARE = "sdk_share";
        public static final String EVENT_CODE_UNISDK_SHARE_CANCEL = "sdk_share_cancel";
        public static final String EVENT_CODE_UNISDK_SHARE_SUCCESS = "sdk_share_success";

    }

    interface EventName {
        public static final String EVENT_NAME_UNISDK_SHARE = "分享";
        public static final String EVENT_NAME_UNISDK_SHARE_CANCEL = "分享取消";
        public static final String EVENT_NAME_UNISDK_SHARE_SUCCESS = "分享成功";

    }

    interface Category {
        public static final String SHARE = "分享";
    }

    /**
     * Used as switch case labels, so the three values must stay distinct compile-time constants.
     */
    interface ShareEventType {
        public static final int SHARE = 0;
        public static final int SHARE_SUCCESS = 1;
        public static final int SHARE_CANCEL = -1;
    }

}
