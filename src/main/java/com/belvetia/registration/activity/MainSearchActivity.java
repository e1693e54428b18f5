/*
 * Searches hospitals in two ways: each edit of the search box runs a local database query shown in
 * one list, and the button starts a network search shown in a second list. The button label
 * doubles as mode state: non-empty text sets it to the search label, empty text sets it to the
 * cancel label. A click with the search label starts a SearchHosListTask, and any other label
 * finishes the activity. The task reports back through onSuccess, which fills the network list, or
 * onFail, which maps AException codes to a login dialog or toasts. Items in either list open
 * SelectThreeStepActivity with extras built from the clicked item.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvetia.registration.adapter.NearbyHospitalsLvAdapter;
import com.belvetia.registration.adapter.MainSearchLvAdapter;
import com.belvetia.registration.bean.HospitalSearchInfo;
import com.belvetia.registration.manager.DBService;
import com.belvetia.registration.task.SearchHosListTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.HosInfo;

import java.util.List;

public class MainSearchActivity extends BaseActivity implements View.OnClickListener, SessionTask.Callback{

	/**
	 * Its text is read back in onClick to choose between searching and closing, so the strings set
	 * in afterTextChanged must stay identical to the ones compared there.
	 */
	private Button searchOrCancleBtn;
	private ImageButton deleteIconBtn;
	private EditText searchEt;
	private ListView mainSearchLv;
	private ListView mainSearchMainLv;
	private MainSearchLvAdapter adapter = null;
	/**
	 * Kept in a field because onSuccess reads the results from this instance rather than from the
	 * task parameter.
	 */
	private SearchHosListTask searchHosListTask = null; 
	private List<HosInfo> hosInfosList = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search);
		
		searchOrCancleBtn = (Button) findViewById(R.id.search_or_cancle_btn);
		searchOrCancleBtn.setOnClickListener(this);
		searchEt = (EditText) findViewById(R.id.search_et);
		deleteIconBtn = (ImageButton) findViewById(R.id.delete_icon_btn);
		deleteIconBtn.setOnClickListener(this);
		mainSearchLv = (ListView) findViewById(R.id.main_search_lv);
		mainSearchMainLv = (ListView) findViewById(R.id.main_search_main_lv);
		
		// add change listener for search box
		searchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// start fuzzy search of local hospital
				if (s.toString().length() > 0) {
					mainSearchLv.setVisibility(View.VISIBLE);
					mainSearchMainLv.setVisibility(View.GONE);
					searchOrCancleBtn.setText(getResources().getString(R.string.search));
					
					// A fresh DBService is created and queried on every text change, so the local
					// list follows each keystroke.
					DBService dbService = new DBService(MainSearchActivity.this); 
					List<HospitalSearchInfo> hospitalSearchInfoList = dbService.getHospitalSearchInfos(s.toString(), 1);
					
					// if search result exists, fill the result into adapter
					if (hospitalSearchInfoList != null && hospitalSearchInfoList.size() > 0) {
						adapter = new MainSearchLvAdapter(MainSearchActivity.this, hospitalSearchInfoList);
						mainSearchLv.setAdapter(adapter);
					} else {
						// Clearing the adapter keeps results for an earlier prefix from staying on
						// screen when the current text has no match.
						mainSearchLv.setAdapter(null);
					}
					
					deleteIconBtn.setVisibility(View.VISIBLE);
					
				} else {
					searchOrCancleBtn.setText(getResources().getString(R.string.cancle));
					deleteIconBtn.setVisibility(View.GONE);
					mainSearchLv.setVisibility(View.GONE);
					mainSearchMainLv.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// check item in local search result to open SelectThreeStepActivity
		mainSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HospitalSearchInfo hsi = (HospitalSearchInfo) parent.getItemAtPosition(position);

				Intent intent = new Intent(MainSearchActivity.this,SelectThreeStepActivity.class);
				
				// A result whose isOutpatient is "1" sends flag 1 with its content as the hospital
				// name; any other result sends flag 2, treating content as the division name,
				// contentParent as the hospital and childId as the division id. Both cases pass
				// parentId as hos_id.
				if (hsi.getIsOutpatient().equals("1")) {
					intent.putExtra("flag", "1");
					intent.putExtra("hos_name", hsi.getContent());
				} else {
					intent.putExtra("flag", "2");
					intent.putExtra("hos_name", hsi.getContentParent());
					intent.putExtra("div_name", hsi.getContent());
					intent.putExtra("div_id", hsi.getChildId());
				}
				intent.putExtra("hos_id", hsi.getParentId());
				
				startActivity(intent);
			}
		});
		
		// check item in network hospital search result to open SelectThreeStepActivity
		mainSearchMainLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(MainSearchActivity.this,SelectThreeStepActivity.class);
				HosInfo hosInfo = (HosInfo) parent.getItemAtPosition(position);
				
				// Network results always send flag 3; the hospital id and level are converted with
				// String.valueOf so they travel as string extras.
				intent.putExtra("flag", "3");
				intent.putExtra("hos_name", hosInfo.getHos_name());
				intent.putExtra("hos_id", String.valueOf(hosInfo.getHos_id()));
				intent.putExtra("district_id", hosInfo.getDistrict_code());
				intent.putExtra("degree", String.valueOf(hosInfo.getLevel()));
				
				startActivity(intent);
				
			}
		});
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_or_cancle_btn:
			// The label compared here was set by afterTextChanged, so a non-empty box searches the
			// network and an empty box closes the screen.
			if (searchOrCancleBtn.getText().equals(getResources().getString(R.string.search))) {
				searchHosListTask = new SearchHosListTask(this, searchEt.getText().toString());
				searchHosListTask.setCallback(this);
				searchHosListTask.setShowProgressDialog(true);
				searchHosListTask.execute();
				
			} else {
				this.finish();
			}
			break;
		case R.id.delete_icon_btn:
			// Clearing the text fires afterTextChanged with empty input, which restores the cancel
			// label and shows the network list again.
			searchEt.setText("");
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onSuccess(SessionTask task) {
		if (task instanceof SearchHosListTask) {
			hosInfosList = searchHosListTask.getHosInfosList();
			// An empty or null result leaves both lists as they were and only shows a toast.
			if (hosInfosList !=null && hosInfosList.size() > 0) {
				mainSearchLv.setVisibility(View.GONE);
				mainSearchMainLv.setVisibility(View.VISIBLE);
				NearbyHospitalsLvAdapter netAdapter = new NearbyHospitalsLvAdapter(this, hosInfosList);
				mainSearchMainLv.setAdapter(netAdapter);
			} else {
				Toast.makeText(this, "没有搜索到相应的医院", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		if (e instanceof AException) {
			AException ae = (AException) e;
			if (task instanceof SearchHosListTask) {
				// Codes are checked in order: "02" opens the login dialog, "01" shows the
				// session-expired message, "99" shows the server's own message, and any other code
				// shows the generic list-failure message.
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Any exception that is not an AException gets the server-exception message, whichever
			// task raised it.
			Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
		
	}
}
