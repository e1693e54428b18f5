/*
 * Splash screen that starts app-wide work on MainApplication: the online config update, location,
 * hospital search data and auto-login. Two seconds later it opens MainActivity if
 * KEY_IS_NOT_FIRST_USE_APP is set, and otherwise the introduction pages. It then finishes itself,
 * so Back does not return to it.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvetia.registration.application.MainApplication;
import com.belvetia.registration.manager.GlobalValueManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用启动进入的画面  
 *
 */
public class LogoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		
		
		// 更新友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		// 启动定位
		((MainApplication)getApplication()).startLocation();
		// 设置医院搜索数据
		((MainApplication)getApplication()).setHospitalSearchData();
		// 自动登录
		((MainApplication)getApplication()).autoLogin();
		
		// 2 * 1000 = 2000 ms. The Handler is created on the main thread in onCreate, so the
		// Runnable runs there.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean isNotFirstUseApp=GlobalValueManager.getInstance(LogoActivity.this).getBoolean(LogoActivity.this, GlobalValueManager.KEY_IS_NOT_FIRST_USE_APP);
				
				if(isNotFirstUseApp)
				{
					startActivity(new Intent(LogoActivity.this,MainActivity.class));
					finish();
				}
				else 
				{
					startActivity(new Intent(LogoActivity.this,IntroductoryPageActivity.class));
					finish();
				}
			}
		}, 2 * 1000);
	}

}
