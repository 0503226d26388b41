/*
 * Robolectric tests for ShareSdk's static share calls and for ShareError's descriptions. Results
 * implements ShareCallback and turns every callback into a string in a list, so a test compares
 * the whole sequence of outcomes with one assertEquals. It is public and static because
 * ShareDialogTest reuses it. The tests cover the configured platform list, success on each share
 * kind, and the platform-not-supported error for an unknown id and for a platform whose module is
 * absent.
 */
package com.nd.share.core.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lh.ui.NdlhUi;
import com.nd.share.core.ShareCallback;
import com.nd.share.core.ShareError;
import com.nd.share.core.entity.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSdkTest {
    /** Records each callback as the game's script would see it. */
    public static class Results implements ShareCallback {
        public final List<String> calls = new ArrayList<>();

        public void onTerminate() { calls.add("terminate"); }
        public void onSuccess() { calls.add("success"); }
        /**
         * String concatenation writes a null errorInfo as "null", which the unsupported-platform
         * test relies on.
         */
        public void onError(int type, String errorInfo) { calls.add("error " + type + " " + errorInfo); }
        public void onCancel() { calls.add("cancel"); }
    }

    private Application app;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        // Initialised with the application before any share call in the test.
        NdlhUi.init(app);
    }

    @Test
    public void configuredPlatformsShareAndReportSuccess() {
        // Weibo's module is named in the config but not on the class path, so it is left out.
        assertEquals(Arrays.asList(Share.WX_SESSION, Share.WX_TIMELINE, Share.QQ, Share.QQ_ZONE), ShareSdk.getShareList());
        Results results = new Results();
        ShareSdk.shareText(app, Share.WX_SESSION, "hello", results);
        // A 4x4 ARGB_8888 bitmap is enough as the link's thumbnail.
        ShareSdk.shareURL(app, Share.QQ, "title", "summary", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "https://example.org/a", results);
        ShareSdk.shareImage(app, Share.QQ_ZONE, Uri.parse("file:///sdcard/a.png"), results);
        // Three calls, one per share kind and each to a different platform, give three successes
        // in call order.
        assertEquals(Arrays.asList("success", "success", "success"), results.calls);
    }

    @Test
    public void unsupportedPlatformReportsNoSupport() {
        Results results = new Results();
        // 99 is an id with no platform, so the share ends as unsupported.
        ShareSdk.shareText(app, Share.getShare(99), "hello", results);
        ShareSdk.shareText(app, Share.WEIBO, "hello", results);
        // Both failures carry PLATFORM_NO_SUPPORT and a null description.
        String error = "error " + ShareError.PLATFORM_NO_SUPPORT + " null";
        assertEquals(Arrays.asList(error, error), results.calls);
        assertEquals("不支持该分享平台", ShareError.getErrorDesc(app, ShareError.PLATFORM_NO_SUPPORT));
        // A code with no description of its own, such as 12345, falls back to the general
        // share-failure text.
        assertEquals("分享失败", ShareError.getErrorDesc(app, 12345));
    }
}
