package com.belvetia.registration.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Base of the app's screens (all but MainActivity); offers the login dialog.
 */
public class BaseActivity extends Activity {

	/**
	 * Asks the user to log in; only the positive button opens LoginActivity, the negative button
	 * just closes the dialog.
	 */
	protected void showLoginDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_title_hint));
		builder.setMessage("需要登录才能进行此操作");
		builder.setPositiveButton("立即登录", listener);
		builder.setNegativeButton("以后再说", null);
		builder.show();
	}
}
