/*
 * Ends the current session on the server by calling logout with the session string; nothing is
 * returned or stored, so a thrown TException is the only failure signal.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.RegisterService;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：退出登录
 * 
 */
public class LogoutTask extends SessionTask{

	public LogoutTask(Context context) {
		super(context);
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		bClient.logout(session);
	}

}
