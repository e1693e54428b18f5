/*
 * Collects an SMS verification code and optional patient details, then submits a registration
 * built from the hospital, department, date and fee data passed in the "trans_info" extra.
 * onCreate copies that data into one RegInfo kept for the activity's life. The confirm click adds
 * the SMS code, a seconds timestamp and the optional fields before a SubmitRegisterInfoTask sends
 * it, and a popup list sets the medical type on the same RegInfo. The SMS-code task and the submit
 * task both report to onSuccess and onFail, which tell them apart by type and turn response codes
 * into a login dialog or toasts. A successful submit opens the result screen with the transferred
 * info and the registration id.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.adapter.MedicalTypeLvAdapter;
import com.belvetia.registration.bean.MedicalType;
import com.belvetia.registration.bean.TransInfo;
import com.belvetia.registration.task.GetRegisterSmsCodeTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.task.SubmitRegisterInfoTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegInfo;
import com.belvetia.registration.util.AESUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

/**
 * 信息提交页面（第二个页面）
 *
 */
public class InfoConfirmTwoActivity extends BaseActivity implements View.OnClickListener, SessionTask.Callback{

	private ImageButton backIb;							//返回按钮
	private EditText verifyCodeEt;						//验证码
	private Button cancleBtn,confirmBtn,getVerifyCodeBtn;
	private PopupWindow popupWindow;					//弹出窗
	private View popupWindowView;						//弹出窗布局
	private LinearLayout medicalTypeLayout;				//医疗类型的布局
	private EditText recordNumberEt,medicalCardEt,medicalInsuranceCardEt;	//病历号，就诊卡号，医保卡号
	private TextView medicalTypeTv;						//医疗类型选择
	private LinearLayout writeMsgLayout,optionalLayout;	//书写医院信息
	private ImageView doubleArrow;						//双箭头
	private TransInfo transInfo;						//医院信息
	
