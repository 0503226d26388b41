/*
 * Provides a full-window Android dialog base that subclasses fill in through initView, which
 * setContentView(int) and setContentView(View) call after inflating. It mirrors the host
 * activity's system bar state: the constructor copies the activity's system UI flags into
 * activityUiOptions, and onCreate applies a matching fullscreen or hidden-navigation mode to the
 * dialog window. A loading overlay is driven through a Handler, so showLoading, hideLoading and
 * the removal queued by dismiss take effect on that Handler's thread. Each instance is passed to
 * DialogManager.add on construction and to DialogManager.remove in onStop.
 */
package com.lh.ui.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lh.cn.NdlhAPI;
import com.lh.ui.mvp.iview.IBaseView;
import com.lh.ui.r.Res;
import com.lh.ui.r.ThemeRes;
import com.lh.ui.utils.ConfigUtils;

/**
 * 基础Dialog
 */
public abstract class BaseDialog extends Dialog implements IBaseView, View.OnClickListener {

    /**
     * Message codes for mHanlder; each one maps to a single overlay operation in the callback
     * below.
     */
    private static final int MSG_SHOW_LOADING = 9001;  //显示加载框
    private static final int MSG_HIDE_LOADING = 9002;              //隐藏加载框
    private static final int MSG_REMOVE_LOADING = 9003;           //移除加载框
    private LinearLayout mLoadingLayout = null;           //加载进度条布局
    /**
     * True between showProgressBar and hideProgressBar; onBackPressed reads it to decide whether
     * back only hides the overlay.
     */
    private boolean loadShowind = false;                            //加载框是否在显示
    public static final String TAG = "BaseDialog";                            //日志Tag
    /**
     * Copy of the activity's system UI visibility flags, with LAYOUT_STABLE cleared once the
     * activity has been updated; it stays 0 for a non-Activity context, and hideSystemUi then does
     * nothing.
     */
    private int activityUiOptions = 0;                               //Dialog底部有虚拟按键时隐藏虚拟按键时使用

