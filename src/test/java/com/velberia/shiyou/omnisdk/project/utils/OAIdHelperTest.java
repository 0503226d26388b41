/*
 * Runs the FunctionManager singleton's fetchDeviceId twice on the same activity, each time after
 * setting MdidSdkHelper's static oaid, and checks what ExtensionsKt.getOAId then reads from
 * SharePreferenceUtils: the zero-filled OAID is not kept, a normal one is.
 */
package com.velberia.shiyou.omnisdk.project.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils;
import com.velberia.shiyou.omnisdk.core.ExtensionsKt;
import com.velberia.shiyou.omnisdk.project.manager.FunctionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start-up's device-id step asks the device-id SDK (found by name) for the OAID and keeps a legal one. */
@RunWith(RobolectricTestRunner.class)
public class OAIdHelperTest {

    @Test
    public void fetchDeviceIdKeepsTheSdksOaidButNoIllegalOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MdidSdkHelper.oaid = "00000000-0000-0000-0000-000000000000";
        FunctionManager.Companion.getInstance().fetchDeviceId(activity);
        // Runs the work fetchDeviceId left queued on the main looper, so the stored value is read
        // only after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ExtensionsKt.getOAId(SharePreferenceUtils.INSTANCE, activity));

        // The legal case comes second, so the first assertion cannot see a value stored by it.
        MdidSdkHelper.oaid = "9f3c2a71-oaid";
        FunctionManager.Companion.getInstance().fetchDeviceId(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9f3c2a71-oaid", ExtensionsKt.getOAId(SharePreferenceUtils.INSTANCE, activity));
    }
}
