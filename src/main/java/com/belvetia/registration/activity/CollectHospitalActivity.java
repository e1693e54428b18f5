/*
 * Lists the user's collected hospitals in a pull-to-refresh XListView. onCreate settles the city,
 * loads that city's areas with ParserJsonUtil and then fetches the hospitals through
 * GetCollectHospitalTask; each pull refresh repeats the fetch. On success a new
 * CollectHospitalAdapter built from the hospital list and the city areas replaces the list's
 * adapter, and on failure the AException code picks a toast.
 */
package com.belvetia.registration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvetia.registration.adapter.CollectHospitalAdapter;
import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.task.GetCollectHospitalTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.util.ParserJsonUtil;
import com.belvetia.registration.view.XListView;

import java.util.List;

public class CollectHospitalActivity extends BaseActivity implements SessionTask.Callback,XListView.IXListViewListener{

	private ImageButton backBtn; //跳转到上一个activity
	private XListView collectHospitalLv; //展示数据的listview
	private CollectHospitalAdapter adapter = null;
	private GetCollectHospitalTask getCollectHospitalTask; //获取收藏医院数据的异步线程
	private int first = 1; //加载次数，仅首次加载时显示进度框
	private List<CityArea> cityList;
	private String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_hospital);
		//左上角的按键，用来回到上一个层面的产品
		backBtn = (ImageButton) findViewById(R.id.collect_hospital_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		collectHospitalLv = (XListView) findViewById(R.id.collect_hospital_lv);
		collectHospitalLv.setXListViewListener(this);
		// Only pull-down refresh is enabled; onLoadMore below has no body.
		collectHospitalLv.setPullRefreshEnable(true);
		collectHospitalLv.setPullLoadEnable(false);
		// The stored value is used with indexOf right away, so it must not be null.
		String locationCity = GlobalValueManager.getInstance(this).getString(this,GlobalValueManager.KEY_LOCATION);
		// If the stored location has no "city" marker, city is 北京. Otherwise the text after
		// the marker is taken, e.g. "...city北京" gives "北京". Any other city is replaced by 北京.
		if (locationCity.indexOf("city") != -1) {
			city = locationCity.substring(locationCity.indexOf("city") + "city".length());
			if(!(city.equals("北京"))){
				city = "北京";
			}
		} else {
			city = "北京";
		}
		// cityList is loaded once here and reused by every adapter built in onSuccess.
		cityList = ParserJsonUtil.parserCityAreaList(this, city);
		getCollectHospitalInfo();
	}
	
	/**
	 * 获取所有收藏医院
	 */
	private void getCollectHospitalInfo(){
		// A new task is made on each call and kept in the field, and onSuccess reads the hospital
		// list from that field.
		getCollectHospitalTask = new GetCollectHospitalTask(this);
		getCollectHospitalTask.setCallback(this);
		// first is 1 only on the call from onCreate; refreshes see 2, 3 and so on, so they run
		// without the progress dialog.
		if(first==1){
			getCollectHospitalTask.setShowProgressDialog(true);
		}else{
			getCollectHospitalTask.setShowProgressDialog(false);
		}
		getCollectHospitalTask.execute();
		first++;
	}
	
	@Override
	public void onSuccess(SessionTask task) {
		//在处理Http异步任务逻辑的onSuccess方法中，根据传入的task参数区分调用来该方法的线程，执行不同的逻辑
		if(task instanceof GetCollectHospitalTask){
			// The refresh header is stopped before the adapter is swapped.
			collectHospitalLv.stopRefresh();
			List<HosInfo> list = getCollectHospitalTask.getHosInfosList();
			// A fresh adapter on every success means a refresh replaces the whole list instead of
			// appending to it.
			adapter = new CollectHospitalAdapter(this, list, cityList);
			collectHospitalLv.setAdapter(adapter);
		}
		
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		// The refresh header is stopped for every failure, before any type check.
		collectHospitalLv.stopRefresh();
		if(e instanceof AException){
			AException ae = (AException)e;
			if(task instanceof GetCollectHospitalTask){
				// "02" opens the login dialog, "01" shows session_expiped, "99" shows the server's
				// message, and other codes show msg_list_get_failed.
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped,
							Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(this, R.string.msg_list_get_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			// Any exception that is not an AException shows server_exception, whatever the task
			// type.
			Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		getCollectHospitalInfo();
	}

	@Override
	public void onLoadMore() {
	}
}
