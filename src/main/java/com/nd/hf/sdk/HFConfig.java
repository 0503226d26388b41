/*
 * Holds the SDK settings assembled through the nested Builder: a debug flag, an SDK version
 * string, pre-production and v2-request flags, an event callback and a list of module entries.
 * Builder methods write straight into one HFConfig instance and return the builder for chaining.
 * SdkCore.init validates the result with checkConfig and keeps it as the process-wide config that
 * EventDispatcher and the patch request flow read later.
 */
package com.nd.hf.sdk;

import android.text.TextUtils;

import com.nd.hf.sdk.callback.EventCallback;
import com.nd.hf.sdk.exception.ConfigNotSetException;

import java.util.ArrayList;
import java.util.List;

public class HFConfig {
    private boolean debug;
    private String sdkVersion;
    private boolean isPreProduct;//是否预生产环境
    private boolean isReqV2;//是否使用v2请求
    private EventCallback mEventCallback;
    private List<ModuleConfig> mModuleConfigs;

    /**
     * Throws ConfigNotSetException when sdkVersion is null or empty. SdkCore.init calls this
     * before storing the config, so a missing version stops initialisation.
     */
    public void checkConfig() {
        if (TextUtils.isEmpty(sdkVersion)) {
            throw new ConfigNotSetException("sdkVersion must be configured");
        }
    }

    public EventCallback getEventCallback() {
        return mEventCallback;
    }

    public List<ModuleConfig> getModuleConfigs() {
        return mModuleConfigs;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isPreProduct() {
        return isPreProduct;
    }

    public boolean isReqV2() {
        return isReqV2;
    }

    public static class Builder {

        private HFConfig config = new HFConfig();

        /**
         * The list is created on the first call, so getModuleConfigs returns null when no module
         * was added. Duplicate entries are kept, in the order they were added.
         */
        public Builder addModuleConfig(String patchName, String packageName, String version) {
            if (config.mModuleConfigs == null) {
                config.mModuleConfigs = new ArrayList<>();
            }
            ModuleConfig moduleConfig = new ModuleConfig(patchName, packageName, version);
            config.mModuleConfigs.add(moduleConfig);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so builder calls made after build
         * still change the returned config.
         */
        public HFConfig build() {
            return config;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder preProduct(boolean isPreProduct) {
            config.isPreProduct = isPreProduct;
            return this;
        }

        public Builder setEventCallback(EventCallback eventCallback) {
            config.mEventCallback = eventCallback;
            return this;
        }

        public Builder setReqV2(boolean reqV2) {
            config.isReqV2 = reqV2;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

    }

}
