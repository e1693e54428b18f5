/*
 * A dialog showing the license layout with agree and refuse buttons. Each button reports 1 or 0 to
 * the registered OnLicenseListener and then cancels the dialog. The view is inflated in the
 * constructor and attached in onCreate, so setOnLicenseListener must be called before the user can
 * click.
 */
package com.belvetia.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvetia.registration.activity.R;

public class LicenseDialog extends Dialog {

	private View customView;

	private Button agreeBtn;

	private Button refuseBtn;

	private OnLicenseListener licenseListener;

	public LicenseDialog(Context context) {
		super(context, R.style.LicenseDialog);

		// Inflated with no parent; onCreate later makes it the content view.
		customView = LayoutInflater.from(context).inflate(R.layout.license_dialog,
				null);

		agreeBtn = (Button) customView.findViewById(R.id.agree_btn);
		refuseBtn = (Button) customView.findViewById(R.id.refuse_btn);
		agreeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				licenseListener.change(1);
				cancel();
			}
		});
		refuseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				licenseListener.change(0);
				cancel();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(customView);
	}

	public void setOnLicenseListener(OnLicenseListener licenseListener) {
		// A null argument is ignored, so any earlier listener stays in place.
		if (licenseListener != null) {
			this.licenseListener = licenseListener;
		}
	}

	public interface OnLicenseListener {
		/**
		 * result is 1 for agree and 0 for refuse.
		 */
		void change(int result);
	}

}
