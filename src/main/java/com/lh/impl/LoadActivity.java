/*
 * Acts as a layout-less, full-screen, untitled launcher that forwards to the activity handling the
 * com.lh.cn.MAIN action and then finishes itself. Each method first lets PatchProxy take the call
 * and returns early when it reports support.
 */
package com.lh.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class LoadActivity extends Activity {
	private final static String MAIN_ACTIVTY_INTENT_ACTION = "com.lh.cn.MAIN";
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1, new Class[]{Bundle.class},
				void.class).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		Log.d("ndlh","LoadActivity");
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void onStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2, new Class[0], void.class).isSupported) {
			return;
		}
		super.onStart();
		// Runs on start, and the finish call that follows removes this activity from the back
		// stack.
		launchMainActivity();
	}
	
	public void launchMainActivity() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3, new Class[0], void.class).isSupported) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(MAIN_ACTIVTY_INTENT_ACTION);
		// Limiting the intent to this app's package means only an activity declared in this app
		// can receive it.
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
	}
}
