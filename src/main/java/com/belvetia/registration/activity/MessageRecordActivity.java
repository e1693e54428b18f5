/*
 * Shows a list of messages fetched by a GetMessageTask that starts as soon as the activity is
 * created, behind a progress dialog. The list is filled only from the onSuccess callback, and
 * onFail maps AException codes to a login dialog or toasts. The back button just finishes the
 * activity.
 */
package com.belvetia.registration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvetia.registration.adapter.MessageRecordLvAdapter;
import com.belvetia.registration.task.GetMessageTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.Message;

import java.util.List;

public class MessageRecordActivity extends BaseActivity implements SessionTask.Callback {
	
	private ImageButton backBtn;
	private ListView msgRecordLv;
	private MessageRecordLvAdapter adapter = null;
	/**
	 * Kept in a field because onSuccess reads the message list from this instance, not from the
	 * task parameter.
	 */
	private GetMessageTask getMessageTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_record);
		
        backBtn = (ImageButton) findViewById(R.id.msg_record_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageRecordActivity.this.finish();
			}
		});
        
		// The request starts on every creation of the activity, so recreating the screen fetches
		// the messages again.
		getMessageTask = new GetMessageTask(this);
		getMessageTask.setCallback(this);
		getMessageTask.setShowProgressDialog(true);
		getMessageTask.execute();
		
	}

	@Override
	public void onSuccess(SessionTask task) {
		if (task instanceof GetMessageTask) {
			List<Message> msgList = getMessageTask.getMessageList();
			
			// The ListView is looked up only after a successful fetch; until then msgRecordLv
			// stays null.
			msgRecordLv = (ListView) findViewById(R.id.msg_record_lv);
			adapter = new MessageRecordLvAdapter(this, msgList);
			msgRecordLv.setAdapter(adapter);
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		if (e instanceof AException) {
			AException ae = (AException) e;
			if (task instanceof GetMessageTask) {
				// Same code order as the search screen: "02" opens the login dialog, "01" shows
				// session-expired, "99" shows the server's message, and anything else shows the
				// generic failure message.
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.msg_list_get_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
		}
	}
	
}
