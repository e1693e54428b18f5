/*
 * Shows the bookable slots for one chosen day and outpatient. onCreate reads the TransInfo passed
 * under "trans_info", writes its date into the header and starts a GetDailyRegisterInfoTask with
 * the outpatient id and day url, with this activity as callback. On success the returned list
 * fills the ListView through an OrderMenuLvAdapter, which is given the same TransInfo. On failure
 * the error code is turned into a login dialog or a toast.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.adapter.OrderMenuLvAdapter;
import com.belvetia.registration.bean.TransInfo;
import com.belvetia.registration.task.GetDailyRegisterInfoTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.DailyDetailInfo;

import java.util.List;

/**
 * 展示要预约的号源信息
 *
 */
public class StartOrderActivity extends BaseActivity implements SessionTask.Callback {

	private TextView dateTv;//展示日期
	private ImageButton backIb;//返回按钮
	private Button cancleBtn;
	private ListView orderMenuLv;//展示预约号源信息
	private GetDailyRegisterInfoTask getDailyRegisterInfoTask;//网络请求
	private OrderMenuLvAdapter adapter = null;//listview 的 adapter
	
	private TransInfo transInfo;//用来存储 首页传过来的信息
	private String dayUrl;//选择预约哪一天的 url
	private int outpatientId;//选择哪个门诊
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_order);
		//获取 intent 传过来的 transInfo
		transInfo = (TransInfo) getIntent().getSerializableExtra("trans_info");
		// The intent must carry a TransInfo under "trans_info"; without it getSerializableExtra
		// returns null and this call throws a NullPointerException.
		outpatientId = transInfo.getOutpatientId();
		dayUrl = transInfo.getDayUrl();
		dateTv = (TextView)findViewById(R.id.date_tv);
		// The date must have three dash-separated parts, e.g. "a-b-c" becomes "a年b月c日"; with fewer
		// parts, indexing times throws ArrayIndexOutOfBoundsException.
		String[] times = transInfo.getDate().split("-");
		String time = times[0] + "年" + times[1] + "月" + times[2] + "日"; 
		dateTv.setText(time);
		backIb = (ImageButton) findViewById(R.id.start_order_back_ib);
		backIb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartOrderActivity.this.finish();
				
			}
		});
		
		cancleBtn = (Button)findViewById(R.id.start_order_cancle_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// MainActivity is started with no flags and this activity is not finished, so it
				// stays on the back stack.
				Intent intent = new Intent(StartOrderActivity.this,MainActivity.class);
				StartOrderActivity.this.startActivity(intent);
				
			}
		});
		orderMenuLv = (ListView) findViewById(R.id.order_menu_lv);
		// The callback is set before execute so the result reaches onSuccess or onFail; the task
		// runs asynchronously and shows a progress dialog meanwhile.
		getDailyRegisterInfoTask = new GetDailyRegisterInfoTask(this, outpatientId, dayUrl);
		getDailyRegisterInfoTask.setCallback(this);
		getDailyRegisterInfoTask.setShowProgressDialog(true);
		getDailyRegisterInfoTask.execute();
	}

	@Override
	public void onSuccess(SessionTask task) {
		if(task instanceof GetDailyRegisterInfoTask){
			// Reads from the field rather than the task argument; both refer to the single task
			// created in onCreate.
			List<DailyDetailInfo> list = getDailyRegisterInfoTask.getDailyDetailInfos();
			// The adapter gets the same TransInfo object, which it fills in with the chosen slot
			// before passing it on.
			adapter = new OrderMenuLvAdapter(this, list, transInfo);
			orderMenuLv.setAdapter(adapter);
		}
		
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		// An AException from any other task type shows nothing; any non-AException shows the
		// generic server error.
		if(e instanceof AException){
			AException ae = (AException)e;
			if(task instanceof GetDailyRegisterInfoTask){
				// "02" asks the user to log in, "01" reports an expired session, "99" shows the
				// server's own message, and any other code shows a list-fetch failure.
				if(ae.getCode().equals("02")){
					showLoginDialog();
				} else if(ae.getCode().equals("01")){
					Toast.makeText(StartOrderActivity.this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if(ae.getCode().equals("99")){
					Toast.makeText(StartOrderActivity.this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else{
					Toast.makeText(StartOrderActivity.this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} else{
			Toast.makeText(StartOrderActivity.this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
		
	}

}
