/*
 * Adapts HosInfo entries to rows with the hospital name and a level label, inflating
 * neayby_hospital_lv_item only for new rows and reusing the tagged ViewHolder otherwise. The level
 * is mapped to fixed text: 1 gives 等级:一级, 2 gives 等级:二级, and anything else, for example 0, gives
 * 等级:三级. The list is held as passed, so one adapter can serve whichever hospital list the screen
 * sets.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.thrift.HosInfo;

import java.util.List;

/**
 * Hospital list with name and level: nearby or per-district hospitals on the search tab, and
 * network search results.
 */
public class NearbyHospitalsLvAdapter extends BaseAdapter {

	private Context context;
	private List<HosInfo> list;

	public NearbyHospitalsLvAdapter(Context context, List<HosInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.neayby_hospital_lv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.nearby_lv_tv);
			viewHolder.degreeTv = (TextView) convertView.findViewById(R.id.hospital_degree_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTv.setText(list.get(position).getHos_name());
		// Levels other than 1 and 2 show as 三级, as in the favourites list.
		if (list.get(position).getLevel() == 1) {
			viewHolder.degreeTv.setText("等级:一级");
		} else if (list.get(position).getLevel() == 2) {
			viewHolder.degreeTv.setText("等级:二级");
		} else {
			viewHolder.degreeTv.setText("等级:三级");
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		/**
		 * Filled from level on every getView call, so a recycled row never keeps an old label.
		 */
		TextView degreeTv;
	}
}
