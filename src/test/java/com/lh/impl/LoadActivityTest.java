/*
 * Checks that LoadActivity starts an activity with the action com.lh.cn.MAIN, that the manifest
 * resolves this action to XiGuActivity, and that LoadActivity then finishes.
 */
package com.lh.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
    @Test
    public void launcherHandsOverToXiGuActivity() {
        LoadActivity launcher = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.lh.cn.MAIN", next.getAction());
        // The action is resolved through the package manager, so the test depends on the
        // manifest's intent filter and not on a class name in the intent.
        ResolveInfo target = launcher.getPackageManager().resolveActivity(next, 0);
        assertEquals("com.ixtetra.buglyinit2.XiGuActivity", target.activityInfo.name);
        assertTrue(launcher.isFinishing());
    }
}
