/*
 * Lazily created singleton that parses a JSON config string into static fields and answers flags
 * from them: "1" in "orderV3", "v3" or "platformFetch" turns the matching flag on. Because the
 * fields are static, the instance and static getters read the same values, and each parseConfig
 * call overwrites them.
 */
package com.lh.ndlhapi.config;

import org.json.JSONObject;

public class SdkConfig {

    private static volatile SdkConfig sdkConfig;
    public static SdkConfig getInstance() {
        if (sdkConfig == null) {
            synchronized (SdkConfig.class){
                if (sdkConfig == null) {
                    sdkConfig = new SdkConfig();
                }
            }
        }
        return sdkConfig;
    }
    private static String orderV3="";
    private static String apiV3="";
    private static boolean platformFetch;
    private static String platformFetchUrl ="";
    public void parseConfig(String config){
        try {
            // Malformed JSON throws here and is ignored, leaving every field as it was.
            JSONObject configJson = new JSONObject(config);
            String platformFetch = configJson.optString("platformFetch");
            orderV3 = configJson.optString("orderV3","");
            apiV3 =  configJson.optString("v3","");
            // platformFetch is only ever set to true, so a later config without "1" leaves it on,
            // while missing orderV3 and v3 reset to "".
            if ("1".equals(platformFetch)){
                SdkConfig.platformFetch = true;
            }
            platformFetchUrl = configJson.optString("platformFetchUrl");
        }catch (Exception ignore){

        }
    }
    public static boolean isV3Api(){
        return "1".equals(apiV3);
    }
    public static boolean isOrderV3() {
        return "1".equals(orderV3);
    }
    public boolean shouldPlatformFetch() {
        return platformFetch;
    }

    public String getPlatformFetchUrl() {
        return platformFetchUrl;
    }
}