    /**
     * Read by setSecureFlag to decide FLAG_SECURE; setSensitive writes it just before that read.
     */
    protected boolean isSensitive;
    protected Context mContext;

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the dialog; all overlay changes run there, whichever thread requests them.
     */
    private Handler mHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING: {

                    hideProgressBar();

                    break;
                }
                case MSG_SHOW_LOADING: {

                    showProgressBar();

                    break;
                }
                case MSG_REMOVE_LOADING: {

                    removeProgressBar();

                    break;
                }
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * For an Activity context, the activity's system UI flags are read here so they are ready when
     * onCreate calls hideSystemUi.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        DialogManager.add(this);
        if (context instanceof Activity) {
            initActivityUiOptions((Activity) context);
        }
    }

    public BaseDialog(Context context) {
        // Delegates with the full-screen dialog style, then makes the dialog cancelable.
        this(context, Res.style.nd_my_style_dialog_full);
        mContext = context;
        if (context instanceof Activity) {
            initActivityUiOptions((Activity) context);
        }
        this.setCancelable(true);
    }

    /**
     * setSecureFlag calls this before reading isSensitive, so the value left here decides the
     * flag; false leads to FLAG_SECURE being cleared.
     */
    public void setSensitive() {
        isSensitive = false;
    }

    private void setSecureFlag() {

        setSensitive();
        if (!isSensitive) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and uses the flags captured in the constructor.
        hideSystemUi();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Of the three overloads, only this one updates FLAG_SECURE.
        setSecureFlag();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER | Gravity.FILL);
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            window.setLayout(-1, -1);
        }
        // Runs after inflation so subclasses can look up views from the layout.
        initView();
    }

    @Override
    public void setContentView(View view) {

        super.setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER | Gravity.FILL);
            window.setLayout(-1, -1);
        }
        initView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // Sizes the window like the other overloads but does not call initView.
        super.setContentView(view, params);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER | Gravity.FILL);
            window.setLayout(-1, -1);
        }
    }

    /**
     * 初始化ui
     */
    public abstract void initView();

    @Override
    public Context getActivityContext() {
        return mContext;
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showLoading() {
        // Only queued; the overlay itself is built lazily on the first show.
        mHanlder.sendEmptyMessage(MSG_SHOW_LOADING);
    }

    @Override
    public void hideLoading() {
        mHanlder.sendEmptyMessage(MSG_HIDE_LOADING);
    }

    private void removeLoading() {
        mHanlder.sendEmptyMessage(MSG_REMOVE_LOADING);
    }

    /**
     * 初始化加载布局
     *
     * @param context
     */
    private void initProgressBar(Context context) {
        // Builds an indeterminate large progress bar, centred in a LinearLayout, to lay over the
        // dialog content.
        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(
                progressBar.getContext().getResources().getDrawable(Res.drawable.nd_my_drawable_dialog_progress_large));
        mLoadingLayout.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View temp = findViewById(android.R.id.content);
        // The overlay is attached only when android.R.id.content is a FrameLayout, where
        // MATCH_PARENT makes it cover the whole content; otherwise it is built but never attached.
        if (temp instanceof FrameLayout) {
            FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout) temp).addView(mLoadingLayout, fll);
        }

    }

    private void showProgressBar() {
        // The first show after creation or after removeProgressBar builds a fresh overlay.
        if (mLoadingLayout == null)
            initProgressBar(getContext());
        mLoadingLayout.setVisibility(View.VISIBLE);
        loadShowind = true;
    }

    private void hideProgressBar() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        // Cleared even when no overlay exists, so back handling returns to normal.
        loadShowind = false;
    }

    /**
     * 移除加载框
     */
    private void removeProgressBar() {
        // Detaches the overlay and drops the reference so a later showLoading builds a new one;
        // any exception during removal is ignored.
        if (mLoadingLayout != null) {
            try {
                ViewGroup parent = (ViewGroup) mLoadingLayout.getParent();
                if (parent != null) {
                    parent.removeView(mLoadingLayout);
                }

                mLoadingLayout.removeAllViews();
                mLoadingLayout = null;
            } catch (Exception e) {
                // 忽略移除失败
            }
        }
    }

    private void hideInputKey() {
        // The soft keyboard is hidden using the decor view's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Window win = getWindow();
        if (imm != null && win != null)
            imm.hideSoftInputFromWindow(win.getDecorView().getWindowToken(), 0);
    }

    /**
     * 关闭Dialog</br>
     * <li>{@link Dialog#dismiss()}</li>
     */
    @Override
    public void dismiss() {
        //先移除加载框
        removeLoading();
        //关闭输入法
        hideInputKey();
        // removeLoading only queues the removal, so it takes effect after this call returns; the
        // isShowing check makes super.dismiss run only while the dialog is showing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, a back press hides it and keeps the dialog open; the next
        // press goes to the default handling.
        if (loadShowind) {
            hideLoading();
        } else {
            super.onBackPressed();
        }
    }

    private void initActivityUiOptions(final Activity context) {
        // Example: if the activity decor has LAYOUT_STABLE and FULLSCREEN set, then on API 16+ the
        // stored value becomes FULLSCREEN alone and is re-applied to the activity on its UI
        // thread.
        if (Build.VERSION.SDK_INT >= 11) {
            activityUiOptions = context.getWindow().getDecorView().getSystemUiVisibility();
            // A result above 0 means the LAYOUT_STABLE bit is set.
            if (((activityUiOptions)&(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) > 0) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            activityUiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                            context.getWindow().getDecorView().setSystemUiVisibility(activityUiOptions);
                        }

                    }
                });
            }
        }
    }

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 16) {
            if (activityUiOptions != 0) {
                // Either the fullscreen or the layout-fullscreen bit on the activity counts as a
                // hidden status bar; the navigation test works the same way.
                boolean hideStatus = ((activityUiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) > 0) || ((activityUiOptions & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) > 0);
                boolean hideNavigation = ((activityUiOptions & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) > 0) || ((activityUiOptions & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) > 0);
                // Example: activity flags with HIDE_NAVIGATION only give hideStatus false and
                // hideNavigation true, so newUiOptions is HIDE_NAVIGATION |
                // LAYOUT_HIDE_NAVIGATION, plus IMMERSIVE | IMMERSIVE_STICKY on API 19+.
                int newUiOptions = hideStatus ? (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) : 0;
                newUiOptions |= hideNavigation ? (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) : 0;

                int immersiveFlag = 0;
                if (hideStatus || hideNavigation) {

                    if (Build.VERSION.SDK_INT >= 19) {
                        immersiveFlag = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    }
                    newUiOptions |= immersiveFlag;
                    newUiOptions &= (~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                final Window window = this.getWindow();
                if (window != null) {
                    // A translucent navigation bar is added only when navigation is hidden, on API
                    // 19+, in landscape.
                    if (hideNavigation && Build.VERSION.SDK_INT >= 19 && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                    window.getDecorView().setSystemUiVisibility(newUiOptions);

                    final int finalNewUiOptions = newUiOptions;
                    // Each system-driven visibility change, such as bars shown by a swipe, is
                    // answered by re-applying the same computed flags.
                    window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            window.getDecorView().setSystemUiVisibility(finalNewUiOptions);
                        }
                    });
                }
            }
        }

    }

    /**
     * 初始化SDK的资源资源
     *
     * @param context 上下文
     */
    public static void initSDkRes(Context context) {
        // The theme name comes from NdlhAPI.getSkin() when it is non-null, otherwise from the
        // NDUIN_THEME value returned by ConfigUtils.getMetaData.
        Res.init(context);
        ThemeRes.init(context, NdlhAPI.getSkin() != null ? NdlhAPI.getSkin() : ConfigUtils
                .getMetaData(context, "NDUIN_THEME"));
    }

    @Override
    public void onStop() {
        super.onStop();
        DialogManager.remove(this);
    }

    public void setDialogTitle(int resId) {
        // Ids of 0 or below are ignored, and so is a layout without the title view.
        if (resId > 0) {
            TextView tvTitle = (TextView) findViewById(Res.id.nd_tv_dialog_title);
            if (tvTitle != null)
                tvTitle.setText(resId);
        }
    }
}
