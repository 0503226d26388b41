/*
 * Shows a non-cancelable dialog listing permission settings, with a back button that closes it.
 * The constructor creates an NdPremissionSettingsPresenter bound to this view. initView wires the
 * views and fills a ListView through NdPermissionItemAdapter with the presenter's list, and
 * onResume or notifyDataChanged reloads that list into the same adapter. A static instance is
 * reused while its context stays the same object, and closeDialog clears it so getInstance then
 * returns null.
 */
package com.lh.ui.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.ui.mvp.adapter.NdPermissionItemAdapter;
import com.lh.ui.mvp.ipresenter.INdPermissionSettingsPresenter;
import com.lh.ui.mvp.iview.INdPermissionSettingsView;
import com.lh.ui.mvp.model.NdPermissionItemEn;
import com.lh.ui.mvp.presenter.NdPremissionSettingsPresenter;
import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.List;

/**
 *<pre>
 * 功能描述：权限设置弹窗
 *</pre>
 */

public class NdPermissionSettingsDialog extends BaseDialog implements INdPermissionSettingsView{
    public static ChangeQuickRedirect changeQuickRedirect;

    private INdPermissionSettingsPresenter mPresenter;
    /**
     * Package-visible shared dialog; null before the first instance call and after closeDialog.
     */
    static NdPermissionSettingsDialog mInstance;
    private View mBtnDialogBack;
    private ListView mListView;
    private TextView mTvPermissionNodataTips;
    private NdPermissionItemAdapter mPermissionItemAdapter;

    public static NdPermissionSettingsDialog instance(Context mContext) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 982, new Class[]{Context.class}, NdPermissionSettingsDialog.class);
        if (result.isSupported) {
            return (NdPermissionSettingsDialog) result.result;
        } else {
            // Context is compared by reference; a different context object replaces the shared
            // dialog.
            if (mInstance == null || mInstance.mContext != mContext) {
                mInstance = new NdPermissionSettingsDialog(mContext);
            }
            mInstance.mContext = mContext;
            return mInstance;
        }
    }

    /**
     * Returns the current shared dialog without creating one, so callers must handle null.
     */
    public static NdPermissionSettingsDialog getInstance() {
        return mInstance;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBtnDialogBack = (View) findViewById(Res.id.nd_btn_dialog_title_back);
        mBtnDialogBack.setOnClickListener(this);
        setDialogTitle(Res.string.nduni_privacy_setting_permission);
        mListView = (ListView) this.findViewById(Res.id.nd_list_permission);
        mTvPermissionNodataTips = (TextView) findViewById(Res.id.nd_tv_permission_nodata_tips);
        bindPermissionList();
    }

    /**
     * 数据加载
     */
    private void bindPermissionList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The no-data tip shows when the presenter returns null or an empty list, and a new
        // adapter receives the presenter along with the list.
        List<NdPermissionItemEn> list = mPresenter.loadPermissionList();
        mTvPermissionNodataTips.setVisibility((list != null && list.size() > 0) ? View.GONE : View.VISIBLE);
        mPermissionItemAdapter = new NdPermissionItemAdapter(mContext,mPresenter,list);
        mListView.setAdapter(mPermissionItemAdapter);
    }

    @Override
    public void closeDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 986, new Class[0], Void.TYPE).isSupported) {
            super.closeDialog();
            // Cleared after closing so the next instance call builds a new dialog and getInstance
            // reports none.
            mInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 987, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v.getId() == Res.id.nd_btn_dialog_title_back) {
                closeDialog();
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], Void.TYPE).isSupported) {
            // Reloads the list on resume so it reflects the presenter's current data.
            notifyDataChanged();
        }
    }

    public NdPermissionSettingsDialog(Context context) {
        super(context);
        // The presenter is created here, before any view exists, so it is ready when initView
        // calls bindPermissionList.
        setCancelable(false);
        mPresenter = new NdPremissionSettingsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 983, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(Res.layout.nduni_privacy_permission);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until bindPermissionList has created the adapter. Only the adapter data is
        // replaced; the no-data tip keeps the visibility set in bindPermissionList.
        if (mPermissionItemAdapter != null && mPresenter != null) {
            mPermissionItemAdapter.setDataList(mPresenter.loadPermissionList());
            mPermissionItemAdapter.notifyDataSetChanged();
            Log.d("ndlh", "PermissionSetting->notifyDataSetChanged");
        }
    }

    @Override
    public Dialog getDialog() {
        return this;
    }
}
