/*
 * Supplies the share dialog's grid with one icon view per platform in the given list. Each Share
 * is mapped to a drawable name, and getView resolves that name at run time through
 * Resources.getIdentifier in the app's own package.
 */
package com.nd.share.core.manager;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.share.core.entity.Share;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAdapter extends BaseAdapter {
	private Context context;
	private Resources resources;
	private String pkgName;
	/**
	 * Keyed by the five supported platforms; a Share missing from this map has no icon name.
	 */
	private Map<Share,String> iconMap = new HashMap<>();
	private List<Share> shareList;
	private int iconSize;

	ShareAdapter(Context context, List<Share> shareList) {
		this.context = context;
		resources = context.getResources();
		pkgName = context.getPackageName();
		this.shareList = shareList;
		init();
	}

	private void init() {
        iconMap.put(Share.WX_SESSION,"nd_icon_share_wechat");
		iconMap.put(Share.WX_TIMELINE,"nd_icon_share_wxcircle");
		iconMap.put(Share.QQ,"nd_icon_share_qq");
		iconMap.put(Share.QQ_ZONE,"nd_icon_share_qzone");
		iconMap.put(Share.WEIBO,"nd_icon_share_sina");
		
		iconSize = dip2px(context, 35);
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return shareList == null ? 0 : shareList.size();
	}

	@Override
	public Object getItem(int position) {
		return (shareList == null || position < 0 || position >= shareList.size()) ? null : shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Recycled views already carry their holder as a tag, so only new ImageViews are built
		// here.
		if (convertView == null) {
			holder = new ViewHolder();
			view = new ImageView(context);
			view.setTag(holder);
			holder.icon = (ImageView)view;
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		Share share = shareList.get(position);
		holder.icon.setImageDrawable(
				resources.getDrawable(resources.getIdentifier(iconMap.get(share), "drawable", pkgName)));
		
		return view;
	}
	
	public int dip2px(Context context, float dipValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 rounds to the nearest pixel. For example, 35 dip at density 2.0 gives 70.5,
        // which casts to 70, and at density 1.5 it gives 53.0, which casts to 53.
        return (int) (dipValue * scale + 0.5f);  
    }
	
	
	private class ViewHolder {
        ImageView icon;
    }	
	
}
