/*
 * Shows the first stored user's profile and lets the head row upload a new head image. The head
 * row opens an image picker; onActivityResult reads the picked content fully into memory and
 * passes the bytes to UploadHeadPortraitTask, with this activity as its callback. onSuccess writes
 * the returned address into the first entry of the list read in onCreate, asks GlobalValueManager
 * to save it and redraws the head with showHead. onFail turns the error into a login dialog or a
 * toast.
 */
package com.belvetia.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.task.UploadHeadPortraitTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The stored user's name, sex, ID card and phone; the head row uploads a picked head image.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener,
		SessionTask.Callback {

	/** startActivityForResult 选择图片的请求码 */
	private static final int REQUEST_PICK_IMAGE = 1;

	private ImageButton backBtn; //左上角返回按键
	private RelativeLayout headLayout; //头像一栏
	private ImageView headIv; //头像
	private TextView nameTv, sexTv, cardTv, phoneTv; //姓名，性别，身份证号，手机号
	private UploadHeadPortraitTask uploadHeadPortraitTask; //上传头像的异步任务
	/**
	 * Read once in onCreate; onSuccess changes its first entry and then saves through
	 * GlobalValueManager.
	 */
	private List<UserInfo> mUserInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);

		backBtn = (ImageButton) findViewById(R.id.person_info_back_btn);
		backBtn.setOnClickListener(this);
		headLayout = (RelativeLayout) findViewById(R.id.person_info_layout);
		headLayout.setOnClickListener(this);
		headIv = (ImageView) findViewById(R.id.head_icon_iv);
		nameTv = (TextView) findViewById(R.id.you_name_tv);
		sexTv = (TextView) findViewById(R.id.you_sex_tv);
		cardTv = (TextView) findViewById(R.id.you_person_card_tv);
		phoneTv = (TextView) findViewById(R.id.phone_num_tv);

		// Only the first stored user is shown, as on the more tab; with none the fields stay empty.
		mUserInfoList = GlobalValueManager.getInstance(this).getUserInfoList();
		if (mUserInfoList.size() > 0) {
			UserInfo userInfo = mUserInfoList.get(0);
			nameTv.setText(userInfo.getReal_name());
			// gender: 1 男, 0 女
			sexTv.setText(userInfo.getGender() == 1 ? R.string.man : R.string.woman);
			cardTv.setText(userInfo.getId_card_num());
			phoneTv.setText(userInfo.getPhone_num());
			// Only a non-empty head address is loaded; otherwise headIv is left as the layout sets
			// it.
			if (!TextUtils.isEmpty(userInfo.getHeadprotrait())) {
				showHead(userInfo.getHeadprotrait());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_info_back_btn:
			finish();
			break;

		case R.id.person_info_layout:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the head image as it is.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			try {
				// Copies in 4096-byte chunks until read returns -1, so the whole image ends up in
				// memory. For example, a 10000-byte file takes reads of 4096, 4096 and 1808 bytes.
				InputStream in = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				in.close();
				// ByteBuffer.wrap shares the array rather than copying it. The field keeps the
				// task so onSuccess can read its result.
				uploadHeadPortraitTask = new UploadHeadPortraitTask(this,
						ByteBuffer.wrap(out.toByteArray()));
				// Set before execute, so the outcome reaches this activity's onSuccess or onFail
				// while a progress dialog is shown.
				uploadHeadPortraitTask.setCallback(this);
				uploadHeadPortraitTask.setShowProgressDialog(true);
				uploadHeadPortraitTask.execute();
			} catch (IOException e) {
				// A failed read gets the same generic server error toast as an unknown upload
				// failure.
				Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 用ImageLoader显示圆形头像，加载完成前显示默认头像
	 */
	private void showHead(String url) {
		// Cached in memory and on disc, with the default head drawn until the load ends and the
		// corners rounded with radius 47.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.showStubImage(R.drawable.defualt_head_icon);
		builder.displayer(new RoundedBitmapDisplayer(47));
		ImageLoader.getInstance().displayImage(url, headIv, builder.build());
	}

	@Override
	public void onSuccess(SessionTask task) {
		// The returned address becomes the stored user's head image, saved as a login saves the
		// user.
		if (task instanceof UploadHeadPortraitTask) {
			// The result is read from the field, which holds the task most recently started in
			// onActivityResult.
			String url = uploadHeadPortraitTask.getResult();
			// With no stored user the new address is only displayed, not saved.
			if (mUserInfoList.size() > 0) {
				mUserInfoList.get(0).setHeadprotrait(url);
				GlobalValueManager.getInstance(this).setUserInfoList(this);
			}
			showHead(url);
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		// Codes "02", "01" and "99" are handled as on the other screens.
		if (task instanceof UploadHeadPortraitTask) {
			if (e instanceof AException) {
				AException ae = (AException) e;
				// The code is compared as text, so it must be non-null. 02 opens BaseActivity's
				// login dialog, 01 reports an expired session, and 99 shows the server's own
				// message; any other code gets the generic error.
				if (ae.getCode().equals("02")) {
					showLoginDialog();
				} else if (ae.getCode().equals("01")) {
					Toast.makeText(this, R.string.session_expiped, Toast.LENGTH_SHORT).show();
				} else if (ae.getCode().equals("99")) {
					Toast.makeText(this, ae.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.server_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
