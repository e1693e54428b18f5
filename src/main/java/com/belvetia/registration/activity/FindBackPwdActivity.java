/*
 * Resets a password in two steps, with a code sent by SMS. The first button checks the phone
 * number against PHONE_PATTERN and starts GetIdentifyingCodeTask; the second runs checkInfo, which
 * checks the phone, the code and both password fields in order, and starts
 * ChangePwdByPhoneNumberTask only when all of them pass and the passwords match. Both tasks report
 * to this activity, and onSuccess and onFail read the response code from the task kept in the
 * matching field to pick a toast or the login dialog, or, after a successful reset, to close the
 * screen.
 */
package com.belvetia.registration.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvetia.registration.task.ChangePwdByPhoneNumberTask;
import com.belvetia.registration.task.GetIdentifyingCodeTask;
import com.belvetia.registration.task.SessionTask;

import org.apache.thrift.TException;

/**
 * 通过发送短信验证码的方式重置密码的Activity
 */
public class FindBackPwdActivity extends BaseActivity implements SessionTask.Callback{

	private Button getVerifyCodeBtn; //获取验证码的Button
	private Button confirmUpdateBtn; //确认修改密码的Button
	private EditText phoneNumEt;     //手机号的EditText
	private EditText verifyCodeEt; 	 //验证码的EditText
	private EditText newPwdEt;       //新密码的EditText
	private EditText confirmPwdEt;   //确认密码的EditText
	private ImageButton backBtn;     //返回键
	private ChangePwdByPhoneNumberTask changePwdTask; //修改密码的异步线程
	/**
	 * onSuccess and onFail read getRetInfo from these fields, not from the task they are passed,
	 * so each field holds the latest task of its type.
	 */
	private GetIdentifyingCodeTask getIdentifyingCodeTask; //获取验证线程
	/**
	 * Used with String.matches, which must match the whole input: exactly 11 characters, a '1',
	 * one character from the class [3458], then nine digits, e.g. "13812345678".
	 */
	private static final String PHONE_PATTERN = "[1]{1}[3458]{1}[0-9]{9}"; //对手机号的正则表达式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_back_pwd);
		
		phoneNumEt = (EditText) findViewById(R.id.phone_num_et);
		verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
		newPwdEt = (EditText) findViewById(R.id.new_pwd_et);
		confirmPwdEt = (EditText) findViewById(R.id.confirm_pwd_et);
		
