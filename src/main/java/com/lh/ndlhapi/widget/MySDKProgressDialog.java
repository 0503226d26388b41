/*
 * Shows a loading dialog whose message text gains a cycling row of 。 marks, redrawn by a Runnable
 * posted to a Handler. setMessage must be called before show, because show does nothing while the
 * message is null. onStop cancels the pending redraw.
 */
package com.lh.ndlhapi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.lh.ui.utils.RUtil;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;

public class MySDKProgressDialog extends Dialog {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * A Handler bound to the thread that builds the dialog runs the redraw.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = null;
	private int currentPosistion = 0;
	private String message = null;
	private int timeInterval = 0; // 刷新间隔
	private TextView mtvMsg;

	public MySDKProgressDialog(Context context) {
		super(context, RUtil.getStyle(context, "NdlhProgressDialog"));
		setContentView(RUtil.getLayout(context, "ndlh_progressdialog"));
		mtvMsg = (TextView) findViewById(RUtil.getId(context, "id_tv_loadingmsg"));
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 644,
						new Class[0], void.class).isSupported) {
					return;
				}
				if (mtvMsg != null && message != null) {
					StringBuilder stringBuilder = new StringBuilder(message);
					// A currentPosistion of 0 to 5 gives 1 to 6 marks; after 5 it wraps to 0, so
					// the row runs 1, 2, …, 6, 1.
					for (int i = 0; i <= currentPosistion; i++) {
						stringBuilder.append("。");
					}
					mtvMsg.setText(stringBuilder.toString());
					currentPosistion++;
					currentPosistion = currentPosistion % 6; // 最多显示6个点
					// An interval of 0 draws once and ends the loop.
					if (timeInterval != 0) {
						mHandler.postDelayed(mRunnable, timeInterval);
					}

				}
			}
		};
	}

	public void setMessage(String message, int timeInterval) {
		this.message = message;
		this.timeInterval = timeInterval;
	}
	
	@Override
	public void show() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 643, new Class[0],
				void.class).isSupported) {
			return;
		}
		if (message == null) {
			return;
		}
		super.show();
		// Removing first keeps a repeated show from running two redraw loops at once.
		mHandler.removeCallbacks(mRunnable);
		mHandler.post(mRunnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeCallbacks(mRunnable);
	}

}
