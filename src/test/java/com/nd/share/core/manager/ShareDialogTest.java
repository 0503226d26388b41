/*
 * Robolectric tests for ShareDialog as a game opens it, built through ShareDialog.Builder and
 * found again with ShadowDialog.getLatestDialog. One test shows the image dialog, checks its grid
 * and taps the first cell. The other limits the grid to one id and cancels twice, once from the
 * background and once with back. Each outcome lands in a ShareSdkTest.Results list, so the order
 * and number of its entries are what the tests assert. FileProvider's cached roots are cleared
 * before and after every test.
 */
package com.nd.share.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.lh.ui.NdlhUi;
import com.nd.share.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Activity activity;
    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts with an empty
     * list of calls.
     */
    private ShareSdkTest.Results results = new ShareSdkTest.Results();

    @Before
    public void init() throws Exception {
        // setup() takes the activity through create, start and resume, so it can host a dialog
        // right away.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NdlhUi.init(activity);
        // This also runs before the first test, so roots cached by an earlier test class cannot
        // point at another test's files dir.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it first resolved; each Robolectric test has its own files dir. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static: setAccessible is needed, and get(null) reads the static
        // value; a missing field throws NoSuchFieldException and fails the test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void gridShowsPlatformsAndTapSharesImage() throws Exception {
        File image = new File(activity.getExternalFilesDir("img"), "game.png");
        // Writes an empty file so the image Uri names a file that exists in this test's external
        // files dir.
        new FileOutputStream(image).close();
        new ShareDialog.Builder(ShareDialog.Builder.TYPE_IMAGE_WITH_URI).setContext(activity).setCallback(results)
                .setShareImage(Uri.fromFile(image)).show();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gv_share);
        // With no share ids set, the grid is expected to hold four platform cells.
        assertEquals(4, grid.getAdapter().getCount());
        // getView with a null convertView makes the adapter build a fresh cell; the fourth cell
        // (index 3) must be an ImageView with its icon set.
        assertNotNull(((ImageView) grid.getAdapter().getView(3, null, grid)).getDrawable());
        // WeChat gets the image through the FileProvider
        grid.performItemClick(null, 0, 0);
        // One tap gives exactly one callback entry, and it is a success.
        assertEquals(Collections.singletonList("success"), results.calls);
        // A successful share also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backgroundTapAndBackCancel() {
        ShareDialog.Builder builder = new ShareDialog.Builder(ShareDialog.Builder.TYPE_TEXT).setContext(activity)
                .setCallback(results).setShareText("hello").setShareIds(new int[]{2});
        builder.show();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ((GridView) dialog.findViewById(R.id.gv_share)).getAdapter().getCount());
        // A tap on the root layout outside the grid counts as a cancel.
        dialog.findViewById(R.id.rl_dialog_main).performClick();
        // The same builder can show a second dialog, and getLatestDialog then returns that new
        // one.
        builder.show();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Background tap and back press each report exactly one cancel, in that order, and nothing
        // else.
        assertEquals(Arrays.asList("cancel", "cancel"), results.calls);
    }
}
