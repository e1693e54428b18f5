/*
 * Calls getDailyRegisterInfo with the session, an outpatient id and a day URL string, and keeps
 * the returned list of DailyDetailInfo entries for getDailyDetailInfos.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.DailyDetailInfo;
import com.belvetia.registration.thrift.RegisterService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：获取某一天的科室挂号信息及医生列表
 * 
 */
public class GetDailyRegisterInfoTask extends SessionTask {
	/**
	 * Starts as null and is replaced wholesale by each successful process call.
	 */
	private List<DailyDetailInfo> dailyDetailInfos = null;
	private int outpatientId;
	/**
	 * Passed to the server unchanged; this class does not build or parse it.
	 */
	private String dayUrl;

	public GetDailyRegisterInfoTask(Context context,int outpatientId,String dayUrl) {
		super(context);
		this.outpatientId = outpatientId;
		this.dayUrl = dayUrl;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		dailyDetailInfos = bClient.getDailyRegisterInfo(session, outpatientId, dayUrl);
		System.out.println("--------GetDailyRegisterInfoTask-------->" + dailyDetailInfos);
	}
	public List<DailyDetailInfo> getDailyDetailInfos(){
		return dailyDetailInfos;
	}

}
