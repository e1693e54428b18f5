/*
 * Shows the about screen and routes taps on its rows and links. The feedback and license rows open
 * their screens, the back button closes this one, and the two underlined text links open a URL
 * with an ACTION_VIEW intent. The update row starts a CheckUpdateTask with this activity as its
 * callback, so the result comes back to onSuccess or onFail, and both ignore tasks of other types.
 * On success a dialog offers to open the returned download URL or a toast reports no update; on
 * failure the AException code picks the message.
 */
package com.belvetia.registration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.task.CheckUpdateTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.Update;
import com.belvetia.registration.util.PackageUtil;

public class AboutRegistrationActivity extends BaseActivity implements View.OnClickListener, SessionTask.Callback{

	private RelativeLayout feedBackLayout; //意见反馈
	private RelativeLayout licenseLayout; //用户服务协议
	private RelativeLayout versitionUpdateLayout; //版本检查
	private ImageButton backBtn; //左上角返回按键
	private TextView webTv, weiboTv; //官网和微博
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_registration);
		
		feedBackLayout = (RelativeLayout) findViewById(R.id.feed_back_layout);
		feedBackLayout.setOnClickListener(this);
		
		licenseLayout = (RelativeLayout) findViewById(R.id.license_layout);
		licenseLayout.setOnClickListener(this);
		
		versitionUpdateLayout = (RelativeLayout) findViewById(R.id.version_update_layout);
		versitionUpdateLayout.setOnClickListener(this);
		
		backBtn = (ImageButton) findViewById(R.id.about_back_btn);
		backBtn.setOnClickListener(this);
		
		webTv = (TextView) findViewById(R.id.web_tv);
		weiboTv = (TextView) findViewById(R.id.weibo_tv);
		//添加下划线
		webTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		weiboTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The two link text views share this activity's onClick with the layout rows and the back
		// button.
		weiboTv.setOnClickListener(this);
		webTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// This Intent is only used by the feedback and license cases; the two link cases build
		// their own ACTION_VIEW intents.
		Intent intent =new Intent();
		 switch(v.getId()){
		 case R.id.feed_back_layout:
			 intent.setClass(this, FeedBackActivity.class);
			 startActivity(intent);
			 break;
			 
		 case R.id.license_layout:
			 intent.setClass(this, LicenseActivity.class);
			 startActivity(intent);
			 break;
			 
		 case R.id.version_update_layout:
			 checkUpdate();
			 break;
			 
		 case R.id.about_back_btn:
			 finish();
			 break;
			 
		 case R.id.web_tv:
			 Uri webUri = Uri.parse("http://www.clinic-portal.example");
			 Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
			 startActivity(webIntent);
			 break;
			 
		 case R.id.weibo_tv:
			 Uri weiboUri = Uri.parse("http://www.clinic-portal.example");
			 Intent weiboIntent = new Intent(Intent.ACTION_VIEW, weiboUri);
			 startActivity(weiboIntent);
			 break;
			 
		 default:
			 break;
		 }
	}
	
	private void checkUpdate(){
		// The task is given the installed version name from PackageUtil, and the callback is set
		// before execute so the result reaches this activity.
		CheckUpdateTask mTask = new CheckUpdateTask(this,PackageUtil.getVersionName(this));
		mTask.setCallback(this);
		// A progress dialog is shown while the check runs.
		mTask.setShowProgressDialog(true);
		mTask.execute();
	}
	
	@Override
	public void onSuccess(SessionTask task) {
		if(task instanceof CheckUpdateTask){
			CheckUpdateTask mTask = (CheckUpdateTask)task;
			// hasNewVersion chooses between the download dialog and the up-to-date toast.
			Update update = mTask.getUpdate();
			if (update.isHasNewVersion()) {
				// Declared final so the anonymous listener below can capture it.
				final String downloadUrl = update.getDownloadUrl();
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button hands the download URL to an ACTION_VIEW intent, so
						// the download happens outside this app.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(downloadUrl)));
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.dialog_title_hint));
				builder.setMessage(getString(R.string.dialog_check_update));
				builder.setPositiveButton(getString(R.string.dialog_yes),
						listener);
				// A null listener on the negative button only closes the dialog.
				builder.setNegativeButton(getString(R.string.dialog_no), null);
				builder.show();
			}
			else{
				Toast.makeText(this, "已经是最新版本~", Toast.LENGTH_LONG).show();
			}
		}
		
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		// Failures of any other task type are ignored here.
		if(task instanceof CheckUpdateTask){
			if (e instanceof AException) {
				AException ae = (AException) e;
				// getCode must not be null, since equals is called on it: "02" opens the login
				// dialog, "01" shows session_expiped, "99" shows the exception's own message, and
				// any other code shows feedback_failed.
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
			} else {
				// Any exception that is not an AException shows server_exception.
				Toast.makeText(this, R.string.server_exception,
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
