/*
 * Requests hospitals near a location by sending longitude and latitude strings with the session to
 * getNearHosList, and keeps the HosInfo list for getNearbyHosInfosList.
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
 * 类描述：通过经纬度获取附近医院
 * 
 */
public class GetNearHosListTask extends SessionTask{
	
	private List<HosInfo> list = null;
	private String longitude;
	private String latitude;

	/**
	 * Argument order is longitude first, then latitude, and the remote call keeps the same order;
	 * swapping them would query a different place.
	 */
	public GetNearHosListTask(Context context,String longitude,String latitude) {
		super(context);
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		list = bClient.getNearHosList(session, longitude, latitude);
	}
	public List<HosInfo> getNearbyHosInfosList(){
		return list;
	}

}
