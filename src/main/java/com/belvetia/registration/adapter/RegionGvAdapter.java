/*
 * Adapts CityArea entries to grid cells whose button shows the area name. A cell is inflated from
 * area_gv_item only when the grid offers no recycled view. Otherwise the button comes from the
 * ViewHolder stored as the tag. The position stands in as the item id.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.bean.CityArea;

import java.util.List;

/**
 * Grid of the districts in the area popup.
 */
public class RegionGvAdapter extends BaseAdapter {

	private Context context;
	private List<CityArea> list;

	public RegionGvAdapter(Context context, List<CityArea> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_gv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.areaBtn = (Button) convertView.findViewById(R.id.area_gv_item_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.areaBtn.setText(list.get(position).getAreaName());
		return convertView;
	}

	class ViewHolder {
		Button areaBtn;
	}
}
