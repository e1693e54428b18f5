/*
 * Logs in with a phone number and password in two steps. A LoginTask fetches the user's info, then
 * a RegisterLoginTask sends that user's real name, ID card number and phone number. Both tasks
 * report to onSuccess and onFail, which tell them apart by type and map response codes to toasts.
 * Only a "00" code from the second step stores the user as the sole saved entry, sets
 * KEY_IS_LOGIN_FLAG and finishes the screen, while any failure of the second step clears that
 * flag. The screen also opens the registration and password recovery screens.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.task.LoginTask;
import com.belvetia.registration.task.RegisterLoginTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, SessionTask.Callback{
	
	/**
	 * Eleven digits: "1", then one character from the class [3458], then nine digits. For
	 * example, "13812345678" matches and "12812345678" does not.
	 */
	private static final String PHONE_PATTERN = "[1]{1}[3458]{1}[0-9]{9}";
	private Button registerBtn,loginBtn;
	private ImageButton backIb;
	private EditText userNameEt;			//账号名
	private EditText pwdEt;
	private TextView forgetPwdTv;			//忘记密码
	
	private LoginTask loginTask=null;				//登录
	private RegisterLoginTask registerLoginTask;
	/**
	 * Filled by the first step and held until the second step succeeds, when it is saved locally.
	 */
	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		registerBtn=(Button)findViewById(R.id.login_register_btn);
		registerBtn.setOnClickListener(this);
		backIb=(ImageButton)findViewById(R.id.login_back_ib);
		backIb.setOnClickListener(this);
		userNameEt=(EditText)findViewById(R.id.user_name_et);
		pwdEt=(EditText)findViewById(R.id.pwd_et);
		loginBtn=(Button)findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		forgetPwdTv=(TextView)findViewById(R.id.forget_pwd_tv);
		forgetPwdTv.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.login_back_ib:
			this.finish();		//关闭当前页面
			break;
		case R.id.login_register_btn:	//“注册”按钮--跳转到注册界面
			Intent intent=new Intent(this,RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:			//登录
			checkLoginInfo();
			break;
		case R.id.forget_pwd_tv:
			Intent findPwdIntent=new Intent(this,FindBackPwdActivity.class);
			startActivity(findPwdIntent);
			break;
		default:
			break;
		}
	}
	private void checkLoginInfo()
	{
		String phoneNum=userNameEt.getText().toString();
		// The phone is checked before the password is read. For example, "12812345678" stops here
		// with the phone toast.
		if(!isValidPhone(phoneNum))
		{
			Toast.makeText(this, R.string.phone_num_wrong, Toast.LENGTH_SHORT).show();
		}
		else
		{
			String pwd=pwdEt.getText().toString();
			if(!TextUtils.isEmpty(pwd))
			{
				loginTask=new LoginTask(this, phoneNum, pwd);
				loginTask.setIsLogin(true);
				loginTask.setCallback(this);
				loginTask.setShowProgressDialog(true);
				loginTask.execute();
			}
			else
			{
				Toast.makeText(this, R.string.pwd_not_null, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 验证电话号码合法性，先判断是否为空
	 * @param number 电话号码
	 * @return 是否合法
	 */
	private boolean isValidPhone(String number)
	{
		// Returns false for null or empty input before the pattern is used, because
		// TextUtils.isEmpty covers both.
		boolean isValid=false;
		
		//1、不能为空
		if(TextUtils.isEmpty(number))
		{
			return isValid;
		}
		Pattern pattern=Pattern.compile(PHONE_PATTERN);
		Matcher matcher=pattern.matcher(number);
		// matches() needs the whole string to fit, so a twelve-digit "138123456789" is rejected.
		if(matcher.matches())
		{
			isValid=true;
		}
		return isValid;
	}
	@Override
	public void onSuccess(SessionTask task)
	{
		if(task instanceof LoginTask)
		{
			userInfo=loginTask.getUserInfo();
			System.out.println("------------loonggg1------------"+userInfo.getUid());
			// The second step runs without a setShowProgressDialog call, unlike the first.
			registerLoginTask=new RegisterLoginTask(this, userInfo.getReal_name(), userInfo.getId_card_num(), userInfo.getPhone_num());
			registerLoginTask.setCallback(this);
			
			registerLoginTask.execute();
		}
		else if(task instanceof RegisterLoginTask)
		{
			String retCode=registerLoginTask.getRetInfo().getCode();
			// Codes other than the five listed leave the screen open with no message.
			if(retCode.equals("06"))
			{
				Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
			}
			else if(retCode.equals("01"))
			{
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			}
			else if(retCode.equals("03"))
			{
				Toast.makeText(this, R.string.user_name_or_pwd_is_wrong, Toast.LENGTH_SHORT).show();
			}
			else if (retCode.equals("99")) 
			{
				Toast.makeText(this, registerLoginTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if(retCode.equals("00"))
			{
				Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
				//登录成功后把用户信息存在本地
				List<UserInfo> userInfoList=GlobalValueManager.getInstance(this).getUserInfoList();
				System.out.println("------------loonggg2------------"+userInfoList.size());
				// Clearing first leaves the saved list holding only this user. The login flag is
				// set, and setUserInfoList then stores the list.
				userInfoList.clear();
				userInfoList.add(userInfo);
				GlobalValueManager.getInstance(this).putBoolean(this, GlobalValueManager.KEY_IS_LOGIN_FLAG, true);
				GlobalValueManager.getInstance(this).setUserInfoList(this);
				
				finish();
			}
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e)
	{
		if(task instanceof LoginTask)
		{
			// An AException whose code is not among the four below shows no message.
			if(e instanceof AException)
			{
				AException ae=(AException)e;
				if(ae.getCode().equals("06"))
				{
					Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
				}
				else if(ae.getCode().equals("01"))
				{
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				}
				else if(ae.getCode().equals("03"))
				{
					Toast.makeText(this, R.string.user_name_or_pwd_is_wrong, Toast.LENGTH_SHORT).show();
				}
				else if (ae.getCode().equals("99")) 
				{
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			else 
			{
				Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
			}
			
		}
		else if(task instanceof RegisterLoginTask)
		{
			// A failed request brings no response code: that shows the server error.
			String retCode=registerLoginTask.getRetInfo() == null ? "" : registerLoginTask.getRetInfo().getCode();
			// The flag is cleared before the code is checked, so any failure of the second step
			// marks the user as logged out locally.
			GlobalValueManager.getInstance(this).putBoolean(this, GlobalValueManager.KEY_IS_LOGIN_FLAG, false);
			if(retCode.equals("06"))
			{
				Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
			}
			else if(retCode.equals("01"))
			{
				Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
			}
			else if(retCode.equals("03"))
			{
				Toast.makeText(this, R.string.user_name_or_pwd_is_wrong, Toast.LENGTH_SHORT).show();
			}
			else if (retCode.equals("99")) 
			{
				Toast.makeText(this, registerLoginTask.getRetInfo().getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (retCode.equals(""))
			{
				Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
