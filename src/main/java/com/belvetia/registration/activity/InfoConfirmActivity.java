/*
 * Shows the booking details passed in the "trans_info" extra as a TransInfo and lets the user go
 * back, give up or go on. Confirming passes the same TransInfo to InfoConfirmTwoActivity under the
 * same key and keeps this screen in the back stack. Giving up starts MainActivity and closes this
 * screen.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvetia.registration.bean.TransInfo;

public class InfoConfirmActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton backIb; //返回键
	private Button confirmBtn; //确认信息信息后的跳转，去下一个界面
	private Button cancleBtn; //放弃挂号
	
	private TextView hospitalNameTv; 
	private TextView addressTv;
	private TextView degreeTv;
	private TextView outpatientTv;
	private TextView clinicTv;
	private TextView doctorTv;
	private TextView dateOneTv;
	private TextView dateTwoTv;
	private TextView rmbTv;
	
	private TransInfo transInfo; //存储信息的类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_confirm);
		
		//展示的数据
		transInfo = (TransInfo) getIntent().getSerializableExtra("trans_info");
		
		backIb = (ImageButton) findViewById(R.id.info_confirm_back_ib);
		backIb.setOnClickListener(this);
		
		confirmBtn = (Button) findViewById(R.id.info_confirm_btn);
		confirmBtn.setOnClickListener(this);
		
		hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
		hospitalNameTv.setText(transInfo.getHospitalName());
		
		addressTv = (TextView) findViewById(R.id.address_tv);
		addressTv.setText(transInfo.getDistrict());
		
		degreeTv = (TextView) findViewById(R.id.degree_tv);
		degreeTv.setText(transInfo.getDegree());
		
		outpatientTv = (TextView) findViewById(R.id.outpatient_tv);
		outpatientTv.setText(transInfo.getDivName());
		
		clinicTv = (TextView) findViewById(R.id.clinic_tv);
		clinicTv.setText(transInfo.getOutpatientName());
		
		doctorTv = (TextView) findViewById(R.id.doctor_tv);
		doctorTv.setText(transInfo.getDoctorName());
		
		dateOneTv = (TextView) findViewById(R.id.date_one_tv);
		dateOneTv.setText(transInfo.getDate());
		
		dateTwoTv = (TextView) findViewById(R.id.date_two_tv);
		// Only the value 1 shows the morning label; any other value, such as 0 or 2, shows the
		// afternoon label.
		if(transInfo.getDateAmOrPm()==1){
			dateTwoTv.setText("上午");
		}
		else{
			dateTwoTv.setText("下午");
		}
		rmbTv = (TextView) findViewById(R.id.rmb_tv);
		rmbTv.setText(transInfo.getFee());
		
		cancleBtn = (Button) findViewById(R.id.info_confirm_cancle_btn);
		cancleBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//点击回退返回上一个产品层面
		case R.id.info_confirm_back_ib:
			finish();
			break;
		//放弃挂号，直接转向首页
		case R.id.info_confirm_cancle_btn:
			// MainActivity is started first and then only this screen is finished.
			Intent finishIntent = new Intent(this, MainActivity.class);
			startActivity(finishIntent);
			finish();
			break;
		//确认信息后，跳转到下一个Activity
		case R.id.info_confirm_btn:
			// This screen is not finished here, so going back from the next screen returns to it.
			Intent intent = new Intent(this, InfoConfirmTwoActivity.class);
			//将用户的相关信息传输给下一个页面
			intent.putExtra("trans_info", transInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
		
}
