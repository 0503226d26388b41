/*
 * Holds only a fixed plugin class name behind a private constructor, so the single instance from
 * getInstance is the only way to obtain one.
 */
package com.lh.ui.plugin;

public class ToutiaoHumePlugin extends BasePlugin {

    private static ToutiaoHumePlugin mInstance = null;
    private ToutiaoHumePlugin() {
        super();
    }

    public static ToutiaoHumePlugin getInstance() {
        synchronized (ToutiaoHumePlugin.class) {
            if (mInstance == null) {
                mInstance = new ToutiaoHumePlugin();
            }
            return mInstance;
        }
    }

    @Override
    public String getPluginClassName() {
        return "com.nd.lh.hume.SdkManager";
    }
}
