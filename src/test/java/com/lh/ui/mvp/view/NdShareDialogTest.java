/*
 * Checks NdShareDialog's platform grid and the outcomes it reports to the ShareSdkTest.Results
 * listener. shareURL shows five entries, and the fifth copies the link with a toast instead of
 * sharing. shareImage's first entry reports success. shareText shows four entries, and a
 * background tap or the back key each report cancel. Each share call opens a new dialog, read back
 * through ShadowDialog.getLatestDialog.
 */
package com.lh.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import com.lh.ui.NdlhUi;
import com.lh.ui.r.Res;
import com.nd.share.core.manager.ShareSdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NdShareDialogTest {
    private Activity activity;
    /**
     * Records each listener outcome as a string in calls, in order, across all share calls of one
     * test.
     */
    private ShareSdkTest.Results results = new ShareSdkTest.Results();
    private Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    @Before
    public void init() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init is given only the activity here.
        NdlhUi.init(activity);
    }

    private GridView shownGrid() {
        // Always the newest dialog, so call it after each share call to reach that call's grid.
        return ShadowDialog.getLatestDialog().findViewById(Res.id.gv_share);
    }

    @Test
    public void gridShowsPlatformsAndLinkTapSharesOrCopies() {
        NdShareDialog.shareURL(activity, "title", "summary", bitmap, "https://example.org/x", results);
        GridView grid = shownGrid();
        assertEquals(5, grid.getAdapter().getCount());
        // Position 4, the copy-link entry, must show an icon.
        assertNotNull(((ImageView) grid.getAdapter().getView(4, null, grid)).getDrawable());
        // Tapping position 4 copies instead of sharing, so no listener call is recorded.
        grid.performItemClick(null, 4, 4);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(results.calls.isEmpty());

        NdShareDialog.shareImage(activity, bitmap, results);
        shownGrid().performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("success"), results.calls);
    }

    @Test
    public void backgroundTapAndBackCancel() {
        NdShareDialog.shareText(activity, "hello", results);
        // Text sharing offers one entry fewer than link sharing: 4 against 5.
        assertEquals(4, shownGrid().getAdapter().getCount());
        // A click on the dialog's background gives the first "cancel".
        ShadowDialog.getLatestDialog().findViewById(Res.id.rl_dialog_main).performClick();
        NdShareDialog.shareText(activity, "hello", results);
        // The back key on the second dialog gives the second "cancel".
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals(Arrays.asList("cancel", "cancel"), results.calls);
    }
}
