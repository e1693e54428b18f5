/*
 * Retrieves hospitals for an integer district code via getHosListByDistrict and stores the list.
 * Unlike the other tasks here, the query value can be changed after construction with
 * setDistrictCode.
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
 * 类描述：根据地区code获取医院列表
 * 
 */
public class GetHosListByDistrictTask extends SessionTask{
	
	private List<HosInfo> list = null;
	private int districtCode;

	public GetHosListByDistrictTask(Context context,int districtCode) {
		super(context);
		this.districtCode = districtCode;
	}
	/**
	 * Takes effect on the next process call; a list already fetched is not cleared or refreshed.
	 */
	public void setDistrictCode(int districtCode){
		this.districtCode = districtCode;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		list = bClient.getHosListByDistrict(session, districtCode);
		System.out.println("---------GetHosListByDistrictTask--------->" + list.size());
	}
	public List<HosInfo> getHosListInfo(){
		return list;
	}

}
