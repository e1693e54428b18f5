/*
 * Shows the details of a booked appointment passed in through the intent: hospital, district,
 * division, clinic, date, half-day and fee. Through a tick toggle the user chooses whether to get
 * a reminder. Confirm sends that choice with the registration id in a SetRemindTask. Either task
 * outcome shows the same finish toast and opens MainActivity.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.bean.TransInfo;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.task.SetRemindTask;

public class RegistrationResultActivity extends BaseActivity implements SessionTask.Callback {
	private ImageButton backIb; // 返回按钮
	private Button cancleBtn; // 取消按钮
	private Button confirmBtn; // 确定按钮
	/**
	 * Starts true, so the reminder is requested unless the user unticks it.
	 */
	private boolean isTips = true; // 是否提醒
 
	private LinearLayout tipsLayout; // 提醒布局

	private ImageView tipsIv;
	private TextView hospital_name_tv;
	private TextView address_tv;
	private TextView outpatient_tv;
	private TextView clinic_tv;
	private TextView date_one_tv;
	private TextView date_two_tv;
	private TextView registration_rmb_tv;

	private SetRemindTask setRemindTask;

    private TransInfo transInfo;
    
    /**
     * Registration id sent with the reminder request; it comes from the "remind" extra.
     */
    private int regId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_result);
		// The launching intent must carry a "trans_info" TransInfo; without it, the first getter
		// call below throws a NullPointerException.
		this.transInfo = (TransInfo) this.getIntent().getSerializableExtra("trans_info");
		
		// When the "remind" extra is missing, regId becomes 0 and that value is still sent on
		// confirm.
		regId = this.getIntent().getIntExtra("remind", 0);
		System.out.println("---------remind1-----------" + regId);
		
		// 取消按钮
		cancleBtn = (Button) findViewById(R.id.result_cancle_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel opens MainActivity and finishes this screen; the back button below only
				// finishes it.
				Intent intent = new Intent(RegistrationResultActivity.this,MainActivity.class);
				startActivity(intent);

				RegistrationResultActivity.this.finish();
			}
		});

		// 返回按钮
		backIb = (ImageButton) findViewById(R.id.result_back_ib);
		backIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistrationResultActivity.this.finish();
			}
		});
		tipsIv = (ImageView) findViewById(R.id.is_tips_iv);
		tipsLayout = (LinearLayout) findViewById(R.id.tips);

		tipsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap flips isTips and swaps the background image to match, so the image and
				// the flag stay in step.
				if (isTips) {
					isTips = false;
					tipsIv.setBackgroundResource(R.drawable.hook_normal);
				} else {
					isTips = true;
					tipsIv.setBackgroundResource(R.drawable.hook_pressed);
				}

			}
		});
		hospital_name_tv = (TextView) findViewById(R.id.hospital_name_tv);
		hospital_name_tv.setText(transInfo.getHospitalName());

		address_tv = (TextView) findViewById(R.id.address_tv);
		address_tv.setText(transInfo.getDistrict());
		

		outpatient_tv = (TextView) findViewById(R.id.outpatient_tv);
		outpatient_tv.setText(transInfo.getDivName());
		
		clinic_tv = (TextView) findViewById(R.id.clinic_tv);
		clinic_tv.setText(transInfo.getOutpatientName());
		
		date_one_tv = (TextView) findViewById(R.id.date_one_tv);
		date_one_tv.setText(transInfo.getDate());
		
		date_two_tv = (TextView) findViewById(R.id.date_two_tv);
		// Only a value of 1 is shown as morning; 0 or any other value is shown as afternoon.
		if (transInfo.getDateAmOrPm() == 1) {
			date_two_tv.setText("上午");
		}else {
			date_two_tv.setText("下午");
		}
		
		
		registration_rmb_tv = (TextView) findViewById(R.id.registration_rmb_tv);
		registration_rmb_tv.setText(transInfo.getFee());
	
		

		// 确定按钮
		confirmBtn = (Button) findViewById(R.id.confirm_ok_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 点击确定，勾选提醒则传1，否则传0不提醒
				if (isTips) {
					// The int sent to the task mirrors the tick: 1 asks for a reminder, 0
					// declines.
					setRemindTask = new  SetRemindTask(RegistrationResultActivity.this, regId,1);
					
				}else {
					setRemindTask = new  SetRemindTask(RegistrationResultActivity.this, regId, 0);
					
				}
				setRemindTask.setCallback(RegistrationResultActivity.this);
				setRemindTask.setShowProgressDialog(true);
				setRemindTask.execute();
				
				
			}
		});
	}
	
	/**
	 * Success and failure behave the same, so a failed reminder request still reads as a finished
	 * registration.
	 */
	@Override
	public void onSuccess(SessionTask task) {
      //提醒成功
		Toast.makeText(this, R.string.registration_finish, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(RegistrationResultActivity.this, MainActivity.class);
		startActivity(intent);
	}
	@Override
	public void onFail(SessionTask task, Exception e) {
		//提醒失败
        Toast.makeText(this, R.string.registration_finish, Toast.LENGTH_SHORT).show();
	    Intent intent = new Intent(RegistrationResultActivity.this, MainActivity.class);
	    startActivity(intent);
	}
}
