/*
 * Feeds a list of ShareItem values to an AdapterView as grid cells, one cell per item, each
 * showing the item's icon drawable and its title. The adapter keeps the list reference it was
 * given, so the cell count and contents are read from that list each time the view asks.
 */
package com.example.ewansocialsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.share3.ShareItem;

import java.util.List;

/**
 * 分享面板的平台格子: 图标(ShareItem.getIconId()中存放的drawable id)与平台名称
 */
public class ShareBoardAdapter extends BaseAdapter {

	private Context context;
	private List<ShareItem> shareItems;

	public ShareBoardAdapter(Context context, List<ShareItem> shareItems) {
		this.context = context;
		this.shareItems = shareItems;
	}

	public ShareItem getShareItem(int position) {
		return shareItems.get(position);
	}

	@Override
	public int getCount() {
		return shareItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getShareItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches an item only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and only a missing one is inflated; both paths then overwrite
		// the icon and title, so nothing from an earlier position stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceIds.Layout.shareboardItem, parent, false);
		}
		ShareItem item = getShareItem(position);
		((ImageView) convertView.findViewById(ResourceIds.Id.shareboardImage)).setImageResource(item.getIconId());
		((TextView) convertView.findViewById(ResourceIds.Id.shareboardPltformName)).setText(item.getTitle());
		return convertView;
	}
}
