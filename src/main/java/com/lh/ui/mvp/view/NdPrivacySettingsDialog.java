/*
 * Shows a non-cancelable privacy settings dialog whose two buttons hand off to the presenter and
 * whose title back button closes it. A single static instance is shared: instance() builds it for
 * a new context, and closeDialog() clears it so the next call builds a fresh dialog and presenter.
 * Most methods first call PatchProxy.proxy; when its result is supported they return at once and
 * skip their own body.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lh.cn.entity.ExtraMethodCallback;
import com.lh.ui.mvp.ipresenter.INdPrivacySettingsPresenter;
import com.lh.ui.mvp.iview.INdPrivacySettingsView;
import com.lh.ui.mvp.presenter.NdPrivacySettingsPresenter;
import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

/**
 * @Description 查看应用权限和隐私信息
 */

public class NdPrivacySettingsDialog extends BaseDialog implements INdPrivacySettingsView, View.OnClickListener {
    /**
     * Static and shared by all instances; it is handed to each PatchProxy.proxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    INdPrivacySettingsPresenter mPrivacySettingsPresenter;
    private View mBtnDialogBack;

    /**
     * Set by instance() and reset to null by closeDialog(), so it holds at most one dialog at a
     * time.
     */
    static NdPrivacySettingsDialog mInstance;

    /**
     * Returns the shared dialog and creates it on the first call and for another context. While an
     * instance exists for the same context, a later call's callback is ignored.
     */
    public static NdPrivacySettingsDialog instance(Context context, ExtraMethodCallback extraMethodCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, extraMethodCallback}, null,
                changeQuickRedirect, true, 990, new Class[]{Context.class, ExtraMethodCallback.class},
                NdPrivacySettingsDialog.class);
        if (result.isSupported) {
            return (NdPrivacySettingsDialog) result.result;
        }
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new NdPrivacySettingsDialog(context, extraMethodCallback);
        }
        mInstance.mContext = context;
        return mInstance;
    }

    public NdPrivacySettingsDialog(Context context, ExtraMethodCallback extraMethodCallback) {
        super(context);
        // With cancel turned off the back key does not dismiss the dialog, so the title back
        // button is the way out.
        setCancelable(false);
        // The callback is bound to the presenter here, which is why a reused instance keeps the
        // callback of the call that built it.
        mPrivacySettingsPresenter = new NdPrivacySettingsPresenter(this, extraMethodCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 991,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.nduni_privacy_settings);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992, new Class[0], void.class).isSupported) {
            return;
        }
        // These lookups need the layout set in onCreate, so they must run after setContentView.
        mBtnDialogBack = findViewById(Res.id.nd_btn_dialog_title_back);
        mBtnDialogBack.setOnClickListener(this);

        findViewById(Res.id.nd_btn_open_privacy_permisson).setOnClickListener(this);
        findViewById(Res.id.nd_btn_open_privacy_service).setOnClickListener(this);

        setDialogTitle(Res.string.nduni_privacy_setting_title);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 993, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Clicks on any other view fall through and do nothing.
        int id = view.getId();
        if (id == Res.id.nd_btn_open_privacy_service) {
            mPrivacySettingsPresenter.openPrivacyService();
        } else if (id == Res.id.nd_btn_open_privacy_permisson) {
            mPrivacySettingsPresenter.openPrivacyPermisson();
        } else if (id == Res.id.nd_btn_dialog_title_back) {
            closeDialog();
        }
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public void closeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 994, new Class[0], void.class).isSupported) {
            return;
        }
        super.closeDialog();
        // Clearing the static reference after closing makes the next instance() call build a new
        // dialog with the new callback.
        mInstance = null;
    }
}
