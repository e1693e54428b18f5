/*
 * Adapts Message objects to rows that show getContent. A row is inflated from msg_record_lv_item
 * only when the list offers no recycled view. Otherwise the TextView comes from the ViewHolder
 * kept as the view's tag. The list is used as passed, so it must be non-null, and its changes
 * appear after notifyDataSetChanged.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.thrift.Message;

import java.util.List;

/**
 * The user's messages, one text per row.
 */
public class MessageRecordLvAdapter extends BaseAdapter {

	private Context context;
	private List<Message> list;

	public MessageRecordLvAdapter(Context context, List<Message> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_record_lv_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.msg_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.contentTv.setText(list.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView contentTv;
	}
}
