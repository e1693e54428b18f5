/*
 * Shows a hospital search screen with a recommended-hospital grid and a nearby-hospital list, both
 * filled by background session tasks that report back through onSuccess and onFail. initView reads
 * the stored location string to set city, latitude, longitude and districtId, shows any cached
 * recommended list, and then starts both loads. onResume repeats the two loads only after onPause
 * has cleared isFirst. A dropdown popup under the nearby button switches the list between the
 * nearby search and a per-district search, and pull-to-refresh returns it to the nearby search.
 */
package com.belvetia.registration.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belvetia.registration.activity.LoginActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.activity.SecondSearchActivity;
import com.belvetia.registration.activity.SelectThreeStepActivity;
import com.belvetia.registration.adapter.HotSearchGvAdapter;
import com.belvetia.registration.adapter.NearbyAreaLvAdapter;
import com.belvetia.registration.adapter.NearbyHospitalsLvAdapter;
import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.task.GetHosListByDistrictTask;
import com.belvetia.registration.task.GetHotHosListTask;
import com.belvetia.registration.task.GetNearHosListTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.util.ParserJsonUtil;
import com.belvetia.registration.view.SearchGridView;
import com.belvetia.registration.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener,
		SessionTask.Callback, XListView.IXListViewListener {

	private SearchGridView hotSearchGv;
	private EditText seekEt;
	private FragmentActivity mContext;
	/**
	 * Starts as the shared list held by GlobalValueManager and is replaced by each successful
	 * recommended-hospital result.
	 */
	private List<HosInfo> mHotSearchList;
	/**
	 * Each task field holds the most recently started task of its kind; onSuccess reads results
	 * through these fields, not through its task argument.
	 */
	private GetHotHosListTask getHotHosListTask;
	private HotSearchGvAdapter hotSearchAdapter;

	private PopupWindow popupWindow;
	private View popupWindowView;
	private Button nearbyHospitalBtn;

	private XListView nearbyHospitalsLv;
	/**
	 * Coordinates stay strings and are passed unchanged to GetNearHosListTask.
	 */
	private String longitude;
	private String latitude;

	private GetNearHosListTask getNearHosListTask;
	private String city;
	private String districtId; // 定位区县对应的id
	private GetHosListByDistrictTask getHosListByDistrictTask;
	
	/**
	 * True from the end of initView until the next onPause; while true, onResume skips reloading
	 * because initView has just started both loads.
	 */
	private boolean isFirst = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so onSuccess can reach GlobalValueManager with the same context.
		mContext = getActivity();
		View view = inflater.inflate(R.layout.search_fragment, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// 是否有定位城市
		String locationCity = GlobalValueManager.getInstance(getActivity()).getString(
				getActivity(), GlobalValueManager.KEY_LOCATION);
		// Parsing relies on fixed markers: for "latitude12.5lontitude34.5cityNorth", city becomes
		// "North", latitude "12.5" (text after the first eight characters) and longitude "34.5".
		if (locationCity.indexOf("city") != -1) {
			city = locationCity.substring(locationCity.indexOf("city") + 4);
			// Any other city name is replaced, so city always ends up as this one fixed name,
			// whatever is stored.
			if (!city.equals("北京"))// 暂时只对北京城区医院查询
				city = "北京";
		} else {
			city = "北京";
		}

		// 是否有定位经纬度
		if (locationCity.indexOf("city") != -1) {
			// Reuses the marker offsets: latitude ends where "lontitude" begins, and longitude
			// starts nine characters later, after that marker, and ends at "city".
			latitude = locationCity.substring(8,
					locationCity.indexOf("lontitude"));
			longitude = locationCity.substring(
					locationCity.indexOf("lontitude") + 9,
					locationCity.indexOf("city"));
			System.out.println("--------location one---------");
		} else {
			// Fallback coordinates used only when the stored string has no "city" marker.
			longitude = "116.404";
			latitude = "39.915";
		}
		
		//是否有定位区县, 如有，则获取该区县名称相对应的ID
		String district = GlobalValueManager.getInstance(getActivity()).getString(getActivity(), GlobalValueManager.KEY_LOCATION_DISTRICT);
		// Areas are looked up for the fixed city, and the stored district name is matched exactly
		// against each area name.
		List<CityArea> list = ParserJsonUtil.parserCityAreaList(getActivity(), city);
		// If no area name matches the stored district, districtId stays null.
		for(int i = 0 ; i < list.size() ; i++){
			if(list.get(i).getAreaName().equals(district)){
				districtId = list.get(i).getAreaId();
				break;
			}
		}

		nearbyHospitalBtn = (Button) view.findViewById(R.id.nearby_hospital_btn);
		nearbyHospitalBtn.setOnClickListener(this);

		nearbyHospitalsLv = (XListView) view.findViewById(R.id.nearby_lv);
		// Pull-to-load is off, so onLoadMore is never needed; pull-to-refresh calls onRefresh.
		nearbyHospitalsLv.setPullLoadEnable(false);
		nearbyHospitalsLv.setPullRefreshEnable(true);
		nearbyHospitalsLv.setXListViewListener(this);

		hotSearchGv = (SearchGridView) view.findViewById(R.id.hot_search_gv);

		seekEt = (EditText) view.findViewById(R.id.seek_et);
		// With no input type and no focus, a tap reaches onClick and opens SecondSearchActivity
		// instead of showing a keyboard.
		seekEt.setInputType(InputType.TYPE_NULL);
		seekEt.setFocusable(false);// 输入框不获取焦点
		seekEt.setOnClickListener(this);

		mHotSearchList = GlobalValueManager.getInstance(mContext).getHotSearchHosInfoList();// 从全局变量中取

		// The cached list is shown at once; the fetch below still runs and replaces it on success.
		if (mHotSearchList != null && mHotSearchList.size() > 0) {//再次加载程序从全局变量中取
			hotSearchAdapter = new HotSearchGvAdapter(getActivity(),mHotSearchList);
			hotSearchGv.setAdapter(hotSearchAdapter);
		}

		getHotHospitalsList(false);//获取推荐医院

		hotSearchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both hospital lists open the same screen with flag "3", with the id and level
				// converted to strings.
				Intent intent = new Intent(getActivity(),SelectThreeStepActivity.class);
				HosInfo hi = (HosInfo) parent.getItemAtPosition(position);
				intent.putExtra("flag", "3");
				intent.putExtra("hos_name", hi.getHos_name());
				intent.putExtra("hos_id", String.valueOf(hi.getHos_id()));
				intent.putExtra("district_id", hi.getDistrict_code());
				intent.putExtra("degree", String.valueOf(hi.getLevel()));
				startActivity(intent);
			}
		});

		getNearbyHospitalsList(false);// 获取附近医院列表

		nearbyHospitalsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),SelectThreeStepActivity.class);
				HosInfo hi = (HosInfo) parent.getItemAtPosition(position);
				intent.putExtra("flag", "3");
				intent.putExtra("hos_name", hi.getHos_name());
				intent.putExtra("hos_id", String.valueOf(hi.getHos_id()));
				intent.putExtra("district_id", hi.getDistrict_code());
				intent.putExtra("degree", String.valueOf(hi.getLevel()));
				startActivity(intent);
			}
		});
		
		// Set last, so the onResume that follows this creation does not start duplicate loads.
		isFirst = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchScreen");
		StatService.onResume(this);
		// Reloads only after onPause has run, for example when returning from the login screen.
		if (!isFirst) {
			getNearbyHospitalsList(false);// 获取附近医院列表, 当重新登录后再次进行获取医院列表
			getHotHospitalsList(false);// 获取推荐医院
		} 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("SearchScreen");
		// Clearing the flag here makes every later resume refetch both lists.
		isFirst = false;
	}

	/**
	 * The flag only controls the progress dialog: false for background loads, true when the user
	 * picks the nearby entry in the popup.
	 */
	private void getNearbyHospitalsList(boolean flag) {
		getNearHosListTask = new GetNearHosListTask(getActivity(), longitude, latitude);
		getNearHosListTask.setCallback(SearchFragment.this);
		getNearHosListTask.setShowProgressDialog(flag);// 任务执行等待中
		getNearHosListTask.execute();
	}

	private void getHotHospitalsList(boolean flag) {
		getHotHosListTask = new GetHotHosListTask(getActivity(), city);
		getHotHosListTask.setCallback(SearchFragment.this);
		getHotHosListTask.setShowProgressDialog(flag);
		getHotHosListTask.execute();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.seek_et: {
			Intent intent = new Intent(getActivity(), SecondSearchActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.nearby_hospital_btn:
			showNearbyHospitals();
			break;
		default:
			break;
		}

	}

	private void showNearbyHospitals() {
		// The area list is rebuilt on every click, and a synthetic entry without an area id is
		// inserted at index 0, so district entries start at position 1.
		List<CityArea> list = ParserJsonUtil.parserCityAreaList(getActivity(),city);// 医院区域类型，北京城区
		CityArea ca = new CityArea();
		ca.setAreaName("附近医院");
		list.add(0, ca);
		
		popupWindowView = LayoutInflater.from(getActivity()).inflate(
				R.layout.medical_type_popup_window, null);
		ListView nearbyAreaLv = (ListView) popupWindowView.findViewById(R.id.medical_type_lv);
		NearbyAreaLvAdapter adapter = new NearbyAreaLvAdapter(getActivity(),list);
		nearbyAreaLv.setAdapter(adapter);
		// Not focusable at construction; focus is set after showing.
		popupWindow = new PopupWindow(popupWindowView, nearbyHospitalBtn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,false);// 宽与按钮一样，高自适应
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(nearbyHospitalBtn, 0, 0);// 偏移量
		popupWindow.setFocusable(true);// focusable属性为true，outseideTouchable的属性设置才生效
		// Applies the focusable change made after the window was shown.
		popupWindow.update();
		
		// 列表项点击时根据不同的类型显示相应的信息
		nearbyAreaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				CityArea cityArea = (CityArea) parent.getItemAtPosition(position);
				// Position 0 is the inserted entry, which has no area id, so it runs the
				// coordinate search instead.
				if(position == 0){
					getNearbyHospitalsList(true);// 获取附近医院列表
				}else{
					// The area id must parse as an int; the result lands in the same list view as
					// the nearby search.
					getHosListByDistrictTask = new GetHosListByDistrictTask(getActivity(),
							Integer.parseInt(cityArea.getAreaId()));
					getHosListByDistrictTask.setCallback(SearchFragment.this);
					getHosListByDistrictTask.setShowProgressDialog(true);
					getHosListByDistrictTask.execute();
				}
				
				// The button label shows the chosen entry until onRefresh resets it.
				nearbyHospitalBtn.setText(cityArea.getAreaName());
				// 点击popupWindow后销毁
				popupWindow.dismiss();
			}
		});

		// 触摸弹出窗口内容时销毁窗口
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch after dismissing.
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});

	}

	@Override
	public void onSuccess(SessionTask task) {
		if (task instanceof GetHotHosListTask) {//获取推荐医院
			// Read from the field, so the field must still hold the task that finished.
			mHotSearchList = getHotHosListTask.getHosInfosList();

			if (mHotSearchList != null && mHotSearchList.size() > 0) {
				System.out.println("---------------1--------------->"+mHotSearchList.size());
				// The shared list is cleared and refilled in place, so the next initView can show
				// these results before any network reply.
				GlobalValueManager.getInstance(mContext).getHotSearchHosInfoList().clear();
				GlobalValueManager.getInstance(mContext).getHotSearchHosInfoList().addAll(mHotSearchList);
				GlobalValueManager.getInstance(mContext).setHotSearchHosInfoList(mContext);
				hotSearchAdapter = new HotSearchGvAdapter(getActivity(), mHotSearchList);
				hotSearchGv.setAdapter(hotSearchAdapter);
			}

		} else if(task instanceof GetNearHosListTask) {//获取附近医院
			// Stopped on both success and failure so the pull-to-refresh header never stays
			// visible.
			nearbyHospitalsLv.stopRefresh();//使上拉，下拉刷新状态不在显示
			List<HosInfo> list = getNearHosListTask.getNearbyHosInfosList();
			// A null or empty result leaves the previous adapter and its rows in place.
			if (list != null && list.size() > 0) {
				NearbyHospitalsLvAdapter adapter = new NearbyHospitalsLvAdapter(getActivity(), list);
				nearbyHospitalsLv.setAdapter(adapter);
			}
		} else if(task instanceof GetHosListByDistrictTask){//根据区域获取相应的医院
			// District results replace the nearby rows in the same list view.
			List<HosInfo> list = getHosListByDistrictTask.getHosListInfo();
			if (list != null && list.size() > 0) {
				NearbyHospitalsLvAdapter adapter = new NearbyHospitalsLvAdapter(getActivity(), list);
				nearbyHospitalsLv.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		
		if (e instanceof AException) {
			AException ae = (AException) e;

			 if (task instanceof GetHotHosListTask) {//获取推荐医院
				// Error codes are handled the same way for all three tasks: "02" shows nothing,
				// "01" shows the session-expired text, "99" shows the server's own message, and
				// any other code shows the generic list failure.
				if (ae.getCode().equals("02")) {
					// 代码02不提示
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(getActivity(), R.string.session_expiped, Toast.LENGTH_SHORT).show();
				}else if(ae.getCode().equals("99")){
				   Toast.makeText(getActivity(), ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}else if(task instanceof GetNearHosListTask){//获取附近医院
				// Only the nearby task is started by pull-to-refresh, so only it needs to stop the
				// refresh header here.
				nearbyHospitalsLv.stopRefresh();
				if(ae.getCode().equals("02")){
					// 代码02不提示
				}else if(ae.getCode().equals("01")){
					Toast.makeText(getActivity(), R.string.session_expiped, Toast.LENGTH_SHORT).show();
				}else if(ae.getCode().equals("99")){
					Toast.makeText(getActivity(), ae.getMessage(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}else if(task instanceof GetHosListByDistrictTask){
				if(ae.getCode().equals("02")){
					// 代码02不提示
				}else if(ae.getCode().equals("01")){
					Toast.makeText(getActivity(), R.string.session_expiped, Toast.LENGTH_SHORT).show();
				}else if(ae.getCode().equals("99")){
					Toast.makeText(getActivity(), ae.getMessage(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			// Any exception that is not an AException, whatever the task, shows the generic server
			// error.
			Toast.makeText(getActivity(), R.string.server_exception, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onRefresh() {
		// Refresh always returns to the coordinate search, so the button label is reset to match.
		getNearbyHospitalsList(false);// 获取附近医院列表
		nearbyHospitalBtn.setText("附近医院");
	}

	/**
	 * Left empty because pull-to-load is disabled in initView.
	 */
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * The positive button opens LoginActivity; the negative button has no listener and only closes
	 * the dialog.
	 */
	private void showLoginDialog(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.dialog_title_hint));
		builder.setMessage("需要登录才能进行此操作");
		builder.setPositiveButton("立即登录", listener);
		builder.setNegativeButton("以后再说", null);
		builder.show();
	}

}
