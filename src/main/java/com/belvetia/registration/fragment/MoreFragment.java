/*
 * Shows the account screen. On each resume it reads the login flag from GlobalValueManager and
 * shows either the logout button with the user's head picture or the login and register buttons.
 * Clicks open the matching activities, while logout runs a LogoutTask whose result returns through
 * the SessionTask.Callback methods, which rewrite the flag and the visible views. The head picture
 * is loaded by ImageLoader and masked by toRoundCorner before it is shown.
 */
package com.belvetia.registration.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belvetia.registration.activity.AboutRegistrationActivity;
import com.belvetia.registration.activity.CollectHospitalActivity;
import com.belvetia.registration.activity.LoginActivity;
import com.belvetia.registration.activity.MessageRecordActivity;
import com.belvetia.registration.activity.PersonInfoActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.activity.RegisterActivity;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.task.LogoutTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreFragment extends Fragment implements View.OnClickListener,
		SessionTask.Callback {
	private RelativeLayout loginRegisterLayout;
	private Button loginBtn;
	private Button registerBtn;
	private Button logoutBtn;
	/**
	 * Holds the latest logout request; each click on the logout button replaces it.
	 */
	private LogoutTask logoutTask;
	/**
	 * Takes the head picture as its background, not its image source, both in onLoadingComplete
	 * and in onSuccess.
	 */
	private ImageView headIv;
	private RelativeLayout collectHospitalLayout;
	private RelativeLayout msgRecordLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout personInfoLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_fragment, container, false);
		initView(view);
		return view;
	}

	/**
	 * Must run before onResume, which uses logoutBtn, loginRegisterLayout and headIv; onCreateView
	 * calls it, and the lifecycle puts onCreateView first.
	 */
	private void initView(View view) {
		collectHospitalLayout = (RelativeLayout) view
				.findViewById(R.id.more_collect_hospital_layout);
		collectHospitalLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) view
				.findViewById(R.id.more_about_layout);
		aboutLayout.setOnClickListener(this);
		msgRecordLayout = (RelativeLayout) view
				.findViewById(R.id.more_msg_record_layout);
		msgRecordLayout.setOnClickListener(this);
		personInfoLayout = (RelativeLayout) view
				.findViewById(R.id.person_info_layout);
		personInfoLayout.setOnClickListener(this);
		loginBtn = (Button) view.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		registerBtn = (Button) view.findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
		logoutBtn = (Button) view.findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
		loginRegisterLayout = (RelativeLayout) view
				.findViewById(R.id.login_register_layout);
		headIv = (ImageView) view.findViewById(R.id.head_icon_iv);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("MoreScreen"); 
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("MoreScreen"); 
		//从全局变量中获取登录登录信息 
		if (GlobalValueManager.getInstance(getActivity()).getBoolean(getActivity(),
				GlobalValueManager.KEY_IS_LOGIN_FLAG)) {
			// Logged in: offer logout and hide the login/register pair; the else branch does the
			// exact reverse.
			logoutBtn.setVisibility(View.VISIBLE);
			loginRegisterLayout.setVisibility(View.GONE);
			List<UserInfo> mUserInfoList = GlobalValueManager.getInstance(getActivity())
					.getUserInfoList();
			// Only the first UserInfo is used. With a null or empty list, or an empty picture
			// address, headIv keeps whatever background it had.
			if (mUserInfoList != null && mUserInfoList.size() > 0) {
				UserInfo userInfo = mUserInfoList.get(0);
				if (!TextUtils.isEmpty(userInfo.getHeadprotrait())) {
					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					builder.cacheInMemory(true);
					builder.cacheOnDisc(true);
					builder.showStubImage(R.drawable.defualt_head_icon);
					builder.displayer(new RoundedBitmapDisplayer(47));
					ImageLoader.getInstance().loadImage(
							userInfo.getHeadprotrait(),
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Runs when the download finishes, which can be well after
									// onResume has returned. The bitmap is masked with radius 180
									// before it becomes headIv's background.
									headIv.setBackgroundDrawable(new BitmapDrawable(
											toRoundCorner(loadedImage, 180)));
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
			}
		} else {
			logoutBtn.setVisibility(View.GONE);
			loginRegisterLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size that holds the source clipped to a rounded
	 * rectangle; the source is only read. A radius at or above half a side makes the corners meet,
	 * so a 94x94 picture with roundPx 180 comes out as a circle.
	 */
	private Bitmap toRoundCorner(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Under SRC_IN below only the mask's alpha matters, so this grey never appears in the
		// result.
		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so everything outside the rounded rectangle
		// stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps each source pixel scaled by the alpha already drawn there: inside the mask
		// the picture shows, and outside it alpha 0 leaves it transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onClick(View v) {

		// One Intent serves every navigation case; the logout case never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_btn:
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;

		case R.id.register_btn:
			intent.setClass(getActivity(), RegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.person_info_layout:
			intent.setClass(getActivity(), PersonInfoActivity.class);
			startActivity(intent);
			break;

		case R.id.more_collect_hospital_layout:
			intent.setClass(getActivity(), CollectHospitalActivity.class);
			startActivity(intent);
			break;

		case R.id.more_msg_record_layout:
			intent.setClass(getActivity(), MessageRecordActivity.class);
			startActivity(intent);
			break;

		case R.id.more_about_layout:
			intent.setClass(getActivity(), AboutRegistrationActivity.class);
			startActivity(intent);
			break;

		case R.id.logout_btn:
			// The task reports to onSuccess or onFail on this fragment and shows a progress dialog
			// while it runs.
			logoutTask = new LogoutTask(getActivity());
			logoutTask.setCallback(this);
			logoutTask.setShowProgressDialog(true);
			logoutTask.execute();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(SessionTask task) {
		// Only logout results are handled; any other SessionTask result is ignored here.
		if (task instanceof LogoutTask) {
			// Clearing the flag makes later resumes show the logged-out layout too. The views are
			// also switched right away, and the head picture is reset to the default.
			GlobalValueManager.getInstance(getActivity())
					.putBoolean(getActivity(), GlobalValueManager.KEY_IS_LOGIN_FLAG, false);
			headIv.setBackgroundResource(R.drawable.defualt_head_icon);
			Toast.makeText(getActivity(), R.string.logout_success,
					Toast.LENGTH_SHORT).show();
			logoutBtn.setVisibility(View.GONE);
			loginRegisterLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {
		if (task instanceof LogoutTask) {
			// A failed logout leaves the user logged in: the flag is set back to true and the
			// logout button stays visible.
			GlobalValueManager.getInstance(getActivity()).putBoolean(getActivity(),
					GlobalValueManager.KEY_IS_LOGIN_FLAG, true);
			Toast.makeText(getActivity(), R.string.logout_failed,
					Toast.LENGTH_SHORT).show();
		}
		
	}

}
