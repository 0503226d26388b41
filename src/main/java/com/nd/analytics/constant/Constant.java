/*
 * Shared constants for the analytics SDK: manifest meta-data keys, device type labels, environment
 * codes, server base URLs, API version tags, SDK error type codes and the pieces of the payload
 * encryption key.
 */
package com.nd.analytics.constant;

public interface Constant {

    String LOG_TAG = "NdAnalytics";
    String SDK_VERSION = "2.3.1";

    //appid
    String META_DATA_APP_ID = "ND_ANALY_APPID";
    //appkey
    String META_DATA_APP_KEY = "ND_ANALY_APPKEY";
    //渠道
    String META_DATA_CHANNEL = "ND_ANALY_CHANNEL";
    //分发渠道
    String META_DATA_AD_CHANNEL = "ND_ANALY_AD_CHANNEL";
    //device types
    String DEVICE_TYPE_PHONE = "DEVICE_TYPE_PHONE";
    String DEVICE_TYPE_PAD = "DEVICE_TYPE_PAD";
    String DEVICE_TYPE_BOX = "DEVICE_TYPE_BOX";
    String DEVICE_TYPE_TV = "DEVICE_TYPE_TV";

    //envs
    int ENV_INLAND_PRODUCT = 0;
    int ENV_OVERSEAS_PRODUCT = 1;
    int ENV_SANDBOX = 2;

    //url
    String INLAND_PRODUCT_URL = "https://api-sta.example/";
    String OVERSEAS_PRODUCT_URL = "https://hwapi-sta.example/";
    String OVERSEAS_PRODUCT_ALI_YUN_URL = "https://hwapi-sta-aliyun.example/";
    String SANDBOX_URL = "https://api-mobile-sta.test-sdk.example/";
    String SANDBOX_ALI_YUN_URL = "https://dev-hwapi-sta-aliyun.example/";

    String idfa = "";

    String API_VERSION = "v4";//"v4" 上报数据压缩加密    "v3" 上报数据不压缩
    /**
     * BaseEvent.encryptPayload compares ConstantParam.api_version only against this value,
     * ignoring case; every other version string takes the gzip-then-encrypt path.
     */
    String API_VERSION_V3 = "v3";

    //sdk错误类型
    int ERROR_TYPE_CRASH = 1;
    int ERROR_TYPE_EXCEPTION = 2;
    int ERROR_TYPE_STUCK = 3;
    int ERROR_TYPE_ANR = 4;

    /**
     * BaseEvent.concatParts joins these elements in order, with no separator, to form the AES key
     * used in both encryption branches.
     */
    String[] A_E_S_PWD_ARRAY = new String[] { "P", "L", "A", "C", "E", "H", "O", "L", "D", "E", "R", "_", "K",
            "E", "Y", "_" }; //数据加密密钥
}
