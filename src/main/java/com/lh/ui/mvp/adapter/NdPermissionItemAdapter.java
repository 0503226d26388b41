/*
 * Binds a list of permission entries to the rows of a list widget. Each row shows the entry's name
 * and description and a button whose text, background and text color follow the entry's closed
 * flag; pressing any row's button calls the presenter's openPermissionSetting, whatever the row.
 * The list is held by reference, and setDataList only swaps it without calling
 * notifyDataSetChanged, so the caller triggers redraws.
 */
package com.lh.ui.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lh.ui.mvp.ipresenter.INdPermissionSettingsPresenter;
import com.lh.ui.mvp.model.NdPermissionItemEn;
import com.lh.ui.r.Res;
import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.List;

public class NdPermissionItemAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 权限列表数据
     */
    private List<NdPermissionItemEn> mDataList;
    /**
     * 显示界面上下文
     */
    private Context mContext;
    /**
     * 权限Presenter
     */
    private INdPermissionSettingsPresenter mPermissionPresenter;

    public NdPermissionItemAdapter(Context context, INdPermissionSettingsPresenter presenter, List<NdPermissionItemEn> lst) {
        this.mContext = context;
        this.mDataList = lst;
        this.mPermissionPresenter = presenter;
    }

    public void setDataList(List<NdPermissionItemEn> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // If the proxy reports isSupported, its result becomes the count; otherwise a null list
        // gives 0 rows, and a list of three entries gives 3.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 703, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Positions map to no item object or id; getView reads each entry straight from the list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One layout serves every row, so any recycled view fits any position.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(i), convertView, viewGroup}, this,
                changeQuickRedirect, false, 704, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        NdPermissionItemView itemView;
        // A fresh row is inflated without a parent and its three views are cached in the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(Res.layout.nduni_privacy_permission_item, null);
            itemView = new NdPermissionItemView();
            itemView.nd_tv_permission_name = (TextView) convertView
                    .findViewById(Res.id.nd_tv_permission_name);
            itemView.nd_tv_permission_desc = (TextView) convertView
                    .findViewById(Res.id.nd_tv_permission_desc);
            itemView.nd_btn_toggle_permission = (Button) convertView
                    .findViewById(Res.id.nd_btn_toggle_permission);
            convertView.setTag(itemView);
        } else {
            itemView = (NdPermissionItemView) convertView.getTag();
        }

        // The list widget asks only for positions below getCount, which is 0 for a null list, so
        // this get runs on a non-null list while the proxy is not supported.
        NdPermissionItemEn ni = mDataList.get(i);
        itemView.nd_tv_permission_name.setText(ni.name);
        itemView.nd_tv_permission_desc.setText(ni.description);
        // Both branches set text, background and color because a recycled row may still show the
        // other state; for example, an open row reused for a closed entry must lose its confirm
        // styling.
        if (ni.closed) {
            itemView.nd_btn_toggle_permission.setText(Res.string.nduni_privacy_setting_permission_closed);
            itemView.nd_btn_toggle_permission.setBackgroundResource(Res.drawable.nd_btn_cancel_normal);
            // The color is resolved through the parent's context, not the stored mContext.
            itemView.nd_btn_toggle_permission.setTextColor(viewGroup.getContext().getResources().getColor(Res.color.nd_btn_color_blue));
        }else {
            itemView.nd_btn_toggle_permission.setText(Res.string.nduni_privacy_setting_permission_opened);
            itemView.nd_btn_toggle_permission.setBackgroundResource(Res.drawable.nd_btn_confirm_selector);
            itemView.nd_btn_toggle_permission.setTextColor(viewGroup.getContext().getResources().getColor(Res.color.nd_white));
        }
        // A new listener replaces any left on a recycled button; it ignores i, so every row
        // triggers the same presenter call.
        itemView.nd_btn_toggle_permission.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 705, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                mPermissionPresenter.openPermissionSetting();
            }
        });
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Row holder kept in each row view's tag; as an inner class, each holder also references its
     * adapter.
     */
    public class NdPermissionItemView {
        public TextView nd_tv_permission_name;
        public TextView nd_tv_permission_desc;
        public Button nd_btn_toggle_permission;

        NdPermissionItemView() {}
    }
}
