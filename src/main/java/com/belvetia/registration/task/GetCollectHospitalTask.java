/*
 * Fetches the list of hospitals the session user has collected and stores it for later reading
 * through getHosInfosList. The task takes no arguments beyond the context, so the session alone
 * selects whose list comes back.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.thrift.RegisterService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：获取收藏的医院列表
 * 
 */
public class GetCollectHospitalTask extends SessionTask {
	private List<HosInfo> list;

	public GetCollectHospitalTask(Context context) {
		super(context);
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		list = bClient.getCollectHospital(session);
		// Logs only the count of entries, not the hospitals themselves.
		System.out.println("-----------GetCollectHospitalTask------------>" + list.size());
	}
	public List<HosInfo>getHosInfosList(){
		return list;
	}

}
