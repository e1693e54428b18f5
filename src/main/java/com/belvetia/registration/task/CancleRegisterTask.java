/*
 * Sends a cancel request for one registration, identified by regId, with the current session
 * through the RegisterService client, and holds the returned RetInfo.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public class CancleRegisterTask extends SessionTask{

	private int regId;
	private RetInfo retInfo;

	public CancleRegisterTask(Context context,int regId) {
		super(context);
		this.regId = regId;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		// The cast assumes the task is run with a RegisterService client; any other client type
		// throws ClassCastException.
		RegisterService.Client bClient = (RegisterService.Client) client;
		retInfo = bClient.concelRegister(session, regId);
		System.out.println("--------CollectHospitalTask-------->" + retInfo);
	}
	public RetInfo getRetInfo(){
		return retInfo;
	}

}
