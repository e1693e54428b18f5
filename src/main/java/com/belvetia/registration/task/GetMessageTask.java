/*
 * Fetches the session user's messages through getMessage and keeps the returned list; no other
 * parameters are sent.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.Message;
import com.belvetia.registration.thrift.RegisterService;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：获取消息
 * 
 */
public class GetMessageTask extends SessionTask{
	
	/**
	 * Package-private, unlike the other tasks' result fields, so classes in this package can read
	 * it directly.
	 */
	List<Message> list = null;
	public GetMessageTask(Context context) {
		super(context);
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		list = bClient.getMessage(session);
	}
	public List<Message> getMessageList(){
		return list;
	}

}
