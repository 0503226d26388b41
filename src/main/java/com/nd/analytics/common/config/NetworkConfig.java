package com.nd.analytics.common.config;

/*网络配置*/

public class NetworkConfig {

    //connectTimeout,8s
    public static int connectTimeout=8000;

    //readTimeout,8s
    public static int readTimeout=8000;
}
