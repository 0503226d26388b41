/*
 * Stand-in for androidx.webkit's WebViewCompat (the androidx.webkit library is not served by Maven
 * Central): the members the SDK's in-app browser calls, handed on to the platform WebView.
 */
package androidx.webkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewCompat {

    private WebViewCompat() {
    }

    /** The installed WebView provider's package, or null where the platform can't tell. */
    public static PackageInfo getCurrentWebViewPackage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WebView.getCurrentWebViewPackage() : null;
    }

    public static void startSafeBrowsing(Context context, ValueCallback<Boolean> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            WebView.startSafeBrowsing(context, callback);
        } else if (callback != null) {
            callback.onReceiveValue(false);
        }
    }
}
