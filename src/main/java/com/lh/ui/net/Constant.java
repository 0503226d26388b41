/*
 * Collects the server addresses, endpoint paths, request and response codes and timeouts used by
 * the networking layer. Several host fields are plain mutable statics that start at production
 * values and can be reassigned at runtime to change the environment. getV3DynamicUrl reads
 * HOST_FROM_CHANNEL_CONFIG each time it is called, so a host assigned beforehand is used by every
 * URL built afterwards.
 */
package com.lh.ui.net;

import android.content.Context;

import com.lh.ui.net.util.NdlhAPIHttpUtil;
import com.lh.ui.utils.ConfigUtils;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

public class Constant {
	public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * 测试预发布域名
     */
    public static final String SANBOX_URL = "https://testreg.vendor.example/simple/interface/packet/default.ashx";

    /**
     * 生产环境域名
     */
    public static final String PRODUCT_URL = "https://regapi.vendor.example/Packet/Default.ashx";

    /**
     * Not final: starts as PRODUCT_URL and can be reassigned, for example to SANBOX_URL, by code
     * that selects the environment.
     */
    public static String API_URL = PRODUCT_URL;
    
	public static String HOST_FROM_CHANNEL_CONFIG = "";

    /**
     * Relative paths with no host and no leading slash; the spelling "detial" is part of the path
     * string and must stay as it is.
     */
    public static final String ACTIVITY_GET_DETAIL = "act/detial";
    public static final String ACTIVITY_CREATE_ORDER = "act/createOrder";
    /**
     * 绑定手机接口
     */
    public static final String BIND_MOBILE_SEND_SMS_URL = "thirduserbind/sendMessage";
    public static final String BIND_MOBILE_VEFIFY_SMS_URL = "thirduserbind/sendMessageVerify";
    /**
     * 脱敏处理接口
     */
    public static final String VERIFY_MOBILE_SEND_SMS_URL = "thirduserbind/sendDesensitization";
    public static final String VERIFY_MOBILE_VEFIFY_SMS_URL = "thirduserbind/sendDesensitizationVerify";

    public static final String UN_BIND_MOBILE_SEND_SMS_URL = "thirduserbind/sendMessageUnbind";
    public static final String UN_BIND_MOBILE_VEFIFY_SMS_URL = "thirduserbind/sendMessageUnbindVerify";

    public static final String BIND_MOBILE_CHECK_USER_BIND_URL = "thirduserbind/checkUserBind";

    public static final String PROTOCOL_DATA_URL = "clientprotocol/protocolData";


    /**
     * 本地环境
     */
    public static String BASE_EXTENSION_API_URL_TEST = "http://192.168.182.146:8095";

    /**
     * 外网环境
     */
    public static String BASE_EXTENSION_API_URL_OUT = "http://promoter.sdk.vendor.example";


    /**
     * 正式环境
     */
    public static String BASE_EXTENSION_API_URL = "http://promoter.sdk.vendor.example";

	public static String API_HOST = "";

    /*unisdk v3 接口地址*/
    public static final String AUTHOR_API_URL_PRE_PRODUCT= "https://beta-uni-sdk.vendor.example";
    /**
     * Derived at class load, e.g. the pre-production base plus "/jsdk/" gives that base followed
     * by "/jsdk/", ending in a slash.
     */
    public static final String UNISDK_JSDK_PRE_PRODUCT = AUTHOR_API_URL_PRE_PRODUCT+"/jsdk/";

    /*产品正式服务器*/
    public static final String AUTHOR_API_URL_PRODUCT= "https://unisdk.vendor.example";
    public static final String UNISDK_JSDK_PRODUCT = AUTHOR_API_URL_PRODUCT+"/jsdk/";
    //测试服务器
    public static final String AUTHOR_API_URL_SANBOX= "https://test-unisdk.vendor.example";
    public static final String UNISDK_JSDK_SANBOX = AUTHOR_API_URL_SANBOX+"/jsdk/";
    //定义一个域名存储变量
    public static String UNISDK_API_HOST = "";
    /**
     * Both default to production and are set only once, during static initialisation, so assigning
     * UNISDK_AUTHOR_API_HOST later does not update UNISDK_JSDK_HOST; each must be set on its own.
     */
    public static String UNISDK_AUTHOR_API_HOST = AUTHOR_API_URL_PRODUCT;
    public static String UNISDK_JSDK_HOST = UNISDK_JSDK_PRODUCT;

    @Deprecated
    public static final String UNISDK_API_PRODUCT = UNISDK_JSDK_PRODUCT;
    @Deprecated
    public static final String UNISDK_API_SANBOX = "http://test-unisdk.vendor.example/jsdk/";

	/**
	 * Builds a v3 URL from the channel-configured host, the channel SDK name and the app id read
	 * through ConfigUtils, followed by shortUrl.
	 */
	public static String getV3DynamicUrl(Context ctx,final String shortUrl) {
		// If the patch proxy reports the call as supported, its result is returned and the local
		// body is skipped; the numeric id is passed through unchanged.
		PatchProxyResult localPatchProxyResult = PatchProxy
				.proxy(new Object[] {ctx,shortUrl }, null, changeQuickRedirect, true, 1050, new Class[] {Context.class, String.class}, String.class);
		if (localPatchProxyResult.isSupported)
			return (String) localPatchProxyResult.result;
		return NdlhAPIHttpUtil.formatDomainHttps(HOST_FROM_CHANNEL_CONFIG)+"/v3/"+ ConfigUtils.getChannelSdkName(ctx)+"/app/"+ ConfigUtils.getUniAppId(ctx)+"/"+shortUrl;
	}


	public static final String BIND_XG_ACCOUNT_URL =  "https://www.partner.example/account/mysy/bind-passport/index.html";


	/**
	 * 接口请求类型
	 */
	public static final int REQUEST_INIT = 15001;
	public static final int REQUEST_REGISTER = 15002;
	public static final int REQUEST_GET_CODE = 15003;

	public static final int RESPONSE_INT = 16001;
	public static final int RESPONSE_REGISTER = 16002;
	public static final int RESPONSE_GET_CODE = 16003;

	public static final int REG_PLAT = 176;

	/**
	 * 接口连接超时时长
	 */
	public static final int connectTimeout=8000;
	public static final int readTimeout=8000;


	/**
	 * 账号密码加密key
	 */
	public static final String DESKEY = "DES_KEY_PLACEHOLDER";
	public static final char[] des_key = new char[] { '0', '0', '0', '0', '0',
			'0', '0', '0' };


}
