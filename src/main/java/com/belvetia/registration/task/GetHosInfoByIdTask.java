/*
 * Looks up the DivInfo entries for a hospital by calling getHosInfoById with the session, the
 * hospital id and a type value, and keeps the list for getListDivInfos.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.DivInfo;
import com.belvetia.registration.thrift.RegisterService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：通过医院id找科室
 *
 */
public class GetHosInfoByIdTask extends SessionTask{
	private int hospitalId;
	/**
	 * Forwarded as-is as the third argument; its allowed values are not checked here.
	 */
	private int type;
	private List<DivInfo> list;

	public GetHosInfoByIdTask(Context context,int hospitalId,int type) {
		super(context);
		this.hospitalId = hospitalId;
		this.type = type;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		list = bClient.getHosInfoById(session, hospitalId,type);
		System.out.println("--------GetHosInfoByIdTask-------->" + list.size());
	}
	public List<DivInfo>getListDivInfos(){
		return list;
	}

}
