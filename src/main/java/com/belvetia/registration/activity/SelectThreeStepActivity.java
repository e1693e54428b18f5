/*
 * Runs a three-step booking flow on one screen: pick a hospital in a district, then a department
 * and clinic, then a day on a calendar, and finally open StartOrderActivity with a TransInfo that
 * carries every choice. Each step gets its data from an asynchronous SessionTask. The result comes
 * back through onSuccess or onFail, which check the task's class and read the data from the
 * matching task field. backIndex records which step is visible, and both the on-screen back button
 * and the hardware back key use it to step back one layer or finish. isSearchFlag makes the clinic
 * step the first one when the intent already names a hospital, and onResume logs the first stored
 * user in again each time the screen returns.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.activity.R;
import com.belvetia.registration.adapter.OutpatientChildAdapter;
import com.belvetia.registration.adapter.OutpatientParentAdapter;
import com.belvetia.registration.adapter.RegionGvAdapter;
import com.belvetia.registration.adapter.SelectHospitalLvAdapter;
import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.bean.TransInfo;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.task.GetHosInfoByIdTask;
import com.belvetia.registration.task.GetHosListByDistrictTask;
import com.belvetia.registration.task.GetRegisterDayTask;
import com.belvetia.registration.task.RegisterLoginTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.DivInfo;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.thrift.OutpatientInfo;
import com.belvetia.registration.thrift.RegisterDayInfo;
import com.belvetia.registration.thrift.UserInfo;
import com.belvetia.registration.util.ParserJsonUtil;
import com.belvetia.registration.view.KCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This activity is the callback for every task it starts, so onSuccess and onFail have to tell the
 * tasks apart by their runtime class.
 */
public class SelectThreeStepActivity extends BaseActivity implements View.OnClickListener, SessionTask.Callback{
	// 返回按钮，取消按钮
	private ImageButton backIb;
	private Button cancleBtn;
	
	// 选择导航
	private ImageView selectOutpatientIv;
	private ImageView selectDateIv;
	
	// 选择区域
	private Button selectAreaBtn;
	private RelativeLayout titleLayout;
	/**
	 * A new popup is built each time showAreaPopupWindow runs, and its item and touch listeners
	 * dismiss whatever instance this field holds at that moment.
	 */
	private PopupWindow areaPopupWindow;
	
	// 可移动的箭头
	private ImageView longArrowOneIv;
	private ImageView longArrowTwoIv;
	
	// 选择页面
	private LinearLayout selectHospitalLayout;
	private ListView selectHospitalLv;
	/**
	 * A new adapter is built for each hospital result, so choosing another district replaces the
	 * whole list.
	 */
	private SelectHospitalLvAdapter selectHospitalLvAdapter = null;
	
	private LinearLayout selectOutpatientLayout;
	private ListView selectOutpatientParentLv;
	/**
	 * Built again on each department result; its selected category is the current divName.
	 */
	private OutpatientParentAdapter outpatientParentAdapter = null;
	private ListView selectOutpatientChildLv;
	private OutpatientChildAdapter outpatientChildAdapter = null;
	
	private LinearLayout selectDateLayout;
	
	// 网络请求
	private RegisterLoginTask registerLoginTask;
	/**
	 * Each task field holds the latest request of its kind, and onSuccess reads results from these
	 * fields rather than from the task it is given.
	 */
	private GetHosListByDistrictTask getHosListByDistrictTask;
	private GetHosInfoByIdTask getHosInfoByIdTask;
	private GetRegisterDayTask getRegisterDayTask;
	
	// 选择的结果
	private String city;
	private String district;
	private String hospitalName;
	private String outpatientName;
	private String divName;
	/**
	 * Holds the tapped calendar day as text; the click handler reads the month between the two
	 * dashes and the day from index 8, which fits a yyyy-MM-dd value.
	 */
	private String date;
	/**
	 * Comes either from the degree extra or from the chosen hospital's level converted to text.
	 */
	private String degree;
	private int districtId;
	private int hospitalId;
	private int outpatientId;
	private int divId;
	
