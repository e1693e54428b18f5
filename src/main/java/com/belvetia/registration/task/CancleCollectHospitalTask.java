/*
 * Asks the server, through the RegisterService Thrift client, to remove one hospital from the
 * session user's collection, and keeps the RetInfo reply for the caller.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.RetInfo;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：取消医院收藏
 * 
 */
public class CancleCollectHospitalTask extends SessionTask{
	
	private int hospitalId;
	private RetInfo retInfo;

	public CancleCollectHospitalTask(Context context,int hospitalId) {
		super(context);
		this.hospitalId = hospitalId;
	}
	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		retInfo = bClient.concelCollectHospital(session, hospitalId);
		System.out.println("--------CancleCollectHospitalTask-------->" + retInfo);
	}
	/**
	 * Null until process has finished the remote call; if the call throws, the field keeps its
	 * earlier value.
	 */
	public RetInfo getRetInfo(){
		return retInfo;
	}

}
