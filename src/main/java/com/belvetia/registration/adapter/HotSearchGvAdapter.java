/*
 * Adapts a list of HosInfo to grid cells whose button shows the hospital name. A cell is inflated
 * from hot_search_gv_item only when no recycled view is offered. A ViewHolder stored as the view's
 * tag keeps the button, so a reused cell only gets its text reset. The list is held as passed, so
 * later changes show after notifyDataSetChanged.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.thrift.HosInfo;

import java.util.List;

/**
 * Grid of recommended hospitals, one name per cell.
 */
public class HotSearchGvAdapter extends BaseAdapter {

	private Context context;
	private List<HosInfo> list;

	public HotSearchGvAdapter(Context context, List<HosInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_search_gv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameBtn = (Button) convertView.findViewById(R.id.hot_search_item_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameBtn.setText(list.get(position).getHos_name());
		return convertView;
	}

	class ViewHolder {
		Button nameBtn;
	}
}