	// 日历控件
	private KCalendar calendar;
	private RelativeLayout lastMonthLayout;
	private RelativeLayout nextMonthLayout;
	private TextView currentMonthTv;
	/**
	 * currentYear and currentMonth follow the month the calendar shows; they go into each schedule
	 * request and into setDateMarks when its result arrives.
	 */
	private String currentYear;
	private String currentMonth;
	/**
	 * Today's month counted with the year (year * 12 + month); it is set in setSelectDateData and
	 * compared in both the click handler and setDateMarks.
	 */
	private int mCurrentMonth;
	private Calendar mCalendar;
	/**
	 * The last schedule received; the click handler looks up the tapped day number in it.
	 */
	private List<RegisterDayInfo> registerDayInfos;
	
	// 返回按钮所在页面，1为选择区域界面，2为选择门诊界面，3为选择日期界面
	private int backIndex = 1;
	
	/**
	 * Only the first entry is used, for the login in onResume.
	 */
	private List<UserInfo> mUserInfoList;
	
	// 从点击查询跳转而来时，标志位
	private boolean isSearchFlag = false;
	
	// 从点击门诊跳转而来时，标志位
	private boolean isDivFlag = false;

	/**
	 * Binds the views and works out the city and district. It then either jumps straight to the
	 * clinic step, when the intent carries a hospital name, or loads the hospitals of the located
	 * district.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_three_step);
		
		// 初始化界面
		backIb = (ImageButton) findViewById(R.id.select_three_step_ib);
		backIb.setOnClickListener(this);
		cancleBtn = (Button) findViewById(R.id.select_three_step_cancle_btn);
		cancleBtn.setOnClickListener(this);
		
		selectOutpatientIv = (ImageView) findViewById(R.id.select_outpatient_iv);
		selectDateIv = (ImageView) findViewById(R.id.select_date_iv);
	
		selectAreaBtn = (Button) findViewById(R.id.select_area_btn);
		selectAreaBtn.setOnClickListener(this);
		titleLayout = (RelativeLayout) findViewById(R.id.select_three_step_title);
		
		longArrowOneIv = (ImageView) findViewById(R.id.long_arrow_one_iv);
		longArrowTwoIv = (ImageView) findViewById(R.id.long_arrow_two_iv);
		
		selectHospitalLayout = (LinearLayout) findViewById(R.id.select_hospital_layout);
		selectHospitalLv = (ListView) findViewById(R.id.select_hospital_lv);
	
		selectOutpatientLayout = (LinearLayout) findViewById(R.id.select_outpatient_layout);
		selectOutpatientParentLv = (ListView) findViewById(R.id.outpatient_parent_lv);
		selectOutpatientChildLv = (ListView) findViewById(R.id.outpatient_child_lv);
		
		selectDateLayout = (LinearLayout) findViewById(R.id.select_date_layout);
		calendar = (KCalendar) findViewById(R.id.k_calendar);
		lastMonthLayout = (RelativeLayout) findViewById(R.id.calendar_last_month);
		nextMonthLayout = (RelativeLayout) findViewById(R.id.calendar_next_month);
		currentMonthTv = (TextView) findViewById(R.id.calendar_month);
		
		// 获取城市信息
		String locationCity = GlobalValueManager.getInstance(this).getString(this, GlobalValueManager.KEY_LOCATION);
		String locationDistrict = GlobalValueManager.getInstance(this).getString(this, GlobalValueManager.KEY_LOCATION_DISTRICT);
		if (locationCity.indexOf("city") != -1) {
			// Takes the text after the "city" marker; 4 is that marker's length, so a stored
			// "...city北京" gives "北京". Any other city is replaced by 北京, and its district by
			// 海淀区.
			city = locationCity.substring(locationCity.indexOf("city") + 4);
			if (!city.equals("北京")) {
				city = "北京";
				locationDistrict = "海淀区";
				selectAreaBtn.setText("海淀区");
			}	
		} else {
			// Without the marker the city falls back to 北京 and the button shows 海淀区, but
			// locationDistrict keeps its stored value; on the normal path below, the button text
			// is then replaced with that district.
			city = "北京";
			selectAreaBtn.setText("海淀区");
		}
		
		// 获取区域ID信息
		Intent intent = getIntent();
		// A non-empty hos_name extra means a hospital is already chosen. hos_id must then be a
		// numeric string, and the flag extra decides which other extras are read.
		if(intent.getStringExtra("hos_name") != null && intent.getStringExtra("hos_name").length() > 0){
			hospitalName = intent.getStringExtra("hos_name");
			hospitalId = Integer.parseInt(intent.getStringExtra("hos_id"));
			// Flag 2 also presets the division; isDivFlag keeps setSelectOutpatientData from
			// replacing it with the first division in the list.
			if(intent.getStringExtra("flag").equals("2")){
				isDivFlag = true;
				divName = intent.getStringExtra("div_name");
				divId = Integer.parseInt(intent.getStringExtra("div_id"));
			}else if(intent.getStringExtra("flag").equals("3")){
				// Flag 3 brings a district id and degree. The district name is found by comparing
				// each area id string with districtId written as text; the loop does not stop
				// early, so the last match wins, and with no match district stays unset.
				districtId = Integer.parseInt(intent.getStringExtra("district_id"));
				degree = intent.getStringExtra("degree");
				// 获取区域
				List<CityArea> mCityAreaList = ParserJsonUtil.parserCityAreaList(SelectThreeStepActivity.this, city);
				for (int i = 0; i < mCityAreaList.size(); i++) {
					if (mCityAreaList.get(i).getAreaId().equals(districtId + "")) {
						district = mCityAreaList.get(i).getAreaName();
					}
				}
			}
			
			// 设置相关参数
			isSearchFlag = true;
			selectAreaBtn.setText(hospitalName);
			// The area button turns into a plain label: it can no longer be clicked and loses its
			// arrow drawable.
			selectAreaBtn.setClickable(false);
			selectAreaBtn.setCompoundDrawables(null, null, null, null);
			selectHospitalLayout.setVisibility(View.GONE);
			selectOutpatientLayout.setVisibility(View.VISIBLE);
			selectOutpatientIv.setImageResource(R.drawable.select_outpatient_bg_pressed);
			longArrowOneIv.setBackgroundResource(R.drawable.long_arrow_pressed);
			backIndex = 2;
			// The department lists are filled once this task succeeds and onSuccess passes its
			// result to setSelectOutpatientData.
			getHosInfoByIdTask = new GetHosInfoByIdTask(SelectThreeStepActivity.this, hospitalId, 2);
			getHosInfoByIdTask.setCallback(this);
			getHosInfoByIdTask.setShowProgressDialog(true);
			getHosInfoByIdTask.execute();
		}else{
			// district is the stored location district, or 海淀区 when the city was replaced above.
			// The hospital request starts only for the first area whose name equals it; if no area
			// matches, nothing is requested and the hospital list stays empty.
			district = locationDistrict;
			
			// 获取区域
			List<CityArea> mCityAreaList = ParserJsonUtil.parserCityAreaList(SelectThreeStepActivity.this, city);
			for (int i = 0; i < mCityAreaList.size(); i++) {
				if (!mCityAreaList.get(i).getAreaName().equals(district)) {
					continue;
				}
				// The area id is stored as text and must parse as an integer.
				districtId = Integer.parseInt(mCityAreaList.get(i).getAreaId());
				getHosListByDistrictTask = new GetHosListByDistrictTask(this, districtId);
				getHosListByDistrictTask.setCallback(this);
				getHosListByDistrictTask.setShowProgressDialog(true);
				getHosListByDistrictTask.execute();
				break;
			}
			selectAreaBtn.setText(district);
		}
	}

	/**
	 * Runs each time the screen comes back, so the first stored user is logged in again each time.
	 * onSuccess has no branch for RegisterLoginTask, so a successful login changes nothing here; a
	 * failure that is not an AException still shows the server_exception toast.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取用户信息，若存在，则需要将其登陆至服务器
		mUserInfoList = GlobalValueManager.getInstance(this).getUserInfoList();
		if (mUserInfoList != null && mUserInfoList.size() > 0) {
			UserInfo userInfo = mUserInfoList.get(0);
			registerLoginTask= new RegisterLoginTask(this, userInfo.getReal_name(), userInfo.getId_card_num(), userInfo.getPhone_num());
			registerLoginTask.setCallback(this);
			registerLoginTask.setShowProgressDialog(false);
			registerLoginTask.execute();
		}
	}

	/**
	 * 设置日期数据
	 */
	private void setSelectDateData() {
		// Months are counted with the year (year * 12 + month), so January comes after December.
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, matching the 1-based months
		// used in the date strings.
		mCurrentMonth = Calendar.getInstance().get(Calendar.YEAR) * 12 + Calendar.getInstance().get(Calendar.MONTH) + 1;
		// The year and month are read after showCalendar and kept in currentYear and currentMonth.
		// The request below and the later setDateMarks call both use them. This method runs each
		// time a clinic is chosen.
		calendar.showCalendar();
		currentYear = String.valueOf(calendar.getCalendarYear());
		currentMonth = String.valueOf(calendar.getCalendarMonth());
		currentMonthTv.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		getRegisterDayTask = new GetRegisterDayTask(this, hospitalId, outpatientId, currentYear, currentMonth);
		getRegisterDayTask.setCallback(this);
		getRegisterDayTask.setShowProgressDialog(true);
		getRegisterDayTask.execute();
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is the text between the first and last dash; parseInt accepts a
				// leading zero, so 05 becomes 5.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				
				// A tap on a day from the previous or next month turns the page instead of
				// choosing that day. A difference of 11 covers the year boundary: with January
				// shown and a December day tapped, 1 - 12 = -11, which counts as the previous
				// month.
				if (calendar.getCalendarMonth() - month == 1  
				        || calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();
				} else if (month - calendar.getCalendarMonth() == 1  
				        || month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();
				} else {
					// Otherwise the tap chooses the day. Highlights are cleared, and the day
					// number is matched against registerDayInfos, the last schedule received.
					calendar.removeAllBgColor();
					date = dateFormat;
					int day = Integer.parseInt(date.substring(8));
					if (registerDayInfos != null && registerDayInfos.size() > 0) {
						for (int i = 0; i < registerDayInfos.size(); i++) {
							// Only an entry with the tapped day number and state 2, the state that
							// setDateMarks shows in green, can open the order screen.
							if (registerDayInfos.get(i).getDate_time() != day) {
								continue;
							}
							if (registerDayInfos.get(i).getState() == 2) {
								// Booking opens only from the current month up to two months after
								// it, counted with the year. With May current, May to July pass.
								if (calendar.getCalendarYear() * 12 + month < mCurrentMonth
										|| calendar.getCalendarYear() * 12 + month >= mCurrentMonth + 3) {
									continue;
								}
								Intent intent = new Intent(SelectThreeStepActivity.this, StartOrderActivity.class);
								// TransInfo collects every choice from the three steps plus the
								// day_url of the matched schedule entry, and it goes to
								// StartOrderActivity under the key trans_info.
								TransInfo ti = new TransInfo();
								ti.setDayUrl(registerDayInfos.get(i).getDay_url());
								ti.setDistrictId(districtId);
								ti.setDistrict(district);
								ti.setHospitalName(hospitalName);
								ti.setOutpatientName(outpatientName);
								ti.setOutpatientId(outpatientId);
								ti.setDate(date);
								ti.setDivName(divName);
								ti.setDegree(degree);
								ti.setHospitalId(hospitalId);
								ti.setDivId(divId);
								intent.putExtra("trans_info", ti);
								startActivity(intent);
							}
						}
					}
				} 
			}
			
		});
		// When the calendar moves to another month, the label and currentYear and currentMonth
		// follow it and that month's schedule is requested; its result replaces registerDayInfos
		// and adds new marks.
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			@Override
			public void onCalendarDateChanged(int year, int month) {
				currentMonthTv.setText(year + "年" + month + "月");
				currentYear = String.valueOf(year);
				currentMonth = String.valueOf(month);
				getRegisterDayTask = new GetRegisterDayTask(SelectThreeStepActivity.this, hospitalId, outpatientId, currentYear, currentMonth);
				getRegisterDayTask.setCallback(SelectThreeStepActivity.this);
				getRegisterDayTask.setShowProgressDialog(true);
				getRegisterDayTask.execute();
			}
		});
		// The two arrow areas only turn the calendar page back or forward.
		lastMonthLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				calendar.lastMonth();
			}
		});
		nextMonthLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				calendar.nextMonth();
			}
		});
	}
	
	/**
	 * 设置标记
	 * 将从后台返回的数据进行拆分，可挂号，号满，当前日期前的
	 * @param mList
	 */
	private void setDateMarks(List<RegisterDayInfo> mList, String year, String month) {
		// Sorts each schedule entry into one of three lists of date strings. State 2 goes to
		// green, 1 to red and 0 to grey, and entries with any other state get no mark. When the
		// shown month is before the current month, every entry goes to grey whatever its state.
		List<String> mCanRegistration = new ArrayList<String>();
		List<String> mRegistrationFull = new ArrayList<String>();
		List<String> mNoRegistration = new ArrayList<String>();
		// Month and day are padded to two digits so the strings take the yyyy-MM-dd form. For
		// example, month 5 and day 9 in the year shown give year-05-09.
		if (month.length() <= 1) {
			month = "0" + month;
		}
		for (int i = 0; i < mList.size(); i++) {
			String day = String.valueOf(mList.get(i).getDate_time());
			if (day.length() <= 1) {
				day = "0" + day;
			}
			// Whole months are compared through year * 12 + month, so every day of the current
			// month keeps its state-based mark, including days already past.
			if (Integer.parseInt(year) * 12 + Integer.parseInt(month) >= mCurrentMonth) {
				if (mList.get(i).getState() == 2) {
					mCanRegistration.add(year + "-" + month + "-" + day);	
				} else if (mList.get(i).getState() == 1){
					mRegistrationFull.add(year + "-" + month + "-" + day);	
				} else if (mList.get(i).getState() == 0){
					mNoRegistration.add(year + "-" + month + "-" + day);	
				}
			} else {
				mNoRegistration.add(year + "-" + month + "-" + day);
			}	
		}
		calendar.addMarks(mRegistrationFull, R.drawable.date_red);
		calendar.addMarks(mCanRegistration, R.drawable.date_green);
		calendar.addMarks(mNoRegistration, R.drawable.date_grey);
	}
	
	/**
	 * 设置选择医院数据
	 */
	private void setSelectHospitalData(List<HosInfo> mList) {
		selectHospitalLvAdapter = new SelectHospitalLvAdapter(this, mList);
		selectHospitalLv.setAdapter(selectHospitalLvAdapter);
		selectHospitalLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing a hospital stores its name, id and level, turns the area button into a
				// label and moves to the clinic step. The departments arrive later through
				// onSuccess.
				HosInfo hosInfo = (HosInfo) parent.getItemAtPosition(position);
				hospitalName = hosInfo.getHos_name();
				hospitalId = hosInfo.getHos_id();
				degree = String.valueOf(hosInfo.getLevel());
				selectAreaBtn.setText(hospitalName);
				selectAreaBtn.setClickable(false);
				selectAreaBtn.setCompoundDrawables(null, null, null, null);
				selectHospitalLayout.setVisibility(View.GONE);
				selectOutpatientLayout.setVisibility(View.VISIBLE);
				selectOutpatientIv.setImageResource(R.drawable.select_outpatient_bg_pressed);
				longArrowOneIv.setBackgroundResource(R.drawable.long_arrow_pressed);
				backIndex = 2;
				getHosInfoByIdTask = new GetHosInfoByIdTask(
						SelectThreeStepActivity.this, hosInfo.getHos_id(), 1);
				getHosInfoByIdTask.setCallback(SelectThreeStepActivity.this);
				getHosInfoByIdTask.setShowProgressDialog(true);
				getHosInfoByIdTask.execute();
			}

		});
	}
	
	/**
	 * 设置选择门诊数据
	 */
	private void setSelectOutpatientData(List<DivInfo> mList) {
		// Unless isDivFlag is set, the first division in the list becomes the selected one;
		// setCategory marks the selected division by name.
		outpatientParentAdapter = new OutpatientParentAdapter(SelectThreeStepActivity.this
				, mList);
		if(!isDivFlag){
			divName = mList.get(0).getDiv_name();
			divId = mList.get(0).getDiv_id();
		}
		outpatientParentAdapter.setCategory(divName);
		outpatientParentAdapter.setLv(selectOutpatientChildLv);
		selectOutpatientParentLv.setAdapter(outpatientParentAdapter);
		selectOutpatientParentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a division reselects it by name and refreshes the parent list. The
				// clinic list is replaced only when the division has clinics, so choosing an empty
				// division leaves the previous clinics on screen.
				DivInfo oc = (DivInfo) parent.getItemAtPosition(position);
				divName = oc.getDiv_name();
				divId = oc.getDiv_id();
				outpatientParentAdapter.setCategory(divName);
				outpatientParentAdapter.notifyDataSetChanged();
				List<OutpatientInfo> childList = oc.getOp_list();
				
				if (childList.size() > 0) {
					outpatientChildAdapter = new OutpatientChildAdapter(SelectThreeStepActivity.this, childList);
					selectOutpatientChildLv.setAdapter(outpatientChildAdapter);
				}
			}	
		});
		selectOutpatientChildLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a clinic ends the second step. It stores the clinic, shows the calendar
				// and calls setSelectDateData, which requests the schedule for the month shown.
				OutpatientInfo oi = (OutpatientInfo) parent.getItemAtPosition(position);
				outpatientName = oi.getOp_name();
				outpatientId = oi.getOp_id();
				selectOutpatientLayout.setVisibility(View.GONE);
				selectDateLayout.setVisibility(View.VISIBLE);
				selectDateIv.setImageResource(R.drawable.select_date_bg_pressed);
				longArrowTwoIv.setBackgroundResource(R.drawable.long_arrow_pressed);
				backIndex = 3;
				setSelectDateData();
			}
			
		});
	}

	/**
	 * The back-button branch repeats the step logic of onKeyDown for the hardware back key, so the
	 * two must be changed together.
	 */
	@Override
	public void onClick(View v) {
		Drawable drawable;
		switch (v.getId()) {
			case R.id.select_three_step_ib:
				// 不是从查询跳转而来时，逐级返回
				if(!isSearchFlag){
					// From step 2, the area button gets back its arrow, its district text and its
					// click. The hospital list shown before is reused without a new request.
					if (backIndex == 1) {
						finish();
					} else if (backIndex == 2) {
						backIndex = 1;
						drawable = getResources().getDrawable(R.drawable.select_next_btn_selector);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						selectAreaBtn.setCompoundDrawables(null, null, drawable, null);
						selectAreaBtn.setText(district);
						selectAreaBtn.setClickable(true);
						selectDateLayout.setVisibility(View.GONE);
						selectOutpatientLayout.setVisibility(View.GONE);
						selectHospitalLayout.setVisibility(View.VISIBLE);
						selectOutpatientIv.setImageResource(R.drawable.select_outpatient_bg_normal);
						longArrowOneIv.setBackgroundResource(R.drawable.long_arrow);
					}else if (backIndex == 3) {
						// From step 3, only the date layout and the step marker are reset; the
						// clinic lists stay as they were.
						backIndex = 2;
						selectDateLayout.setVisibility(View.GONE);
						selectOutpatientLayout.setVisibility(View.VISIBLE);
						selectHospitalLayout.setVisibility(View.GONE);
						longArrowTwoIv.setBackgroundResource(R.drawable.long_arrow);
						selectDateIv.setImageResource(R.drawable.select_date_bg_normal);
					}
				}else{
					// 从查询跳转而来时，在选择门诊界面点击返回直接退出
					if (backIndex == 2) {
						finish();
					}else if (backIndex == 3) {
						backIndex = 2;
						selectDateLayout.setVisibility(View.GONE);
						selectOutpatientLayout.setVisibility(View.VISIBLE);
						selectHospitalLayout.setVisibility(View.GONE);
						longArrowTwoIv.setBackgroundResource(R.drawable.long_arrow);
						selectDateIv.setImageResource(R.drawable.select_date_bg_normal);
					}
				}
				break;
			case R.id.select_area_btn:
				// The area popup opens only on the first step; on later steps the button's clicks
				// are also turned off.
				if (backIndex == 1) {
					showAreaPopupWindow();
				}
				break;
			case R.id.select_three_step_cancle_btn:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 弹出选择区域界面
	 */
	private void showAreaPopupWindow() {	
		// The area list for the current city is parsed again each time the popup opens.
		List<CityArea> mCityAreaList = ParserJsonUtil.parserCityAreaList(this, city);
		RegionGvAdapter adapter = new RegionGvAdapter(this, mCityAreaList);
		View view = LayoutInflater.from(this).inflate(R.layout.area_popup_window, null);
		GridView areaGv = (GridView) view.findViewById(R.id.area_gv);
		areaGv.setAdapter(adapter);
		// Choosing an area updates district and districtId, closes the popup, restores the down
		// arrow and requests that area's hospitals.
		areaGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Drawable drawable;
				CityArea mCityArea = (CityArea) parent.getItemAtPosition(position);
				SelectThreeStepActivity.this.district = mCityArea.getAreaName();
				districtId = Integer.parseInt(mCityArea.getAreaId());
				selectAreaBtn.setText(mCityArea.getAreaName());
				areaPopupWindow.dismiss();
				drawable = getResources().getDrawable(R.drawable.select_next_btn_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				selectAreaBtn.setCompoundDrawables(null, null, drawable, null);
				
				// 获取医院信息
				getHosListByDistrictTask = new GetHosListByDistrictTask(SelectThreeStepActivity.this, Integer.parseInt(mCityArea.getAreaId()));
				getHosListByDistrictTask.setCallback(SelectThreeStepActivity.this);
				getHosListByDistrictTask.setShowProgressDialog(true);
				getHosListByDistrictTask.execute();
			}
		});
		// The popup drops down below the title bar. It is created unfocusable, made focusable
		// after showAsDropDown, and update applies that change to the shown window.
		areaPopupWindow = new PopupWindow(view,  
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false); 
		areaPopupWindow.setOutsideTouchable(true);
		areaPopupWindow.showAsDropDown(titleLayout);
		areaPopupWindow.setFocusable(true);
		areaPopupWindow.update();
		// While the popup is open the button shows the up arrow; each path that closes the popup
		// puts the next-button drawable back.
		Drawable drawableUp = getResources().getDrawable(R.drawable.select_up_normal);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
		selectAreaBtn.setCompoundDrawables(null, null, drawableUp, null);
		// A touch that reaches the content view's listener closes the popup and consumes the event
		// by returning true.
		areaPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable drawable;
				areaPopupWindow.setFocusable(false);
				areaPopupWindow.dismiss();
				drawable = getResources().getDrawable(R.drawable.select_next_btn_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				selectAreaBtn.setCompoundDrawables(null, null, drawable, null);
				return true;
			}
		});
	
	}

	/**
	 * Handles only the back key. For each step it handles, it returns true so the event goes no
	 * further; other keys, and cases no branch covers, go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Drawable drawable;
			// 不是从查询跳转而来时
			if(!isSearchFlag){
				if (backIndex == 1) {
					finish();
					return true;
				} else if (backIndex == 2) {
					backIndex = 1;
					drawable = getResources().getDrawable(R.drawable.select_next_btn_selector);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					selectAreaBtn.setCompoundDrawables(null, null, drawable, null);
					selectAreaBtn.setText(district);
					selectAreaBtn.setClickable(true);
					selectDateLayout.setVisibility(View.GONE);
					selectOutpatientLayout.setVisibility(View.GONE);
					selectHospitalLayout.setVisibility(View.VISIBLE);
					selectOutpatientIv.setImageResource(R.drawable.select_outpatient_bg_normal);
					longArrowOneIv.setBackgroundResource(R.drawable.long_arrow);
					return true;
				}else if (backIndex == 3) {
					backIndex = 2;
					selectDateLayout.setVisibility(View.GONE);
					selectOutpatientLayout.setVisibility(View.VISIBLE);
					selectHospitalLayout.setVisibility(View.GONE);
					selectDateIv.setImageResource(R.drawable.select_date_bg_normal);
					longArrowTwoIv.setBackgroundResource(R.drawable.long_arrow);
					return true;
				}
			}else{
				if (backIndex == 2) {
					finish();
					return true;
				}else if (backIndex == 3) {
					backIndex = 2;
					selectDateLayout.setVisibility(View.GONE);
					selectOutpatientLayout.setVisibility(View.VISIBLE);
					selectHospitalLayout.setVisibility(View.GONE);
					longArrowTwoIv.setBackgroundResource(R.drawable.long_arrow);
					selectDateIv.setImageResource(R.drawable.select_date_bg_normal);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks the task's class and passes the result, read from the matching field, to the step
	 * that shows it; RegisterLoginTask results have no branch and are ignored.
	 */
	@Override
	public void onSuccess(SessionTask task) {
		// 根据地区id，获取医院信息
		if (task instanceof GetHosListByDistrictTask) {
			setSelectHospitalData(getHosListByDistrictTask.getHosListInfo());
			
		// 根据医院id，获取门诊科室信息
		}else if (task instanceof GetHosInfoByIdTask) {
			setSelectOutpatientData(getHosInfoByIdTask.getListDivInfos());
	
		// 根据门诊id等，获取排班日期信息
		}else if (task instanceof GetRegisterDayTask) {
			// The schedule is stored for the click handler and marked with currentYear and
			// currentMonth as they stand when the result arrives.
			registerDayInfos = getRegisterDayTask.getRegisterDayInfoList();
			setDateMarks(registerDayInfos, currentYear, currentMonth);
		}
	}

	/**
	 * The three data tasks treat error codes the same way. Code 02 opens the login dialog, 01
	 * shows the session_expiped message, 99 shows the exception's own message, and any other code
	 * shows msg_list_get_failed. An AException from another task shows nothing, while any
	 * non-AException failure shows server_exception for any task.
	 */
	@Override
	public void onFail(SessionTask task, Exception e) {
		if (e instanceof AException) {
			AException ae = (AException) e;
			if (task instanceof GetHosListByDistrictTask) {
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SelectThreeStepActivity.this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (task instanceof GetHosInfoByIdTask) {
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SelectThreeStepActivity.this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (task instanceof GetRegisterDayTask) {
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SelectThreeStepActivity.this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
	}
}
