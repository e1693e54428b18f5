/*
 * Adapts OutpatientInfo entries to rows that show getOp_name. A row is inflated from
 * outpatient_child_lv_item only when no recycled view is offered. A reused row gets its TextView
 * back from the ViewHolder tag instead of a lookup. The id is the position, and the list is used
 * as passed, without a copy.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.thrift.OutpatientInfo;

import java.util.List;

/**
 * Clinics of the chosen division.
 */
public class OutpatientChildAdapter extends BaseAdapter {

	private Context context;
	private List<OutpatientInfo> list;

	public OutpatientChildAdapter(Context context, List<OutpatientInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.outpatient_child_lv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.childNameTv = (TextView) convertView.findViewById(R.id.outpatient_category_child_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.childNameTv.setText(list.get(position).getOp_name());
		return convertView;
	}

	class ViewHolder {
		TextView childNameTv;
	}
}
