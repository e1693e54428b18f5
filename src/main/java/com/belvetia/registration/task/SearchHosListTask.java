/*
 * Searches hospitals by keyword through searchHosList, sending the keyword with the session, and
 * keeps the matching HosInfo list for getHosInfosList.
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
 * 类描述：搜索医院列表
 * 
 */
public class SearchHosListTask extends SessionTask{
	
	private List<HosInfo> hosInfos;
	/**
	 * Sent unchanged; an empty keyword is not rejected here.
	 */
	private String keyword;

	public SearchHosListTask(Context context,String keyword) {
		super(context);
		this.keyword = keyword;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException, AException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		hosInfos = bClient.searchHosList(session, keyword);
		System.out.println("--------SearchHosListTask-------->" + hosInfos.size());
	}
	/**
	 * Returns null until a search has completed; each process call replaces the previous list.
	 */
	public List<HosInfo> getHosInfosList(){
		return hosInfos;
	}

}
