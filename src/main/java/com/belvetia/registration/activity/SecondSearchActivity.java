/*
 * Searches for hospitals in two ways and opens SelectThreeStepActivity for the picked entry.
 * Typing runs a local DBService query on every edit and fills the upper suggestion list. The
 * search button starts a server SearchHosListTask whose results fill the lower list. The two lists
 * swap visibility: non-empty text shows the suggestions, while empty text or server results show
 * the lower list. The extras on the next screen's intent depend on which list and which kind of
 * entry was tapped.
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

public class SecondSearchActivity extends BaseActivity implements View.OnClickListener, SessionTask.Callback{
	private ImageButton backIb;
	private Button searchBtn;
	private EditText searchEt;
	private ImageButton deleteIconBtn;
	
	private ListView mainSearchLv;
	private ListView mainSearchMainLv;
	
	/**
	 * Replaced with a new adapter on every edit that returns matches.
	 */
	private MainSearchLvAdapter adapter = null;
	
	private SearchHosListTask searchHosListTask = null;
	
	/**
	 * Filled only from a SearchHosListTask result in onSuccess.
	 */
	private List<HosInfo> hosInfosList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_search);
		//返回按钮
		backIb = (ImageButton) findViewById(R.id.second_search_back_btn);
		backIb.setOnClickListener(this);
		//搜索按钮
		searchBtn = (Button) findViewById(R.id.second_search_btn);
		searchBtn.setOnClickListener(this);
		//编辑框
		searchEt = (EditText) findViewById(R.id.search_et);
		//删除按钮
		deleteIconBtn = (ImageButton) findViewById(R.id.delete_icon_btn);
		deleteIconBtn.setOnClickListener(this);
		mainSearchLv = (ListView) findViewById(R.id.main_search_lv);
		mainSearchMainLv = (ListView) findViewById(R.id.main_search_main_lv);
		
		searchEt.addTextChangedListener(new TextWatcher() {
			
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// 搜索框不为空
						if (s.toString().length() > 0) {
							// Each edit opens a DBService and queries it again. An empty or null
							// result empties the list.
							mainSearchLv.setVisibility(View.VISIBLE);
							// The server result list is hidden, not cleared, so it comes back
							// unchanged when the text is emptied.
							mainSearchMainLv.setVisibility(View.GONE);
							//根据DbService去搜索
							DBService service = new DBService(SecondSearchActivity.this);
							// The text is passed unchanged to the local query, together with a
							// fixed second argument of 1.
							List<HospitalSearchInfo> list = service.getHospitalSearchInfos(s.toString(), 1);
							if (list != null && list.size()>0) {
								adapter = new MainSearchLvAdapter(SecondSearchActivity.this, list);
								mainSearchLv.setAdapter(adapter);
							} else {
								mainSearchLv.setAdapter(null);
							}
							// The delete button shows only while there is text to clear.
							deleteIconBtn.setVisibility(View.VISIBLE);
							
						}else {
							// Empty text hides the suggestions and brings back the lower list,
							// with whatever server results it last held.
							deleteIconBtn.setVisibility(View.GONE);
							mainSearchLv.setVisibility(View.GONE);
							mainSearchMainLv.setVisibility(View.VISIBLE);
						}
						
					}
				});
		
		mainSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				HospitalSearchInfo hsi = (HospitalSearchInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(SecondSearchActivity.this, SelectThreeStepActivity.class);
				// An isOutpatient value of "1" marks a hospital entry and sends flag "1" with its
				// name. Any other value is a division entry, sent as flag "2" with its parent
				// hospital name and its own division name and id.
				if (hsi.getIsOutpatient().equals("1")) {
					//医院
					intent.putExtra("flag", "1");
					intent.putExtra("hos_name", hsi.getContent());
				}else {
					//科室
					intent.putExtra("flag", "2");
					intent.putExtra("hos_name", hsi.getContentParent());
					intent.putExtra("div_name", hsi.getContent());
					intent.putExtra("div_id", hsi.getChildId());
				}
				// Both branches send the entry's parent id as hos_id, which for a hospital entry
				// is its own hospital id.
				intent.putExtra("hos_id", hsi.getParentId());
				startActivity(intent);
				
			}
		});
		
		
		mainSearchMainLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(SecondSearchActivity.this, SelectThreeStepActivity.class);
				HosInfo hi = (HosInfo) parent.getItemAtPosition(position);
				
				// Server results use flag "3" and send the id and level converted to strings, plus
				// the district code.
				intent.putExtra("flag", "3");
				intent.putExtra("hos_name", hi.getHos_name());
				intent.putExtra("hos_id", String.valueOf(hi.getHos_id()));
				intent.putExtra("district_id", hi.getDistrict_code());
				intent.putExtra("degree", String.valueOf(hi.getLevel()));
				startActivity(intent);
				
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.second_search_back_btn:
			this.finish();
			break;
		case R.id.second_search_btn:
			// The current text is sent as typed; an empty field still starts a search.
			searchHosListTask = new SearchHosListTask(this, searchEt.getText().toString());
			searchHosListTask.setCallback(this);
			searchHosListTask.setShowProgressDialog(true);
			searchHosListTask.execute();
			break;
		case R.id.delete_icon_btn:
			// Clearing the text fires afterTextChanged with empty text, which hides the delete
			// button and the suggestions.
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
			// With a non-empty result, the lower list shows the new hospitals. An empty or null
			// result only shows a toast and leaves both lists as they were.
			if (hosInfosList != null && hosInfosList.size()>0) {
				mainSearchLv.setVisibility(View.GONE);
				mainSearchMainLv.setVisibility(View.VISIBLE);
				NearbyHospitalsLvAdapter netAdapter = new NearbyHospitalsLvAdapter(this, hosInfosList);
				mainSearchMainLv.setAdapter(netAdapter);
				
				//显示listview
			}else {
				//医院没有搜索到
				Toast.makeText(SecondSearchActivity.this, "没有搜索到相应的医院", Toast.LENGTH_SHORT).show();
				
			}
			
		}
		
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		
		// For an AException from the search task, code "02" opens the login dialog, "01" shows
		// session_expiped, "99" shows the exception's message, and any other code shows
		// msg_list_get_failed.
		if (e instanceof AException) {
			AException ae = (AException)e;
			
			if (task instanceof SearchHosListTask) {
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				}else if (ae.getCode().equals("01")) {
					Toast.makeText(this,
							R.string.session_expiped, Toast.LENGTH_SHORT).show();
				}else if(ae.getCode().equals("99")){
					
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				}else {
					
					Toast.makeText(this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
				
			}
			
		} else{
			// Any non-AException shows server_exception, whatever the task's type.
			Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
	}
}
