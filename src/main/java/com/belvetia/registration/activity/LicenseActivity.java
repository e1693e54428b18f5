package com.belvetia.registration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the user service agreement (license_content, set in the layout) with a back button.
 */
public class LicenseActivity extends BaseActivity {

	private ImageButton backBtn; //左上角返回按键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);

		backBtn = (ImageButton) findViewById(R.id.license_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
