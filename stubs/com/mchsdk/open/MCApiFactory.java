// Stand-in for the channel SDK com.mchsdk.open, which no registry serves: no floating window is shown.
package com.mchsdk.open;

import android.app.Activity;

public class MCApiFactory {
    private static final MCApiFactory API = new MCApiFactory();

    public static MCApiFactory getMCApi() {
        return API;
    }

    public void stopFloating(Activity activity) {
    }
}
