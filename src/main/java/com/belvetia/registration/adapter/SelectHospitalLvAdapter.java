/*
 * Shows hospitals as list rows with a name, a level and a favourite button, and sends a favourite
 * request when the button is tapped. Each getView call inflates a new row. Its click handler
 * stores the task, the button and the position in shared fields, then starts a CollectHospitalTask
 * with this adapter as callback. onSuccess and onFail read those fields back: code 00 marks the
 * button pressed and sets isCollect on the record, while 01, 02 and 99 and failures produce
 * toasts.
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
import com.belvetia.registration.task.CollectHospitalTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.HosInfo;

import java.util.List;

import org.apache.thrift.TException;

public class SelectHospitalLvAdapter extends BaseAdapter implements SessionTask.Callback {

	private Context context;
	/**
	 * The caller's list is kept and read on each call; a successful favourite writes isCollect
	 * into its records.
	 */
	private List<HosInfo> list;
	public SelectHospitalLvAdapter(Context context, List<HosInfo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.select_hospital_lv_item, null);
		TextView hospitalNameTv = (TextView)view.findViewById(R.id.hospital_name);
		TextView degreeTv = (TextView)view.findViewById(R.id.hospital_degree_tv);
		final ImageButton collectIb = (ImageButton)view.findViewById(R.id.hospital_collect_ib);
		hospitalNameTv.setText(list.get(position).getHos_name());
		// Levels 1 to 3 get a label; any other level leaves degreeTv with its layout text.
		int degree = list.get(position).getLevel();
		if(degree == 1){
			degreeTv.setText("等级:一级");
		}else if(degree == 2) {
			degreeTv.setText("等级:二级");
		}else if(degree == 3){
			degreeTv.setText("等级:三级");
		}
		// Only isCollect 1 selects the pressed image; any other value shows the normal one.
		if(list.get(position).getIsCollect() == 1){
			collectIb.setImageResource(R.drawable.collect_ib_pressed);
		}else{
			collectIb.setImageResource(R.drawable.collect_ib_normal);
		}
		collectIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap overwrites these fields, so if a second row is tapped before the first
				// reply, the callback updates that second row.
				collectBtn = collectIb;
				collectPosition = position;
				collectHospitalTask = new CollectHospitalTask(context,list.get(position).getHos_id());
				collectHospitalTask.setCallback(SelectHospitalLvAdapter.this);
				collectHospitalTask.setShowProgressDialog(true);
				collectHospitalTask.execute();
			}
		});
		return view;
	}
	
	/**
	 * Shared by all rows: the most recent favourite task, the button that started it and its row
	 * position.
	 */
	private CollectHospitalTask collectHospitalTask;
	private ImageButton collectBtn;
	private int collectPosition;
	@Override
	public void onSuccess(SessionTask task) {
		if(task instanceof CollectHospitalTask) {
			// The code comes from the stored task field: 02 not logged in, 01 session expired, 99
			// the server's message, 00 success; other codes show nothing.
			String code = collectHospitalTask.getRetInfo().getCode();
			if(code.equals("02")) {
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if(code.equals("01")) {
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if(code.equals("99")) {
				Toast.makeText(context, collectHospitalTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if(code.equals("00")) {
				collectBtn.setImageResource(R.drawable.collect_ib_pressed);
				Toast.makeText(context, R.string.collect_success, Toast.LENGTH_SHORT).show();
				// Setting isCollect to 1 keeps the pressed image when the row is redrawn.
				list.get(collectPosition).setIsCollect(1);
			}
		}
	}
	
	@Override
	public void onFail(SessionTask task, Exception e) {
		// A TException is reported as a server error before any code is read. Otherwise the stored
		// task's code picks the toast, and unknown codes show a generic failure.
		if (e instanceof TException) {
			Toast.makeText(context, R.string.server_exception, Toast.LENGTH_SHORT).show();
		} else if (task instanceof CollectHospitalTask) {
			String code = collectHospitalTask.getRetInfo().getCode();
			if (code.equals("02")) {
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if (code.equals("01")) {
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(context, collectHospitalTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.collect_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
