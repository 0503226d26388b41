/*
 * Stand-in for androidx.webkit's WebViewFeature (the androidx.webkit library is not served by Maven
 * Central): the one feature the SDK's in-app browser asks about, answered from the platform level.
 */
package androidx.webkit;

import android.os.Build;

public class WebViewFeature {

    public static final String START_SAFE_BROWSING = "START_SAFE_BROWSING";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return START_SAFE_BROWSING.equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }
}
