/*
 * Sends free-text feedback with the current session through the RegisterService client. No reply
 * is stored, so success is known only by process returning without an exception.
 */
package com.belvetia.registration.task;

import android.content.Context;

import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegisterService;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * 类描述：意见反馈
 *
 */
public class FeedBackTask extends SessionTask{

	/**
	 * Sent as given; no length or emptiness check is made.
	 */
	private String content;

	public FeedBackTask(Context context,String content) {
		super(context);
		this.content = content;
	}

	@Override
	protected void process(TServiceClient client, String session)
			throws AException, TException {
		RegisterService.Client bClient = (RegisterService.Client) client;
		bClient.feedback(session, content);
	}

}
