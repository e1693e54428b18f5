/*
 * Binds one day's slots into rows showing doctor, title, fee, expertise, total and remaining
 * numbers, with a morning or afternoon label on the first row of each half. The constructor counts
 * afternoon entries (am_or_pm == 2) into dateIndex. getView assumes morning entries come first, so
 * the afternoon label goes on position size - dateIndex. Rows with slots left get an enabled
 * button that copies the slot's url, doctor, half-day and fee into the shared TransInfo and starts
 * InfoConfirmActivity with it.
 */
package com.belvetia.registration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belvetia.registration.activity.InfoConfirmActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.bean.TransInfo;
import com.belvetia.registration.thrift.DailyDetailInfo;

import java.util.List;

public class OrderMenuLvAdapter extends BaseAdapter {

	private Context context;
	private List<DailyDetailInfo> list;
	private int dateIndex = 0;//下午号源的数量,用于判断 item 显示上午还是下午
	private TransInfo transInfo;
	public OrderMenuLvAdapter(Context context, List<DailyDetailInfo> list,
			TransInfo transInfo) {
		super();
		this.list = list;
		this.context = context;
		this.transInfo = transInfo;
		// E.g. five entries of which the last two have am_or_pm 2 give dateIndex 2.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getAm_or_pm() == 2){
				dateIndex++;
			}
		}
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
		
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_menu_lv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			viewHolder.doctorTv = (TextView) convertView.findViewById(R.id.doctor_tv);
			viewHolder.docTitleTv = (TextView) convertView.findViewById(R.id.doctor_title_tv);
			viewHolder.registrationMoneyTv = (TextView) convertView.findViewById(R.id.registration_rmb_tv);
			viewHolder.specialTv = (TextView) convertView.findViewById(R.id.special_tv);
			viewHolder.canRegTv = (TextView) convertView.findViewById(R.id.can_registration_tv);
			viewHolder.surplusTv = (TextView) convertView.findViewById(R.id.surplus_tv);
			viewHolder.orderBtn = (Button)convertView.findViewById(R.id.order_btn);
			viewHolder.oneDividerTv = (TextView) convertView.findViewById(R.id.divider_one);
			viewHolder.twoDividerTv = (TextView) convertView.findViewById(R.id.divider_two);
			viewHolder.threeDividerTv = (TextView) convertView.findViewById(R.id.divider_three);
			viewHolder.fourDividerTv = (TextView) convertView.findViewById(R.id.divider_four);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every branch sets the label and both divider visibilities, so a recycled row never keeps
		// the state of the row it showed before. With no afternoon entries, only row 0 gets 上午 and
		// the first divider.
		if(dateIndex == 0){
			if(position == 0){
				viewHolder.dateTv.setText("上午");
				viewHolder.oneDividerTv.setVisibility(View.VISIBLE);
				viewHolder.twoDividerTv.setVisibility(View.GONE);
			}else{
				viewHolder.oneDividerTv.setVisibility(View.GONE);
				viewHolder.twoDividerTv.setVisibility(View.VISIBLE);
				viewHolder.dateTv.setText("");
			}
		} else if(dateIndex < list.size()){
			if(position == 0 ){
				viewHolder.dateTv.setText("上午");
				viewHolder.oneDividerTv.setVisibility(View.VISIBLE);
				viewHolder.twoDividerTv.setVisibility(View.GONE);
			} else if(position == list.size() - dateIndex){
				viewHolder.oneDividerTv.setVisibility(View.VISIBLE);
				viewHolder.twoDividerTv.setVisibility(View.GONE);
				viewHolder.dateTv.setText("下午");
			} else{
				viewHolder.oneDividerTv.setVisibility(View.GONE);
				viewHolder.twoDividerTv.setVisibility(View.VISIBLE);
				viewHolder.dateTv.setText("");
			}
		} else if(dateIndex == list.size()){
			if(position == 0){
				viewHolder.oneDividerTv.setVisibility(View.VISIBLE);
				viewHolder.twoDividerTv.setVisibility(View.GONE);
				viewHolder.dateTv.setText("下午");
			}else{
				viewHolder.oneDividerTv.setVisibility(View.GONE);
				viewHolder.twoDividerTv.setVisibility(View.VISIBLE);
				viewHolder.dateTv.setText("");
			
			}
		}
		viewHolder.doctorTv.setText(list.get(position).getDoctor_name());
		viewHolder.docTitleTv.setText(list.get(position).getDoctor_title());
		viewHolder.registrationMoneyTv.setText(list.get(position).getFee());
		viewHolder.specialTv.setText(list.get(position).getExpertise());
		viewHolder.canRegTv.setText(list.get(position).getReg_num());
		viewHolder.surplusTv.setText(list.get(position).getSurplus_num());
		
		// Only the exact string "0" means none left; the button then gets the pressed drawable, is
		// shown pressed and is disabled.
		if(list.get(position).getSurplus_num().equals("0")){
			viewHolder.orderBtn.setBackgroundResource(R.drawable.login_btn_page_pressed);
			viewHolder.orderBtn.setPressed(true);
			viewHolder.orderBtn.setEnabled(false);
		} else{
			viewHolder.orderBtn.setBackgroundResource(R.drawable.login_btn_page_selector);
			viewHolder.orderBtn.setPressed(false);
			viewHolder.orderBtn.setEnabled(true);
		}
		
		// A recycled full row may keep an earlier listener, but its button is disabled above, so
		// the listener cannot fire.
		if(!list.get(position).getSurplus_num().equals("0")){
			viewHolder.orderBtn.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(context,InfoConfirmActivity.class);
					//将详细的号源信息放进transinfo里
					transInfo.setGuahaoUrl(list.get(position).getGuhao_url());
					transInfo.setDoctorName(list.get(position).getDoctor_name());
					transInfo.setDateAmOrPm(list.get(position).getAm_or_pm());
					transInfo.setFee(list.get(position).getFee());
					intent.putExtra("trans_info", transInfo);
					context.startActivity(intent);
					
				}
			});
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView dateTv;//展示上午还是下午
		TextView doctorTv;//展示医生姓名
		TextView docTitleTv;//展示医生职称
		TextView registrationMoneyTv;//挂号费用
		TextView specialTv;//显示医生擅长
		TextView canRegTv;//总共能挂多少号
		TextView surplusTv;//剩余多少号
		TextView oneDividerTv,twoDividerTv,threeDividerTv,fourDividerTv;
		Button   orderBtn;
	}
	

}
