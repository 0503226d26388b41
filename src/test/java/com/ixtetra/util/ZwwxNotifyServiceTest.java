/*
 * Checks that ZwwxNotifyService posts a scheduled message and stops cleanly. The test writes
 * res/txt/msgpush.txt with one message due at the current weekday, hour and minute. It starts the
 * service through its static startService, which uses UnityPlayer.currentActivity, and builds the
 * service from the intent that was captured. It then waits up to 5 s for the notification and
 * checks its text, title, immutable content intent and icon. Finally it finds the MsgPusher
 * thread, stops the service and expects that thread to end within 3 s.
 */
package com.ixtetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixtetra.moyu2.resources.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ZwwxNotifyServiceTest {
    @Test
    public void postsTheDueMessageAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // In the last 3 s of a minute, the test waits for the next minute, so the minute it writes
        // is still current when the service checks it.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
            Thread.sleep(4000);
        }
        Calendar now = Calendar.getInstance();
        File schedule = new File(activity.getExternalFilesDir(null), "res/txt/msgpush.txt");
        schedule.getParentFile().mkdirs();
        // dayofweek uses Calendar's numbering, where Sunday is 1.
        Files.write(schedule.toPath(), ("{\"title\":\"moyu2\",\"msgs\":[{\"dayofweek\":" + now.get(Calendar.DAY_OF_WEEK)
                + ",\"hour\":" + now.get(Calendar.HOUR_OF_DAY) + ",\"minutes\":" + now.get(Calendar.MINUTE)
                + ",\"msg\":\"Energy is full\"}]}").getBytes(StandardCharsets.UTF_8));

        ZwwxNotifyService.startService();
        Intent started = shadowOf(activity).getNextStartedService();
        // The command is started with flags 0 and startId 1.
        ServiceController<ZwwxNotifyService> service = Robolectric.buildService(ZwwxNotifyService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits at most 50 × 100 ms for the pusher thread to post.
        for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Energy is full", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("moyu2", posted.extras.getString(Notification.EXTRA_TITLE));
        // The content intent must be an immutable PendingIntent.
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        assertEquals(R.drawable.appicon, posted.getSmallIcon().getResId());

        Thread pusher = null;
        // Finds the pusher before stopping the service, so the test can wait for it to end
        // afterwards.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MsgPusher) {
                pusher = t;
            }
        }
        ZwwxNotifyService.stopService();
        // stopService must stop the same component that startService started.
        assertEquals(started.getComponent(), shadowOf(activity).getNextStoppedService().getComponent());
        service.destroy();
        pusher.join(3000);
        assertFalse(pusher.isAlive());
    }
}
