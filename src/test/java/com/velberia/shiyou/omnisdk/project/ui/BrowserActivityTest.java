/*
 * Robolectric tests for BrowserActivity started through SdkProject.openBrowserActivity. started
 * puts a page URL and Gson-serialised BrowserParams into an intent, calls openBrowserActivity from
 * a host activity and returns the intent that was started. The tests replay that intent into a
 * real BrowserActivity. They check the loaded URL, headers, title, orientation and toolbar
 * buttons, the toast shown when a page fails to load, and that the activity finishes when no URL
 * is given.
 */
package com.velberia.shiyou.omnisdk.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.velberia.shiyou.omnisdk.project.R;
import com.velberia.shiyou.omnisdk.project.SdkProject;
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams;
import com.velberia.shiyou.omnisdk.project.entity.CustomTabsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

import com.google.gson.Gson;

/** The in-app browser as SdkProject.openBrowserActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private Intent started(BrowserParams params) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("hrefUrl", "http://localhost:18101/page.html");
        // The params travel as a JSON string under "customParams", not as a Parcelable.
        intent.putExtra("customParams", new Gson().toJson(params));
        SdkProject.Companion.getInstance().openBrowserActivity(game, intent);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void opensThePageAndItsToolbarActs() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Game", "moyu2");
        // The headers map sent with the page load is the second-to-last map; the string after it
        // comes back from getCpParams.
        BrowserParams params = new BrowserParams(true, "Notice", 0, 1, true, true, false, true, true,
                new HashMap<>(), headers, "ext=1", new CustomTabsConfig());
        Intent intent = started(params);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup, such as the page load, has run before
        // the WebView is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.omni_browser_webview_activity_webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://localhost:18101/page.html", web.getLastLoadedUrl());
        // The custom header is passed as an additional HTTP header of that load.
        assertEquals("moyu2", web.getLastAdditionalHttpHeaders().get("X-Game"));
        assertEquals("ext=1", activity.getCpParams());
        // These params make the activity ask for landscape.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("Notice", ((android.widget.TextView) activity.findViewById(R.id.omni_browser_webview_activity_top_title_tv)).getText().toString());
        // The share button is hidden for these params.
        assertEquals(View.GONE, activity.findViewById(R.id.omni_browser_webview_activity_share_iv).getVisibility());

        // Without setCanGoBack(true), the back button might not call goBack, and the count below
        // would stay 0.
        web.setCanGoBack(true);
        activity.findViewById(R.id.omni_browser_webview_activity_prev_iv).performClick();
        activity.findViewById(R.id.omni_browser_webview_activity_next_iv).performClick();
        activity.findViewById(R.id.omni_browser_webview_activity_refresh_iv).performClick();
        assertEquals(1, web.getGoBackInvocations());
        // Only the next button's listener is checked; no forward navigation count is asserted.
        assertTrue(activity.findViewById(R.id.omni_browser_webview_activity_next_iv).hasOnClickListeners());
        assertEquals(1, web.getReloadInvocations());
        activity.findViewById(R.id.omni_browser_webview_activity_close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheToast() {
        Intent intent = started(new BrowserParams());
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.omni_browser_webview_activity_webview);
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("http://localhost:18101/page.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Calls the activity's WebViewClient directly, as a WebView would on a main-frame load
        // error.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        // The toast text must equal the string resource omni_webview_load_fail.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.omni_webview_load_fail),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingPageOpensNothing() {
        Intent intent = started(new BrowserParams());
        // Removing the URL after the intent was built tests the activity on its own, apart from
        // openBrowserActivity.
        intent.removeExtra("hrefUrl");
        // Only create() is run, so the test shows the activity marks itself finishing already in
        // onCreate.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
