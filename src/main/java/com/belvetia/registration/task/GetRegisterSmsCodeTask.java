/*
 * Requests an SMS code ahead of a registration by sending two URL strings, one for the
 * registration and one for the day, with the session to getRegisterSmsCode; the RetInfo reply is
 * stored.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：挂号前发送短信
 * 
 */
public class GetRegisterSmsCodeTask extends SessionTask{

	private RetInfo retInfo = null;
	/**
	 * Both URLs are passed through unchanged; this class neither builds nor checks them.
	 */
	private String guaHaoUrl;
	private String dayUrl;

	public GetRegisterSmsCodeTask(Context context,String guaHaoUrl,String dayUrl) {
		super(context);
		this.guaHaoUrl = guaHaoUrl;
		this.dayUrl = dayUrl;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		retInfo = bClient.getRegisterSmsCode(session, guaHaoUrl, dayUrl);
		System.out.println("--------GetRegisterSmsCodeTask-------->" + retInfo);
	}
	public RetInfo getRetInfo(){
		return retInfo;
	}

}
