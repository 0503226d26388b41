/*
 * Shows a message with one retry button that stays disabled while a seconds countdown runs, then
 * re-enables; pressing it closes the dialog and reports code 1 to the callback. The static
 * four-argument instance() builds a new shared dialog and its TimerTask, show() starts a Timer
 * that fires the task once per second, and onStop() cancels the timer and clears the shared
 * reference. Each tick hops to the UI thread through the Activity context and works on the shared
 * instance. initSDkRes() loads resources and the theme named in the app's manifest metadata.
 */
package com.lh.ui.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lh.ui.NdlhUiCallback;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义确定对话框类
 * @Description 带倒计时重试按钮的对话框
 */

public class NdRetryDialog extends BaseDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by both instance() methods, the ticks, show() and getDialog(); onStop() sets it back
     * to null.
     */
    private static NdRetryDialog mInstance = null;
    String mMsg = "";


    private TextView mTvAlertContent;
    private Button mBtnConfirm;
    private NdlhUiCallback mConfirmCallback;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public NdRetryDialog(Context context, String msg) {
        super(context);
        this.mMsg = msg;
    }

    /**
     * Called on an existing dialog; it builds the shared dialog only when none exists, with no
     * callback and no countdown task, and otherwise just updates that dialog's message, so the
     * result may be a different object from this.
     */
    public NdRetryDialog instance(Context context, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 1001,
                new Class[]{Context.class, String.class}, NdRetryDialog.class);
        if (result.isSupported) {
            return (NdRetryDialog) result.result;
        }
        if(mInstance==null){
            synchronized (this) {
                if (mInstance == null)
                    mInstance = new NdRetryDialog(context, msg);
            }
        }else {
            mInstance.setMsg(msg);
        }

        Log.d("BaseDialog", "instance->msg="+msg);

        return mInstance;
    }

    public void setMsg(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1002, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        mMsg = msg;
        // Before initView() there is no view yet; the stored mMsg is shown when initView() runs.
        if(mTvAlertContent!=null) {
            mTvAlertContent.setText(msg);
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Starts at delaySeconds and is decreased once per tick, after the button text has been
     * updated.
     */
    private volatile int countDown;

    /**
     * This always replaces the shared dialog with a new one. The timer task is created here, but the
     * timer is created and started only in show().
     */
    public static NdRetryDialog instance(Context context, String msg, NdlhUiCallback confirmCallback, final int delaySeconds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg, confirmCallback, Integer.valueOf(delaySeconds)},
                null, changeQuickRedirect, true, 1003,
                new Class[]{Context.class, String.class, NdlhUiCallback.class, int.class}, NdRetryDialog.class);
        if (result.isSupported) {
            return (NdRetryDialog) result.result;
        }
        initSDkRes(context);
        mInstance = new NdRetryDialog(context, msg);
        mInstance.mConfirmCallback = confirmCallback;
        // With delaySeconds 3 the ticks show 重试(3), 重试(2), 重试(1), and the fourth tick, at about 3
        // seconds, re-enables the button, shows 重试 and cancels the timer.
        mInstance.countDown = delaySeconds;

        /**
         * 定时刷新时间
         */
        // Ticks run on the timer thread. Each one posts its work to the UI thread, so the context
        // must be an Activity.
        mInstance.mTimerTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], void.class).isSupported) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        // Ticks that reach the UI thread after onStop() cleared the shared dialog
                        // do nothing.
                        if(mInstance==null) return;

                        // Only the first tick disables the button; with delaySeconds 0 that same
                        // tick also re-enables it. With a negative value countDown never equals 0,
                        // so the button stays disabled until onStop() cancels the timer.
                        if (mInstance.countDown == delaySeconds && mInstance.mBtnConfirm != null) {
                            mInstance.mBtnConfirm.setEnabled(false);
                        }

                        if (mInstance.mBtnConfirm != null) {
                            mInstance.mBtnConfirm.setText("重试("+ mInstance.countDown +")");
                        }

                        if (mInstance.countDown == 0) {
                            if (mInstance.mBtnConfirm != null) {
                                mInstance.mBtnConfirm.setEnabled(true);
                                mInstance.mBtnConfirm.setText("重试");
                            }

                            // Cancelling the timer stops further ticks once the countdown is done.
                            if(mInstance.mTimer!=null) {
                                mInstance.mTimer.cancel();
                            }
                        }

                        // The count drops after it is displayed, so the number shown is the value
                        // before this tick's decrement.
                        synchronized (this) {
                            mInstance.countDown--;
                        }
                    }
                });

            }
        };

        return mInstance;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1004, new Class[0], void.class).isSupported) {
            return;
        }
        mTvAlertContent = (TextView) findViewById(Res.id.nd_tv_alert_content);
        mBtnConfirm = (Button) findViewById(Res.id.nd_btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        mTvAlertContent.setText(mMsg);
        Log.d("BaseDialog", "initView->msg="+mMsg);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1005, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == Res.id.nd_btn_confirm) {
            // The dialog is closed before the callback runs, which then gets code 1 and an empty
            // message.
            closeDialog();

            if (mConfirmCallback != null) {
                mConfirmCallback.callback(1, "");
            }
        }
    }

    @Override
    public Dialog getDialog() {
        // Returns the shared instance, which is null after onStop() and may not be this object.
        return mInstance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1006,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ThemeRes.layout.nd_alert_dialog);
        // With cancel off here the back key cannot dismiss the dialog; the retry button closes it.
        setCancelable(false);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], void.class).isSupported) {
            return;
        }
        Log.d("BaseDialog", "onStop");
        super.onStop();

        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }

        // Clearing the shared dialog makes queued ticks return early, and with the shared
        // reference null a later show() schedules no ticks.
        mTimer = null;
        mTimerTask = null;
        mInstance = null;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1008, new Class[0], void.class).isSupported) {
            return;
        }
        // mContext must be an Activity for this cast. Skipping when already showing also keeps the
        // same TimerTask from being scheduled twice, which Timer would reject with
        // IllegalStateException.
        if (mContext == null || ((Activity)mContext).isFinishing() || isShowing()) {
            return;
        }

        super.show();

        // The timer belongs to the shared instance, so it is started even when show() is called on
        // another dialog object.
        if(mInstance!=null && mInstance.mTimerTask!=null) {
            if (mInstance.mTimer == null) {
                mInstance.mTimer = new Timer();
            }
            // Delay 0 makes the first tick run at once, then every 1000 ms.
            mInstance.mTimer.schedule(mInstance.mTimerTask, 0, 1000);
        }
    }


    /**
     * Initializes Res, then ThemeRes with the NDUIN_THEME metadata string; the name stays empty
     * when the key is missing or the package lookup fails, since the exception is only printed.
     */
    public static void initSDkRes(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1009, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        Res.init(context);
        String themeName = "";
        try {
            PackageManager pkgMgr = context.getPackageManager();
            ApplicationInfo ai = pkgMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null && ai.metaData.containsKey("NDUIN_THEME")) {
                themeName = (ai.metaData.getString("NDUIN_THEME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemeRes.init(context, themeName);
    }
}
