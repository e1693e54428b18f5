/*
 * Submits a phone number, real name, gender and ID card number with the session to the server's
 * checkMessage call, and stores the RetInfo result for the caller to inspect after the task runs.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public class CheckRegisterMessageTask extends SessionTask{

	private RetInfo retInfo = null;
	private String phoneNumber;
	private String realName;
	/**
	 * Sent as an int with no range check in this class.
	 */
	private int gender;
	private String idCard;

	public CheckRegisterMessageTask(Context context,String phoneNumer,String realName,int gender,String idCard) {
		super(context);
		this.phoneNumber = phoneNumer;
		this.realName = realName;
		this.gender = gender;
		this.idCard = idCard;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		retInfo = bClient.checkMessage(session, phoneNumber, realName, gender, idCard);
		System.out.println("---------CheckRegisterMessageTask---------->" + retInfo);
	}
	/**
	 * Null before process succeeds.
	 */
	public RetInfo getRetInfo(){
		return retInfo;
	}

}