		backBtn = (ImageButton) findViewById(R.id.find_pwd_back_ib);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//获取验证码
		getVerifyCodeBtn = (Button) findViewById(R.id.get_verify_code_btn);
		getVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				//手机号验证，若合法就开始发送验证码
				if(isValidPhone(phoneNumEt.getText().toString())){
					getIdentifyingCodeTask = new GetIdentifyingCodeTask(FindBackPwdActivity.this, phoneNumEt.getText().toString());
					getIdentifyingCodeTask.setCallback(FindBackPwdActivity.this);
					getIdentifyingCodeTask.setShowProgressDialog(true);
					getIdentifyingCodeTask.execute();	
				}
				else{
					//用户输入的手机号格式不正确
					Toast.makeText(FindBackPwdActivity.this, R.string.phone_num_wrong, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//确认修改
		confirmUpdateBtn = (Button) findViewById(R.id.confirm_update_btn);
		confirmUpdateBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//检查用户输入的各项信息是否合法
				checkInfo();
			}
		});
	}
	
	/**
	 * 根据不同的情况提醒用户,并初始化参数,开始异步线程
	 */
	private void checkInfo(){
		//1.检查手机号
		String phoneNumStr = phoneNumEt.getText().toString();
		// Each failed check shows one toast and returns, so only the first problem is reported; an
		// empty phone and an empty code together show only phone_num_wrong.
		if (!isValidPhone(phoneNumStr)) {
			Toast.makeText(this, R.string.phone_num_wrong, Toast.LENGTH_SHORT).show();
			return;
		}
		//2.检查验证码
		String verifyCodeStr = verifyCodeEt.getText().toString();
		// TextUtils.isEmpty is true only for null or "", so a code made of spaces passes this
		// check.
		if(TextUtils.isEmpty(verifyCodeStr)){
			Toast.makeText(this, R.string.verify_code_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		//3.检查密码
		String pwdOne = newPwdEt.getText().toString();
		if(TextUtils.isEmpty(pwdOne)){
			Toast.makeText(this, R.string.pwd_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		String pwdTwo = confirmPwdEt.getText().toString();
		if(TextUtils.isEmpty(pwdTwo)){
			Toast.makeText(this, R.string.pwd_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// equals is exact and case-sensitive, so "abc" and "abc " count as different passwords.
		if(pwdOne.equals(pwdTwo)){
			//前面检查完毕后开启异步线程进行信息的修改
			changePwdTask = new ChangePwdByPhoneNumberTask(this, pwdTwo, phoneNumStr, verifyCodeStr);
			changePwdTask.setCallback(this);
			changePwdTask.setShowProgressDialog(true);
			changePwdTask.execute();
		}
		else{
			Toast.makeText(this, R.string.pwd_not_same, Toast.LENGTH_SHORT).show();
		}	
	}
	
	private boolean isValidPhone(String phoneNum) {  
        // isEmpty covers null and "", and matches must fit the whole string, so "138123456789"
        // with twelve digits is rejected.
        if (TextUtils.isEmpty(phoneNum)) return false;  
        else return phoneNum.matches(PHONE_PATTERN);  
	}
	
	@Override
	public void onSuccess(SessionTask task) {
		if(task instanceof ChangePwdByPhoneNumberTask){
			// Codes outside this chain, such as "03", show nothing, and only "00" closes the
			// screen.
			String code = changePwdTask.getRetInfo().getCode();
			if (code.equals("02")) {
				showLoginDialog();
			} else if (code.equals("01")) {
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(this, changePwdTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if (code.equals("04")) {
				Toast.makeText(this, R.string.verify_code_is_wrong, Toast.LENGTH_SHORT).show();
			} else if (code.equals("00")) {
				Toast.makeText(this, R.string.update_pwd_success, Toast.LENGTH_SHORT).show();
		        finish();
			}
		}
		else if(task instanceof GetIdentifyingCodeTask){
			// Success here only confirms the code was sent; the screen stays open so the user can
			// type it in.
			String code = getIdentifyingCodeTask.getRetInfo().getCode();
			if (code.equals("02")) {
				showLoginDialog();
			} else if (code.equals("01")) {
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(this, getIdentifyingCodeTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if (code.equals("00")) {
				Toast.makeText(this, R.string.verify_code_send_success, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		//根据任务返回的响应码提示不同的错误信息
		// A failed request brings no response code: that shows the server error.
		if (e instanceof TException) {
			Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
		else if(task instanceof ChangePwdByPhoneNumberTask){
			// "04" shows verify_code_is_wrong here just as in onSuccess, and any code not listed
			// shows update_pwd_failed.
			String code = changePwdTask.getRetInfo().getCode();
			if (code.equals("02")) {
				showLoginDialog();
			} else if (code.equals("01")) {
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(this, changePwdTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else if (code.equals("04")) {
				Toast.makeText(this, R.string.verify_code_is_wrong, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.update_pwd_failed, Toast.LENGTH_SHORT).show();
			}
		}
		else if(task instanceof GetIdentifyingCodeTask){
			// Any code other than "02", "01" or "99" shows verify_code_send_failed.
			String code = getIdentifyingCodeTask.getRetInfo().getCode();
			if (code.equals("02")) {
				showLoginDialog();
			} else if (code.equals("01")) {
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(this, getIdentifyingCodeTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.verify_code_send_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
