/*
 * Sends the client's version string with the session to checkUpdate and keeps the returned Update
 * object, which getUpdate exposes after process runs.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegisterService;
import com.belvetia.registration.thrift.Update;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：检查更新
 * 
 */
public class CheckUpdateTask extends SessionTask{
	
	private String version;
	private Update update;

	public CheckUpdateTask(Context context,String version) {
		super(context);
		this.version = version;
	}

	/**
	 * Declares AException alongside TException, so either may propagate to the code that runs the
	 * task.
	 */
	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		update = bClient.checkUpdate(session, version);
		System.out.println("-----------CheckUpdateTask------------>" + update.toString());
	}
	public Update getUpdate(){
		return update;
	}

}