	private GetRegisterSmsCodeTask getSmsCodeTask;		//获取验证码任务
	private SubmitRegisterInfoTask submitRegisterInfoTask=null;					//提交信息
	/**
	 * Created once in onCreate and reused by every submit, so a medical type chosen earlier, or
	 * fields set by an earlier attempt, stay until they are overwritten.
	 */
	private RegInfo regInfo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_confirm_two);
		backIb=(ImageButton)findViewById(R.id.info_confirm_two_back_ib);
		backIb.setOnClickListener(this);
		// Precondition: the starting intent carries a TransInfo under "trans_info", because the
		// lines below read it at once and onClick later takes the request URLs from it.
		transInfo=(TransInfo)getIntent().getSerializableExtra("trans_info");
		
		regInfo=new RegInfo();
		regInfo.setHos_id(transInfo.getHospitalId());
		regInfo.setHos_region(transInfo.getDistrictId());
		regInfo.setDiv_id(transInfo.getDivId());		//科室id
		regInfo.setOp_id(transInfo.getOutpatientId());
		// AESUtil.getStringToDate turns the date string into a number, and the cast narrows it to
		// int before it is stored.
		int date=(int)AESUtil.getStringToDate(transInfo.getDate());
		regInfo.setDate(date);
		regInfo.setAm_or_pm(transInfo.getDateAmOrPm());
		regInfo.setDoctor_name(transInfo.getDoctorName());
		regInfo.setFee(transInfo.getFee());
		
		writeMsgLayout=(LinearLayout)findViewById(R.id.write_hospital_msg_layout);
		writeMsgLayout.setOnClickListener(this);
		optionalLayout=(LinearLayout)findViewById(R.id.optional_layout);
		doubleArrow=(ImageView)findViewById(R.id.double_arrow);
		confirmBtn=(Button)findViewById(R.id.confirm_registration_btn);
		confirmBtn.setOnClickListener(this);
		getVerifyCodeBtn=(Button)findViewById(R.id.get_verify_code_btn);
		getVerifyCodeBtn.setOnClickListener(this);
		verifyCodeEt=(EditText)findViewById(R.id.verify_code_et);
		cancleBtn=(Button)findViewById(R.id.info_confirm_two_cancle_btn);
		cancleBtn.setOnClickListener(this);
		medicalTypeLayout=(LinearLayout)findViewById(R.id.medical_type_layout);
		medicalTypeLayout.setOnClickListener(this);
		recordNumberEt=(EditText)findViewById(R.id.record_number_et);
		medicalCardEt=(EditText)findViewById(R.id.medical_card_et);
		medicalInsuranceCardEt=(EditText)findViewById(R.id.medical_insurance_card_et);
		
		medicalTypeTv=(TextView)findViewById(R.id.medical_type_tv);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.info_confirm_two_back_ib:	//返回
			finish();
			break;
		case R.id.get_verify_code_btn:		//获取验证码
			// Each click builds a new task and replaces this field, so onSuccess and onFail read
			// the response of the most recent request.
			getSmsCodeTask=new GetRegisterSmsCodeTask(this,transInfo.getGuahaoUrl(),transInfo.getDayUrl());
			getSmsCodeTask.setCallback(this);
			getSmsCodeTask.setShowProgressDialog(true);
			getSmsCodeTask.execute();
			break;
		case R.id.info_confirm_two_cancle_btn://取消
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.write_hospital_msg_layout:
			// Any state other than VISIBLE (INVISIBLE or GONE) opens the section. Hiding uses
			// INVISIBLE, so the section keeps its space in the layout.
			if(optionalLayout.getVisibility()!=LinearLayout.VISIBLE)
			{
				optionalLayout.setVisibility(LinearLayout.VISIBLE);
				doubleArrow.setBackgroundResource(R.drawable.double_arrow_down);
			}
			else 
			{
				optionalLayout.setVisibility(LinearLayout.INVISIBLE);
				doubleArrow.setBackgroundResource(R.drawable.double_arrow_right);
			}
			break;
		case R.id.medical_type_layout:
			showPopupWindow(); 	
			break;
		case R.id.confirm_registration_btn:
			// Only the SMS code is required. The optional fields are copied first so that the
			// request carries the text as it stands at this click.
			if(!TextUtils.isEmpty(verifyCodeEt.getText().toString()))
			{
				setOptionalInfo();
				sendConfirmRequest();	
			}
			else
			{
				Toast.makeText(this, R.string.verify_code_not_null, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private void sendConfirmRequest()
	{
		regInfo.setSms_code(verifyCodeEt.getText().toString());
		// Whole seconds since the epoch, cast to int. For example, 1700000000123 ms becomes
		// 1700000000.
		regInfo.setTime((int) (System.currentTimeMillis()/1000));
		
		submitRegisterInfoTask=new SubmitRegisterInfoTask(this,regInfo,transInfo.getGuahaoUrl());
		submitRegisterInfoTask.setCallback(this);
		submitRegisterInfoTask.setShowProgressDialog(true);
		submitRegisterInfoTask.execute();
	}
	/**
	 * 可选信息(病历号、就诊卡号、医保卡号)
	 */
	private void setOptionalInfo()
	{
		// regInfo outlives each click, so the fields are cleared first: a field emptied since an
		// earlier submit sends nothing.
		regInfo.setCase_num(null);
		regInfo.setJiuzhenka(null);
		regInfo.setYibaoka(null);
		if(!TextUtils.isEmpty(recordNumberEt.getText().toString()))
		{
			regInfo.setCase_num(recordNumberEt.getText().toString());
		}
		if(!TextUtils.isEmpty(medicalCardEt.getText().toString()))
		{
			regInfo.setJiuzhenka(medicalCardEt.getText().toString());
		}
		if(!TextUtils.isEmpty(medicalInsuranceCardEt.getText().toString()))
		{
			regInfo.setYibaoka(medicalInsuranceCardEt.getText().toString());
		}
	}
	/**
	 * 弹出医疗类型选择窗
	 */
	private void showPopupWindow()
	{
		// Each call inflates a new view and builds a new adapter and PopupWindow, replacing the
		// popupWindow field that the listeners below dismiss.
		popupWindowView=LayoutInflater.from(this).inflate(R.layout.medical_type_popup_window, null);
		ListView medicalTypeLv=(ListView)popupWindowView.findViewById(R.id.medical_type_lv);
		MedicalTypeLvAdapter adapter=new MedicalTypeLvAdapter(this, setMedicalTypeData());
		medicalTypeLv.setAdapter(adapter);
		// The width matches the measured width of medicalTypeLayout so the list lines up under it.
		// The popup is not focusable when it is created.
		popupWindow=new PopupWindow(popupWindowView, medicalTypeLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
	
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.showAsDropDown(medicalTypeLayout, 0, 0);
		
		
	    // Focusability is switched on after the popup is shown and takes effect through update().
	    popupWindow.setFocusable(true); 
	    popupWindow.update(); 
	    
		
		medicalTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
			{
				MedicalType mt=(MedicalType)parent.getItemAtPosition(position);
				// The row's id becomes the baoxiao value and its name is shown. For example, the
				// third row stores 3.
				regInfo.setBaoxiao(mt.getId());
				medicalTypeTv.setText(mt.getName());
				
				popupWindow.dismiss();
			}
			
		});
		// Any touch on the popup's content view clears focusability, dismisses the popup and
		// returns true, consuming the event.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});

	}
	private List<MedicalType> setMedicalTypeData()
	{
		// Eleven fixed entries with ids 1 through 11 in list order, so the row at position p
		// carries id p+1.
		List<MedicalType> list=new ArrayList<MedicalType>();
		MedicalType mt1=new MedicalType();
		mt1.setName("医疗保险");
		mt1.setId(1);
		list.add(mt1);
		MedicalType mt2=new MedicalType();
		mt2.setName("商业保险");
		mt2.setId(2);
		list.add(mt2);
		MedicalType mt3=new MedicalType();
		mt3.setName("公费医疗");
		mt3.setId(3);
		list.add(mt3);
		MedicalType mt4=new MedicalType();
		mt4.setName("新农合");
		mt4.setId(4);
		list.add(mt4);
		MedicalType mt5=new MedicalType();
		mt5.setName("异地医保");
		mt5.setId(5);
		list.add(mt5);
		MedicalType mt6=new MedicalType();
		mt6.setName("红本医疗");
		mt6.setId(6);
		list.add(mt6);
		MedicalType mt7=new MedicalType();
		mt7.setName("工伤");
		mt7.setId(7);
		list.add(mt7);
		MedicalType mt8=new MedicalType();
		mt8.setName("一老一小");
		mt8.setId(8);
		list.add(mt8);
		MedicalType mt9=new MedicalType();
		mt9.setName("超转");
		mt9.setId(9);
		list.add(mt9);
		MedicalType mt10=new MedicalType();
		mt10.setName("自费");
		mt10.setId(10);
		list.add(mt10);
		MedicalType mt11=new MedicalType();
		mt11.setName("其他");
		mt11.setId(11);
		list.add(mt11);
		
		
		return list;
	}
	@Override
	public void onSuccess(SessionTask task)
	{
		if(task instanceof GetRegisterSmsCodeTask)
		{
			// Reads the response stored on the field's task. A code other than the four handled
			// here shows no message.
			String code=getSmsCodeTask.getRetInfo().getCode();
			if(code.equals("02"))
			{
				showLoginDialog();
			}
			else if (code.equals("01"))
			{
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			}
			else if (code.equals("99")) 
			{
				Toast.makeText(this, getSmsCodeTask.getRetInfo().getMessage().trim(), Toast.LENGTH_SHORT).show();
			}
			else if(code.equals("00"))
			{
				Toast.makeText(this, R.string.verify_code_send_success, Toast.LENGTH_SHORT).show();
			}
		}
		else if(task instanceof SubmitRegisterInfoTask)
		{
			// No response code is checked on this path. This activity stays open under the result
			// screen it starts.
			Toast.makeText(this, R.string.registration_success, Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(this,RegistrationResultActivity.class);
			intent.putExtra("trans_info",transInfo);
			
			System.out.println("---------remind1-----------"+submitRegisterInfoTask.getRegId());
			// The registration id is passed on under "remind".
			intent.putExtra("remind", submitRegisterInfoTask.getRegId());
			startActivity(intent);
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e)
	{
		// A TException's message is shown as is, but for the submit's AException, which has its
		// codes below.
		if(e instanceof TException && !(task instanceof SubmitRegisterInfoTask && e instanceof AException))
		{
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Reached when the exception is not a TException, or when the submit task fails with
			// an AException.
			if(task instanceof GetRegisterSmsCodeTask)
			{
				// Any code outside "02", "01" and "99" falls through to the send-failed toast.
				String code=getSmsCodeTask.getRetInfo().getCode();
				if(code.equals("02"))
				{
					showLoginDialog();
				}
				else if (code.equals("01"))
				{
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				}
				else if (code.equals("99")) 
				{
					Toast.makeText(this, getSmsCodeTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
				}
				else 
				{
					Toast.makeText(this, R.string.verify_code_send_failed, Toast.LENGTH_SHORT).show();
				}
			}
			else if(task instanceof SubmitRegisterInfoTask)
			{
				if(e instanceof AException)
				{
					AException ae=(AException)e;
					// The AException's own code picks the reaction, in the same order as the
					// SMS-code handling.
					if(ae.getCode().equals("02"))
					{
						showLoginDialog();
					}
					else if (ae.getCode().equals("01"))
					{
						Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
					}
					else if (ae.getCode().equals("99")) 
					{
						Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
					}
					else 
					{
						Toast.makeText(this, R.string.registration_failed, Toast.LENGTH_SHORT).show();
					}
				}
				else 
				{
					// Reached for submit failures that are neither a TException nor an AException.
					Toast.makeText(this,R.string.server_exception, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
}
