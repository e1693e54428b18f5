/*
 * Lists top-level outpatient divisions by name. Once a category name is set, the row whose
 * division name matches gets a white background. While that row is bound, it also installs an
 * OutpatientChildAdapter for that division's op list on the ListView given through setLv. setLv
 * must therefore be called before a category is set and the list is redrawn.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.thrift.DivInfo;

import java.util.List;

public class OutpatientParentAdapter extends BaseAdapter{

	private Context context;
	private List<DivInfo> list;
	private String category;
	private String categoryItem;
	private ListView categoryItemLv;
	
	public OutpatientParentAdapter(Context context,List<DivInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	
	
	public void setCategoryItem(String categoryItem) {
		this.categoryItem = categoryItem;
	}

	public void setLv(ListView lv){
		this.categoryItemLv = lv;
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
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.outpatient_parent_lv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.parentNameTv = (TextView) convertView.findViewById(R.id.outpatient_category_parent_tv);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.parentNameTv.setText(list.get(position).getDiv_name());
		// With no category set, no background is applied, so rows keep the layout's background or
		// whatever a recycled row had.
		if(category != null){
			if(list.get(position).getDiv_name().equals(category)){
				viewHolder.parentNameTv.setBackgroundResource(R.color.white);
				// A new child adapter is installed each time the matching row is bound, including
				// rebinds while scrolling.
				OutpatientChildAdapter childAdapter = new OutpatientChildAdapter(context, list.get(position).getOp_list());
				categoryItemLv.setAdapter(childAdapter);
			} else{
				viewHolder.parentNameTv.setBackgroundResource(R.color.select_outpatient_bg_color);
			}
		} 
		
		return convertView;
	}
	class ViewHolder{
		TextView parentNameTv;//门诊大类名称
	}
	
	
}
