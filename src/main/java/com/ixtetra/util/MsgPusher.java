package com.ixtetra.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.Calendar;

/**
 * Posts each message of the push config as a notification when its weekly time comes, checking
 * once a second until isRunning is cleared. A message whose minute is the current one when the
 * thread starts is due at once.
 */
public class MsgPusher extends Thread
{
	private static final String CHANNEL_ID = "zwwx_push";
	
	public volatile boolean isRunning = true;
	
	private int icon;
	private PushConfig pushConfig;
	private PendingIntent pendingIntent;
	private NotificationManager nm;
	
	public MsgPusher(int icon, PushConfig pushConfig, PendingIntent pendingIntent, NotificationManager nm)
	{
		this.icon = icon;
		this.pushConfig = pushConfig;
		this.pendingIntent = pendingIntent;
		this.nm = nm;
	}
	
	@Override
	public void run()
	{
		NotifyMsg[] msgs = pushConfig.msgs;
		long[] due = new long[msgs.length];
		for (int i = 0; i < msgs.length; ++i)
		{
			due[i] = nextTime(msgs[i], System.currentTimeMillis());
		}
		while (isRunning)
		{
			long now = System.currentTimeMillis();
			for (int i = 0; i < msgs.length; ++i)
			{
				if (due[i] <= now)
				{
					push(i, msgs[i]);
					due[i] = nextTime(msgs[i], now + 60 * 1000);
				}
			}
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		LOG.i("MsgPusher end");
	}
	
	/** Start of the message's next minute at or after the minute of from; Long.MAX_VALUE for a day that no week has. */
	private static long nextTime(NotifyMsg msg, long from)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, msg.hour);
		c.set(Calendar.MINUTE, msg.min);
		for (int i = 0; i < 8; ++i)
		{
			if (c.get(Calendar.DAY_OF_WEEK) == msg.dayofweek && c.getTimeInMillis() >= start)
			{
				return c.getTimeInMillis();
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return Long.MAX_VALUE;
	}
	
	private void push(int id, NotifyMsg msg)
	{
		Context context = ZwwxNotifyService.instance;
		if (context == null)
		{
			return;
		}
		LOG.i("push msg " + msg.msg);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, pushConfig.name, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(pushConfig.name).setContentText(msg.msg)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		if (pendingIntent != null)
		{
			builder.setContentIntent(pendingIntent);
		}
		nm.notify(id, builder.build());
	}
}
