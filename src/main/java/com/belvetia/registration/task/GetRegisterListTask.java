/*
 * Fetches the session user's registration records via getRegisterList and keeps them as
 * RegListInfo entries, readable through getRegListInfoList once process has run.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegListInfo;
import com.belvetia.registration.thrift.RegisterService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：获取挂号单
 *
 */
public class GetRegisterListTask extends SessionTask{

	/**
	 * Null until the first successful call.
	 */
	private List<RegListInfo> regListInfos = null;

	public GetRegisterListTask(Context context) {
		super(context);
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		regListInfos = bClient.getRegisterList(session);
		// Prints the whole list through its toString, so every entry's fields appear in standard
		// output.
		System.out.println("--------GetRegisterListTask-------->" + regListInfos);
		
	}

	public List<RegListInfo> getRegListInfoList(){
		return regListInfos;
	}

}
