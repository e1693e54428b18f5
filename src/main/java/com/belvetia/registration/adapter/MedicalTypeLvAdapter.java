/*
 * Adapts MedicalType entries to rows that show only their name. A row is inflated from
 * medical_type_lv_item only when no recycled view is given. Reused rows get their TextView back
 * from the ViewHolder tag. The id is the row position, not MedicalType's id, so a caller needing
 * the type id must read it from getItem.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.bean.MedicalType;

import java.util.List;

/**
 * Rows of the medical type popup.
 */
public class MedicalTypeLvAdapter extends BaseAdapter {

	private Context context;
	private List<MedicalType> list;

	public MedicalTypeLvAdapter(Context context, List<MedicalType> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.medical_type_lv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.medical_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTv.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
	}
}
