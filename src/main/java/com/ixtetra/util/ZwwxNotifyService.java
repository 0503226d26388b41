/*
 * Runs a background Android service that loads a schedule of notification messages from JSON and
 * hands it to a MsgPusher thread, along with a tap intent, an icon id and the NotificationManager.
 * Callers start it through the static helpers. onStartCommand finds the package's launcher
 * activity, reads the config through readPushMsg, and replaces any running pusher by clearing its
 * isRunning flag before starting a new one. The static instance field is set in onCreate and
 * cleared in onDestroy, which also stops the thread.
 */
package com.ixtetra.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;

import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZwwxNotifyService extends Service
{
	/**
	 * Holds the live service between onCreate and onDestroy, and is null otherwise.
	 */
	public static ZwwxNotifyService instance;
	
	public static void startService(Context context)
	{
		Intent intentServer = new Intent(context, ZwwxNotifyService.class);
		context.startService(intentServer);
	}
	
	/**
	 * Uses Unity's current activity as the context, so it needs that activity to be non-null when
	 * called.
	 */
	public static void startService()
	{
		Intent intentServer = new Intent(UnityPlayer.currentActivity, ZwwxNotifyService.class);
		UnityPlayer.currentActivity.startService(intentServer);
	}
	
	public static void stopService()
	{
		Intent intentServer = new Intent(UnityPlayer.currentActivity, ZwwxNotifyService.class);
		UnityPlayer.currentActivity.stopService(intentServer);
	}
	
	@Override
	public void onCreate()
	{
		instance = this;
		super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		LOG.i("ZwwxNotifyService::onDestroy");
		instance = null;
		if (msgThread != null)
		{
			// Only the flag is cleared and the thread is not joined, so it stops whenever it next
			// checks isRunning.
			msgThread.isRunning = false;
			msgThread = null;
		}
		super.onDestroy();
	}
	
	/**
	 * The current pusher thread, replaced on each start command and stopped in onDestroy.
	 */
	private MsgPusher msgThread = null;
	
	@Override
	public int onStartCommand (Intent intent, int flags, int startid)
	{
		LOG.i("onStart notify");
		// These defaults survive if anything in the try block throws, so the pusher may get icon 0
		// and a null pendingIntent.
		int iconRid = 0;
		PendingIntent pendingIntent = null;
		String activityName = "";
		String packName = getPackageName();
		if (packName != null) {
			PackageManager pm = null;
			try {
				int flag = 0;
				pm = this.getPackageManager();
				PackageInfo packageinfo = this.getPackageManager().getPackageInfo(packName, flag);
				Intent ResolveIntent = new Intent("android.intent.action.MAIN", (Uri)null);
				ResolveIntent.addCategory("android.intent.category.LAUNCHER");
				ResolveIntent.setPackage(packageinfo.packageName);
				List<ResolveInfo> resolveInfos = pm.queryIntentActivities(ResolveIntent, 0);
				Iterator resolveinfo = resolveInfos.iterator();
				ResolveInfo launcherInfo = null;
				// Only the first matching launcher activity is used. With none, activityName stays
				// null, Class.forName throws, and the icon lookup is skipped as well.
				if (resolveinfo.hasNext()) {
					launcherInfo = (ResolveInfo)resolveinfo.next();
				}

				String launcherName = null;
				if (launcherInfo != null) {
					launcherName = launcherInfo.activityInfo.name;
				}
				
				activityName = launcherName;
				
				Class<?> localClass = Class.forName(activityName);
				Intent notificationIntent = new Intent(this, localClass);
				notificationIntent.addFlags(805306368);  
				pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
				
				
				// Returns 0 when no drawable named appicon exists.
				iconRid = getResources().getIdentifier("appicon", "drawable", getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			PushConfig pushConfig = readPushMsg();
			if (pushConfig != null)
			{
				if (msgThread != null)
				{
					// Clearing the old thread's flag before replacing it keeps repeated start
					// commands from leaving two pushers running.
					msgThread.isRunning = false;
				}
				NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				msgThread = new MsgPusher(iconRid, pushConfig, pendingIntent, nm);
				msgThread.start();
			}
			else
			{
				LOG.e("not find push msg!!!");
			}
		}
		
		// START_STICKY asks the system to recreate the service after it is killed, which reruns
		// this method, possibly with a null intent that this code never reads.
		return START_STICKY;
	}
	
    private String readAssetsFileTxt(String file){
    	String ret = null;
    	try {
    		InputStream is = getResources().getAssets().open(file);
    		if(is == null)return null;
    		int size = is.available();
    		byte[] buffer = new byte[size];
    		is.read(buffer);
    		ret = new String(buffer, "utf-8");
    		is.close();
     	}
    	catch (Exception e){
    		e.printStackTrace();
    	}
    	
    	return ret;
    }
	
    private String readDataFileTxt(String file){
    	String ret = null;
    	try{
    		FileInputStream is = new FileInputStream(file);
    		int size = is.available();
    		byte[] buffer = new byte[size];
    		is.read(buffer);
    		ret = new String(buffer, "utf-8");
    		is.close();
    	}
    	catch (Exception e)
    	{
    		LOG.i("\u93c1\u7248\u5d41\u9429\ue1bc\u7d8d\u93c3\u72b3\u5e39\u95ab\u4f77\u4fca\u951f\ufffd?"+file);
    	}
    	
    	return ret;
    }
	
	public PushConfig readPushMsg()
	{
		// The copy in app-specific external storage takes precedence, and a null or empty result
		// falls back to the bundled asset at the same relative path.
		String ret = readDataFileTxt(getExternalFilesDir(null).getAbsolutePath() + "/" + "res/txt/msgpush.txt");
		if (ret == null || ret.isEmpty())
		{
			ret = readAssetsFileTxt("res/txt/msgpush.txt");
		}
		if (ret == null)
		{
			LOG.e("read msgpush.txt failed!!!");
			return null;
		}
		
		PushConfig pushConfig;
		try {
			pushConfig = new PushConfig();
			JSONObject jsonObj = new JSONObject(ret);
			// The keys msgs and title are required, and each entry needs dayofweek, hour, minutes
			// and msg. A missing key throws JSONException, so the method returns null.
			JSONArray msgArray = jsonObj.getJSONArray("msgs");
			String name = jsonObj.getString("title");
			int msgarylen = msgArray.length();
			// An empty msgs array also yields null, so onStartCommand logs an error and starts no
			// thread.
			if (msgarylen <= 0)
			{
				return null;
			}
			
			NotifyMsg[] msgs = new NotifyMsg[msgarylen];
			for (int i = 0; i < msgarylen; ++i)
			{
				JSONObject msgObj = msgArray.getJSONObject(i);
				msgs[i] = new NotifyMsg(msgObj.getInt("dayofweek"), msgObj.getInt("hour"), msgObj.getInt("minutes"), msgObj.getString("msg"));
			}
			
			pushConfig.name = name;
			pushConfig.msgs = msgs;
			
			return pushConfig;
		} catch (JSONException e) {
			LOG.e("import msgpush.txt json failed!!!");
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service is only used in started mode.
		return null;
	}
	
}
