/*
 * Calls getIdentifyingCode with the session and a phone number, and keeps the RetInfo reply for
 * the caller to read once process has run.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：获取验证码
 * 
 */
public class GetIdentifyingCodeTask extends SessionTask{

	private RetInfo retInfo = null;
	/**
	 * Sent without any format check in this class.
	 */
	private String phoneNumer;

	public GetIdentifyingCodeTask(Context context,String phoneNumer) {
		super(context);
		this.phoneNumer = phoneNumer;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		retInfo = bClient.getIdentifyingCode(session, phoneNumer);
		System.out.println("--------GetIdentifyingCodeTask-------->" + retInfo);
	}
	/**
	 * Null until a call completes.
	 */
	public RetInfo getRetInfo(){
		return retInfo;
	}

}
