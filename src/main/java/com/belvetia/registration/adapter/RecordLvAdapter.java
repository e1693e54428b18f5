/*
 * Binds a list of registration records to list rows and lets the user favourite a row's hospital
 * or cancel a pending registration from that row. getView inflates each row, fills it from the
 * record at that position, and attaches click handlers. One handler starts a CollectHospitalTask;
 * the other starts a CancleRegisterTask after a confirmation dialog, with this adapter as the
 * callback for both. Before a task starts, the handlers store the task, the tapped view and the
 * position in shared fields, which onSuccess and onFail read back. A "00" result updates both the
 * view and the record in the list, so the row keeps the change when it is redrawn.
 */
package com.belvetia.registration.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.task.CancleRegisterTask;
import com.belvetia.registration.task.CollectHospitalTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.RegListInfo;
import com.belvetia.registration.util.AESUtil;

import java.util.List;

import org.apache.thrift.TException;

public class RecordLvAdapter extends BaseAdapter implements SessionTask.Callback {

	private Context context;
	/**
	 * The adapter holds the caller's list itself: getCount and getView read it on each call, and
	 * the callbacks write status and isCollect into its records.
	 */
	private List<RegListInfo> list;

	public RecordLvAdapter(Context context, List<RegListInfo> list) {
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
		// The position doubles as the id, so an id names the same record only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so every row gets its own views and listeners bound
		// to this position.
		View view = LayoutInflater.from(context).inflate(R.layout.record_view_pager_lv_item, null);
		TextView hospitalNameTv = (TextView)view.findViewById(R.id.hospital_name_tv);
		TextView outpatientNameTv = (TextView)view.findViewById(R.id.outpatient_name_tv);
		TextView addressTv = (TextView)view.findViewById(R.id.address_tv);
		TextView dateTvOne = (TextView)view.findViewById(R.id.date_tv_one);
		TextView dateTvTwo = (TextView)view.findViewById(R.id.date_tv_two);
		final ImageView recordIconIv = (ImageView)view.findViewById(R.id.record_icon_iv);
		final ImageButton collectIb = (ImageButton)view.findViewById(R.id.hospital_collect_ib);

		hospitalNameTv.setText(list.get(position).getHos_name());
		outpatientNameTv.setText(list.get(position).getDiv_name());
		addressTv.setText(list.get(position).getHos_region());
		// The formatted date is split on "-" and needs at least three parts: parts a-b-c give
		// "a.b" in dateTvTwo and "c日" plus a half-day label in dateTvOne.
		String[] date = AESUtil.getDateToString(list.get(position).getDate()).split("-");
		dateTvTwo.setText(date[0]+"."+date[1]);
		// am_or_pm 1 adds 上午 and 2 adds 下午; any other value leaves dateTvOne with its layout text.
		if(list.get(position).getAm_or_pm() == 1){
			dateTvOne.setText(date[2]+"日 上午");
		}else if(list.get(position).getAm_or_pm() == 2){
			dateTvOne.setText(date[2]+"日 下午");
		}
		// Status 1 and 0 get their own icons. Every other value gets the cancelled icon, including
		// the 2 written after a successful cancel.
		if(list.get(position).getStatus() == 1){
			recordIconIv.setBackgroundResource(R.drawable.yes_treatment_icon);
		}else if(list.get(position).getStatus() == 0){
			recordIconIv.setBackgroundResource(R.drawable.no_treatment_icon);
		}else{
			recordIconIv.setBackgroundResource(R.drawable.cancle_record_icon);
		}
		// Only isCollect 1 shows the pressed image; any other value shows the normal one.
		if(list.get(position).getIsCollect() == 1){
			collectIb.setImageResource(R.drawable.collect_ib_pressed);
		}else{
			collectIb.setImageResource(R.drawable.collect_ib_normal);
		}
		
		collectIb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The success callback changes whichever button and record were stored here last.
				collectBtn = collectIb;
				collectPosition = position;
				collectHospitalTask = new CollectHospitalTask(
						context,list.get(position).getHos_id());//收藏医院
				collectHospitalTask.setCallback(RecordLvAdapter.this);
				collectHospitalTask.setShowProgressDialog(true);
				collectHospitalTask.execute();
				
			}
		});
		recordIconIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// currentPosition is stored on every icon tap, even when no dialog opens or the
				// dialog is dismissed.
				currentPosition = position;
				// Only pending records (status 0) open the cancel dialog; taps on other statuses
				// do nothing more.
				if(list.get(position).getStatus() == 0){
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							cancleRegisterTask = new CancleRegisterTask(context, list.get(position).getReg_id());//取消挂号
							cancleRegisterTask.setCallback(RecordLvAdapter.this);
							cancleRegisterTask.setShowProgressDialog(true);
							cancleRegisterTask.execute();
							// The icon is stored after execute(); a "00" result in onSuccess gives
							// this view the cancelled background.
							cancelIconIv = recordIconIv;
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getString(R.string.dialog_title_hint));
					builder.setMessage("您确定要取消挂号吗？");
					builder.setPositiveButton("确定",listener);
					// The negative button has no listener, so it only closes the dialog and no
					// task starts.
					builder.setNegativeButton("取消", null);
					builder.show();
				}
			}
		});
		return view;
	}
	
	/**
	 * State for the most recent request of each task type, shared by all rows and read back by the
	 * callbacks.
	 */
	private CancleRegisterTask cancleRegisterTask;
	private ImageView cancelIconIv;
	private int currentPosition;
	private CollectHospitalTask collectHospitalTask;
	private ImageButton collectBtn;
	private int collectPosition;
	@Override
	public void onSuccess(SessionTask task) {
		if(task instanceof CancleRegisterTask) {
			// The result is read from the stored task field, not the task parameter. Code 02 shows
			// not-logged-in, 01 session expired, 99 the server's message, and 00 applies the
			// change; any other code shows nothing.
			String code = cancleRegisterTask.getRetInfo().getCode();
			if(code.equals("02")) {
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if(code.equals("01")) {
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if(code.equals("99")) {
				Toast.makeText(context, cancleRegisterTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if(code.equals("00")) {
				cancelIconIv.setBackgroundResource(R.drawable.cancle_record_icon);
				// Writing status 2 makes later getView calls draw the cancelled icon, and the icon
				// no longer opens the dialog.
				list.get(currentPosition).setStatus(2);
			}
		} else if(task instanceof CollectHospitalTask) {
			String code = collectHospitalTask.getRetInfo().getCode();
			if(code.equals("02")) {
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if(code.equals("01")) {
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if(code.equals("99")) {
				Toast.makeText(context, collectHospitalTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if(code.equals("00")) {
				collectBtn.setImageResource(R.drawable.collect_ib_pressed);
				// Setting isCollect to 1 keeps the pressed image when the row is redrawn.
				list.get(collectPosition).setIsCollect(1);
				Toast.makeText(context, R.string.collect_success, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onFail(SessionTask task, Exception e) {
		// A TException is reported as a server error before any code is read. For other
		// exceptions, the stored task's result code picks the message, and codes other than 01, 02
		// and 99 fall back to a generic failure text.
		if (e instanceof TException) {
			Toast.makeText(context, R.string.server_exception, Toast.LENGTH_SHORT).show();
		} else if (task instanceof CancleRegisterTask) {
			String code = cancleRegisterTask.getRetInfo().getCode();
			if (code.equals("02")) {
				Toast.makeText(context, R.string.user_not_login, Toast.LENGTH_SHORT).show();
			} else if (code.equals("01")) {
				Toast.makeText(context, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(context, cancleRegisterTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.cancle_register_failed, Toast.LENGTH_SHORT).show();
			}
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
