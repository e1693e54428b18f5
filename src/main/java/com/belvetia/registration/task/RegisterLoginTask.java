/*
 * Registers and logs in with real name, ID card number and phone number through registerLogin,
 * sending them with the session, and keeps the RetInfo reply. No password is part of this request,
 * unlike the plain login task.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：注册登录
 * 
 * 
 */
public class RegisterLoginTask extends SessionTask {

	private String realName;
	private String idCard;
	private String phoneNumber;
	private RetInfo retInfo;

	public RegisterLoginTask(Context context, String realName, String idCard,
			String phoneNumber) {
		super(context);
		this.realName = realName;
		this.idCard = idCard;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		retInfo = bClient.registerLogin(session, realName, idCard, phoneNumber);
		System.out.println("--------retInfo--------" + retInfo);
	}

	/**
	 * Null until process returns from registerLogin.
	 */
	public RetInfo getRetInfo() {
		return retInfo;
	}

}
