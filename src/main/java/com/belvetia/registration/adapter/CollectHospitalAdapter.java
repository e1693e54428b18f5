/*
 * Lists the user's collected hospitals, showing each one's name, its level and an area name looked
 * up from cityList. Each row's button starts a CancleCollectHospitalTask for that hospital, with
 * this adapter as callback. The tapped row's index is kept in collectPosition between the click
 * and the callback. On return code "00" that entry is removed from the list and the ListView is
 * refreshed; other codes, and failures, show toasts.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.task.CancleCollectHospitalTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.HosInfo;

import java.util.List;

import org.apache.thrift.TException;

public class CollectHospitalAdapter extends BaseAdapter implements SessionTask.Callback {

	private Context context;
	private List<HosInfo> list;
	private List<CityArea> cityList;
	/**
	 * Shared by every getView call; it only refers to the holder of the row being bound at that
	 * moment.
	 */
	private ViewHolder viewHolder = null;
	private CancleCollectHospitalTask cancleCollectHospitalTask;
	private int collectPosition;//用于存储取消收藏 position 的临时变量
	public CollectHospitalAdapter(Context context, List<HosInfo> list,
			List<CityArea> cityList) {
		super();
		this.context = context;
		this.list = list;
		this.cityList = cityList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views and the holder are built only for a new row; a recycled row reuses the holder kept
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.collect_hospital_lv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.addressTv = (TextView) convertView
					.findViewById(R.id.address_tv);
			viewHolder.degreeTv = (TextView) convertView
					.findViewById(R.id.degree_tv);
			viewHolder.hospitalNameTv = (TextView) convertView
					.findViewById(R.id.hospital_name_tv);
			viewHolder.collectIb = (ImageButton) convertView
					.findViewById(R.id.collect_ib);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If no area id matches the district code, addressTv stays empty.
		viewHolder.addressTv.setText("");
		// Linear search over cityList for each bound row; the first area whose id equals the
		// hospital's district code supplies the name, and the loop stops there.
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getAreaId()
					.equals(list.get(position).getDistrict_code())) {
				viewHolder.addressTv.setText(cityList.get(i).getAreaName());
				break;
			}
		}
		// Level 1 shows 一级 and 2 shows 二级; any other value, such as 0 or 3, shows 三级.
		if (list.get(position).getLevel() == 1) {
			viewHolder.degreeTv.setText("一级");
		} else if (list.get(position).getLevel() == 2) {
			viewHolder.degreeTv.setText("二级");
		} else {
			viewHolder.degreeTv.setText("三级");
		}
		viewHolder.hospitalNameTv.setText(list.get(position).getHos_name());
		// A new listener replaces the old one on every bind, so a recycled row always cancels the
		// hospital it currently shows; position is final so the listener can capture it.
		viewHolder.collectIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved so onSuccess knows which entry to remove, since the task itself only
				// receives the hospital id.
				collectPosition = position;
				cancleCollectHospitalTask = new CancleCollectHospitalTask(context, list
						.get(position).getHos_id());
				cancleCollectHospitalTask.setCallback(CollectHospitalAdapter.this);
				cancleCollectHospitalTask.setShowProgressDialog(true);
				cancleCollectHospitalTask.execute();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView hospitalNameTv;
		TextView addressTv;
		TextView degreeTv;
		ImageButton collectIb;
	}

	@Override
	public void onSuccess(SessionTask task) {
		if(task instanceof CancleCollectHospitalTask){
			// Codes: "02" not logged in, "01" session expired, "99" server message, "00" success;
			// anything else counts as failure.
			String code = cancleCollectHospitalTask.getRetInfo().getCode();
			if(code.equals("02")){
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if(code.equals("01")){
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if(code.equals("99")){
				Toast.makeText(context, cancleCollectHospitalTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if(code.equals("00")){
				//取消收藏后更新列表
				list.remove(collectPosition);
				// Rebinding after the removal shifts every later row up by one, so their captured
				// positions are refreshed too.
				CollectHospitalAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, R.string.cancle_collect_success, Toast.LENGTH_SHORT).show();
			} else{
				Toast.makeText(context, R.string.cancle_collect_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		// A TException gives the server error toast; any other failure is explained from the
		// return info the task holds, so the task must have set it before failing.
		if(e instanceof TException){
			Toast.makeText(context, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
		else if(task instanceof CancleCollectHospitalTask){
			String code = cancleCollectHospitalTask.getRetInfo().getCode();
			if(code.equals("02")){
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if(code.equals("01")){
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if(code.equals("99")){
				Toast.makeText(context, cancleCollectHospitalTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else{
				Toast.makeText(context, R.string.cancle_collect_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
