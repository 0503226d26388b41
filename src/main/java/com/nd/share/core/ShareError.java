/*
 * Maps share error codes to user-facing messages. The codes are negative constants from -10000 to
 * -10014 that are returned through share callbacks. getErrorDesc turns one code into localized
 * text: RUtil looks up a string resource by name, and the text is read from the given Context.
 */
package com.nd.share.core;

import android.content.Context;

import com.lh.ui.utils.RUtil;

/**
 * Description :分享返回错误码
 */
public class ShareError {
    /**
     * 错误参数．
     */
    public static final int SHARE_ERROR_PARAMS = -10000;
/**
     * 未安装手机QQ
     */
    public static final int NOT_INSTALLED_QQ = -10002;
    /**
     * 未安装微信
     */
    public static final int NOT_INSTALLED_WX = -10003;
    /**
     * 分享平台不支持．
     */
    public static final int PLATFORM_NO_SUPPORT = -10001;
    /**
         * 未安装微博
         */
        public static final int NOT_INSTALLED_WEIBO = -10004;
	   /**
	    * Codes -10005 to -10014 cover platform failures and invalid share parameters. Keep new
	    * codes distinct, because getErrorDesc switches on their values.
	    */
	   public static final int QQ_SHARE_FAILED = -10005;//QQ分享失败
    	public static final int QQ_NO_SHARE_TEXT = -10006;//QQ只能分享图片和URL

    	public static final int WX_SHARE_FAILED = -10007;//微信分享失败

        public static final int SHARE_IMAGE_ERROR = -10008;
        public static final int SHARE_TEXT_ERROR = -10009;
        public static final int SHARE_TITLE_ERROR = -10010;
        public static final int SHARE_URL_ERROR = -10011;
        public static final int SHARE_URL_THUMB_WEIBO_ERROR = -10012;
        public static final int SHARE_URL_THUMB_QQ_ERROR = -10013;
        public static final int WEIBO_SHARE_FAILED = -10014; // 微博分享失败

    /**
     * 根据错误码，获取相对应的错误信息．
     *
     * @param errorCode
     * 错误码
     * @return String
     */
    public static String getErrorDesc(Context ctx, int errorCode) {
        // Holds the integer resource id that RUtil resolves from a resource name; ctx.getString
        // then reads the text for that id.
        int strId;
        switch (errorCode) {
            case SHARE_ERROR_PARAMS:
                strId = RUtil.getString(ctx, "nd_error_arg_incorrect");
                break;
            case PLATFORM_NO_SUPPORT:
                strId = RUtil.getString(ctx, "nd_error_platform_no_support");
                break;
            case NOT_INSTALLED_QQ:
                strId = RUtil.getString(ctx, "nd_error_not_installed_qq");
                 break;
            case NOT_INSTALLED_WX:
                strId = RUtil.getString(ctx, "nd_error_not_installed_wx");
                 break;
    	    case QQ_NO_SHARE_TEXT:
    	    	strId = RUtil.getString(ctx, "nd_share_error_qq_share_text");
    	    	break;
    	    case SHARE_URL_THUMB_QQ_ERROR:
    	    	strId = RUtil.getString(ctx, "nd_share_error_params_qzone_thumb");
    	    	break;
            case SHARE_URL_THUMB_WEIBO_ERROR:
                strId = RUtil.getString(ctx, "nd_share_error_params_weibo_thumb");
                break;
            case SHARE_URL_ERROR:
                strId = RUtil.getString(ctx, "nd_share_error_params_url");
                break;
            case SHARE_TITLE_ERROR:
                strId = RUtil.getString(ctx, "nd_share_error_params_title");
                break;
            case SHARE_TEXT_ERROR:
                strId = RUtil.getString(ctx, "nd_share_error_params_text");
                 break;
            case SHARE_IMAGE_ERROR:
                strId = RUtil.getString(ctx, "nd_share_error_params_image");
                 break;
            // The three platform failure codes share one generic message, the same one the default
            // branch uses.
            case WX_SHARE_FAILED:
            case QQ_SHARE_FAILED:
            case WEIBO_SHARE_FAILED:
                strId = RUtil.getString(ctx, "nd_share_error_failed");
                break;
            case NOT_INSTALLED_WEIBO:
                strId = RUtil.getString(ctx, "nd_error_not_installed_weibo");
                break;
            // Any code not listed, such as 0 or -10015, falls back to the generic failure text, so
            // strId is set on every path.
            default:
                strId = RUtil.getString(ctx, "nd_share_error_failed");
        }
        // ctx must be non-null, since both the name lookup and getString use it.
        return ctx.getString(strId);
    }
}
