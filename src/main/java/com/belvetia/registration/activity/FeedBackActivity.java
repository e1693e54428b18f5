/*
 * Collects feedback text and sends it with FeedBackTask, showing a progress dialog while it runs.
 * Empty input only shows a toast. A successful send shows a toast and closes the screen; a failed
 * one shows a message chosen by the AException code, or a server error for other exceptions.
 */
package com.belvetia.registration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvetia.registration.task.FeedBackTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;

public class FeedBackActivity extends BaseActivity implements SessionTask.Callback{
	private ImageButton backIb; //返回上一层Actifity
	private EditText feedBackEt; //用户输入的反馈问题
	private Button sendBtn; //发送的按键
	private FeedBackTask feedBackTask; //进行发送反馈建议的异步任务线程
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		
		backIb = (ImageButton) findViewById(R.id.feedback_back_btn);
		//跳转回上一个Activity
		backIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		feedBackEt = (EditText) findViewById(R.id.feedback_et);
		sendBtn = (Button) findViewById(R.id.send_btn);
		//提交用户输入的反馈意见
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断内容是否为空，若不为空，则提交意见
				if(feedBackEt.getText().toString().length()>0){
					// The length check runs on the raw text, so input made only of spaces counts
					// as non-empty and is sent as is.
					feedBackTask = new FeedBackTask(FeedBackActivity.this, feedBackEt.getText().toString());
					// The callback is set before execute so the result comes back to onSuccess or
					// onFail here.
					feedBackTask.setCallback(FeedBackActivity.this);
					feedBackTask.setShowProgressDialog(true);
					feedBackTask.execute();
				}
				else{
					Toast.makeText(FeedBackActivity.this, R.string.feedback_content_not_null, Toast.LENGTH_SHORT).show();
				}	
			}
		});
	}
	@Override
	public void onSuccess(SessionTask task) {
		//在处理Http异步任务逻辑的onSuccess方法中，根据传入的task参数区分调用来该方法的线程，执行不同的逻辑
		if(task instanceof FeedBackTask){
			Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
			// The screen closes only after a successful send; on failure the text stays in place
			// for another try.
			finish();
		}
	}
	@Override
	public void onFail(SessionTask task, Exception e) {
		if(task instanceof FeedBackTask){
			//AException属于服务器应用错误，根据不同的响应码提示不同的错误信息
			if(e instanceof AException){
				AException ae = (AException)e;
				// "02" opens the login dialog, "01" shows session_expiped, "99" shows the server's
				// message, and any other code shows feedback_failed.
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped,
							Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(this, R.string.feedback_failed,
							Toast.LENGTH_SHORT).show();
				}
			}else{
				// Any exception that is not an AException shows server_exception.
				Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
