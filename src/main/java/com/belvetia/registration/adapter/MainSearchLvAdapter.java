/*
 * Adapts HospitalSearchInfo hints to single-text rows, inflating main_search_lv_item only for new
 * rows and reusing the tagged ViewHolder otherwise. The list is kept as passed in, not copied.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.bean.HospitalSearchInfo;

import java.util.List;

/**
 * Local search hints. A hospital shows its name; a division shows its hospital's name before its
 * own, since many hospitals have divisions of the same name.
 */
public class MainSearchLvAdapter extends BaseAdapter {

	private Context context;
	private List<HospitalSearchInfo> list;

	public MainSearchLvAdapter(Context context, List<HospitalSearchInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.main_search_lv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.main_search_lv_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HospitalSearchInfo hsi = list.get(position);
		// The flag is compared as text and must be non-null. Only "1" shows the content alone; any
		// other value puts getContentParent and a space first. For example, a parent of A and
		// content of B read "A B".
		if (hsi.getIsOutpatient().equals("1")) {
			viewHolder.contentTv.setText(hsi.getContent());
		} else {
			viewHolder.contentTv.setText(hsi.getContentParent() + " " + hsi.getContent());
		}
		return convertView;
	}

	class ViewHolder {
		TextView contentTv;
	}
}
