/*
 * Logs a user in by phone number and password. The password goes through md5Hex, the session is
 * encrypted with AESUtil from the phone number and that hash, and login receives the session,
 * phone number and encrypted session rather than the password. On success it saves the phone
 * number and password through GlobalValueManager and sets a MiPush alias to the user's uid.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.UserInfo;
import com.belvetia.registration.util.AESUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：登陆 
 * 
 */
public class LoginTask extends SessionTask {

	private UserInfo userInfo = null;
	private String phoneNumer;
	private String pwd = null;
	private Context context;

	public LoginTask(Context context, String phoneNumer, String pwd) {
		super(context);
		this.phoneNumer = phoneNumer;
		this.pwd = pwd;
		this.context = context;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		String passwordMd5 = md5Hex(pwd);
		String sessionEn = new AESUtil().encryptHex(session, phoneNumer,
				passwordMd5);
		userInfo = bClient.login(session, phoneNumer, sessionEn);
		// These writes and the alias run only after login returns; an exception from login skips
		// them all.
		GlobalValueManager.getInstance(context).setString(context, GlobalValueManager.KEY_USER_NAME, phoneNumer);
		GlobalValueManager.getInstance(context).setString(context, GlobalValueManager.KEY_USER_PWD, pwd);
		MiPushClient.setAlias(context, String.valueOf(userInfo.getUid()), null);
		System.out.println("--------userInfo-------->" + userInfo.getUid());
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

}
