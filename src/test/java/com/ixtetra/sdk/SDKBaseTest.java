/*
 * Checks that SDKBase, once created on a plain activity, reads the sdkconfig.xml asset and picks
 * up the app's package name and version.
 */
package com.ixtetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKBaseTest {
    @Test
    public void initResourceReadsTheAssetConfigAndPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        SDKBase sdk = new SDKBase();
        sdk.onCreate(activity, null);
        // Config values come back as strings, and a key that is present but empty reads as "".
        sdk.initResource("sdkconfig.xml");
        assertEquals("false", sdk.getConfig("isGooglePay"));
        assertEquals("", sdk.getConfig("appKey"));
        assertEquals("com.xsj.fbmy2.mi", sdk.mPackageName);
        assertEquals("2.6.3", sdk.mGVersion);
    }
}
