/*
 * Changes the account password using a phone number and a verification code. The new password goes
 * through md5Hex, and the hash is passed with the phone number and session to AESUtil.encryptHex,
 * so only the encrypted value travels in the request; the server's RetInfo is kept for the caller.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;
import com.belvetia.registration.util.AESUtil;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：根据手机号修改密码
 * 
 */
public class ChangePwdByPhoneNumberTask extends SessionTask{
	private RetInfo retInfo = null;
	private String pwd;
	private String phoneNumber;
	private String code;

	public ChangePwdByPhoneNumberTask(Context context,String pwd,String phoneNumber,String code) {
		super(context);
		this.pwd = pwd;
		this.phoneNumber = phoneNumber;
		this.code = code;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		// Hashing comes before encryption because the encrypted hex string is built from the hash,
		// not the raw text.
		String passwordMd5 = md5Hex(pwd);
		String passwordEn = new AESUtil().encryptHex(passwordMd5, phoneNumber,
				session);
		// The verification code is sent unchanged alongside the encrypted password.
		retInfo = bClient.changePasswordByPhoneNumber(session, passwordEn, phoneNumber, code);
		System.out.println("---------ChangePwdByPhoneNumberTask--------->" + retInfo);
	}
	public RetInfo getRetInfo(){
		return retInfo;
	}

}
