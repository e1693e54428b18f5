/*
 * Fetches the hot-hospital list for a city code string through getHotHosList and keeps the HosInfo
 * list, which getHosInfosList returns after process has run.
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
 * 类描述：获取热门医院列表
 * 
 */
public class GetHotHosListTask extends SessionTask {

	private List<HosInfo> hosInfos;
	/**
	 * Kept as a String and sent unchanged, unlike the district task, which uses an int code.
	 */
	private String city_code;

	public GetHotHosListTask(Context context, String city_code) {
		super(context);
		this.city_code = city_code;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		hosInfos = bClient.getHotHosList(session, city_code);
		System.out.println("--------GetHotHosListTask-------->" + hosInfos.size());
	}
	public List<HosInfo>getHosInfosList(){
		return hosInfos;
	}

}
