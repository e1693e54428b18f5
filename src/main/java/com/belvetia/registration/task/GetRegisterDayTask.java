/*
 * Fetches the registration days for one hospital department in a given year and month by calling
 * getRegisterDay, and keeps the RegisterDayInfo list for getRegisterDayInfoList.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegisterDayInfo;
import com.belvetia.registration.thrift.RegisterService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：通过年月获得挂号日
 * 
 * 
 */
public class GetRegisterDayTask extends SessionTask {
	private List<RegisterDayInfo> list = null;
	private int hospitalId;
	private int outpatientId;
	/**
	 * Year and month are Strings sent as given; this class does not pad or validate them.
	 */
	private String year;
	private String month;

	public GetRegisterDayTask(Context context, int hospitalId,
			int outpatientId, String year, String month) {
		super(context);
		this.hospitalId = hospitalId;
		this.outpatientId = outpatientId;
		this.year = year;
		this.month = month;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		// Arguments go in the order session, hospital id, outpatient id, year, month, matching the
		// constructor order.
		list = bClient.getRegisterDay(session, hospitalId, outpatientId, year,
				month);
		System.out.println("---------GetRegisterDayTask--------->" + list.size());
	}
	public List<RegisterDayInfo> getRegisterDayInfoList(){
		return list;
	}

}
