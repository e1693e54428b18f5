/*
 * Sets up process-wide services at app start and offers helpers that screens call later. onCreate
 * configures the shared image loader, creates one static message handler and registers push only
 * in the main process. startLocation requests AMap fixes and saves each usable one through
 * GlobalValueManager. Updates stop on a fix with a city, or when run() fires after 12 s. autoLogin
 * chains a LoginTask into a RegisterLoginTask through onSuccess and stores the user on code "00".
 * setHospitalSearchData fills the search database on a background thread until an insert succeeds.
 */
package com.belvetia.registration.application;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.bean.HospitalSearchInfo;
import com.belvetia.registration.manager.DBService;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.service.MessageReceiver;
import com.belvetia.registration.task.LoginTask;
import com.belvetia.registration.task.RegisterLoginTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.UserInfo;
import com.belvetia.registration.util.ParserJsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MainApplication extends Application implements
		AMapLocationListener, Runnable, SessionTask.Callback {

	/**
	 * Non-null only while updates are requested; stopLocation destroys it and resets it to null.
	 */
	public LocationManagerProxy aMapLocManager = null;

	/**
	 * Stays null until the first non-null fix arrives and is never cleared, so a later
	 * startLocation still sees the previous fix.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	/**
	 * Built with no looper argument while the Application is created, so it posts to the main
	 * thread's looper and run() executes there.
	 */
	public Handler locationHandler = new Handler();

	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
	/**
	 * Kept in fields because onSuccess reads results from these instances rather than from its
	 * task argument.
	 */
	private LoginTask loginTask = null;
	private UserInfo userInfo = null;
	private RegisterLoginTask registerLoginTask;
    /**
     * 用于获取医院的简单数据 供应评上的搜索提示
     */
	private List<HospitalSearchInfo> list;
	/**
	 * imageloader 缓存大小
	 */
	private static final int MAX_MEMORY_CACHE_SIZE = 2 * 1024 * 1024;
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes in memory and 4 * 1024 * 1024 = 4,194,304 bytes on disc.
	 */
	private static final int MAX_CACHE_SIZE = 4 * 1024 * 1024;
	/**
	 * 声明一个消息处理器 用于消息的分发
	 */
	private static MessageReceiver.MessageHandler handler = null;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				defaultOptions).memoryCacheSize(MAX_MEMORY_CACHE_SIZE)
				.discCacheSize(MAX_CACHE_SIZE).build();
		// Must run before any ImageLoader display call elsewhere; the defaults cache every image
		// in memory and on disc unless a call overrides the options.
		ImageLoader.getInstance().init(config);
		// The handler is static, so it is shared by the whole process and reached through
		// getHandler(); the null check keeps one instance per process.
		if(handler == null){
			handler = new MessageReceiver.MessageHandler(getApplicationContext());
		}
		// Android runs onCreate once for every process of the app, so this limits push
		// registration to the process named after the package.
		if (shouldInit()) {
			MiPushClient.registerPush(this, APP_ID, APP_KEY);
		}
	}

	/**
	 * 判断是否属于主进程
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		// Returns true only when an entry has both this pid and the package name as its process
		// name; no matching entry gives false.
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	public static MessageReceiver.MessageHandler getHandler(){
		return handler;
	}
    /**
     * 解析医院的简单数据 用来供应评上的搜索提示
     */
	public void setHospitalSearchData() {
		boolean isParserSuccess = GlobalValueManager.getInstance(
				getApplicationContext()).getBoolean(getApplicationContext(),
				GlobalValueManager.KEY_IS_PARSER_SUCCESS);
		// The flag becomes true only after an insert returns a value above zero, so each call
		// repeats the parse and insert until one does.
		if (!isParserSuccess) {
			// 解析医院数据
			new Thread(new Runnable() {

				@Override
				public void run() {
					list = ParserJsonUtil
							.parserHospitalData(getApplicationContext());
					DBService dbservice = new DBService(
							getApplicationContext());
					long insertState = dbservice.addHospitalSearchInfos(list);
					if (insertState > 0) {
						GlobalValueManager.getInstance(
								getApplicationContext()).putBoolean(
								getApplicationContext(), GlobalValueManager.KEY_IS_PARSER_SUCCESS,
								true);
					} else {
						GlobalValueManager.getInstance(
								getApplicationContext()).putBoolean(
								getApplicationContext(), GlobalValueManager.KEY_IS_PARSER_SUCCESS,
								false);
					}

				}
			}).start();
		}
	}

	/**
	 * 启动自动定位
	 */
	public void startLocation() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.setGpsEnable(true);

		// Network-based provider, with a minimum interval of 2000 ms and minimum distance of 10
		// between updates, delivered to onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationUpdates("lbs",
				2000, 10, this);
		// Timeout: run() is posted for 12 s later and stops updates unless a fix with a city name
		// has already stopped them.
		locationHandler.postDelayed(this, 12000);// 12秒后停止定位
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void run() {
		// Stops when no fix has arrived or the last one has an empty city; otherwise
		// onLocationChanged has already stopped updates.
		if (aMapLocation == null || aMapLocation.getCity().length() == 0) {
			stopLocation();// 销毁掉定位
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		if (location != null) {
			this.aMapLocation = location;
			// Builds a label-value string: latitude 31.2, longitude 121.5 and city "上海市" give
			// "latitude31.2lontitude121.5city上海", because split("市")[0] keeps only the text before
			// the first "市".
			StringBuffer buffer = new StringBuffer(256);
			buffer.append("latitude");
			buffer.append(location.getLatitude());
			buffer.append("lontitude");
			buffer.append(location.getLongitude());
			buffer.append("city");
			buffer.append(location.getCity().split("市")[0]);
			if (buffer.toString().length() > 0) {
				GlobalValueManager.getInstance(getApplicationContext())
						.setString(getApplicationContext(), GlobalValueManager.KEY_LOCATION,
								buffer.toString());
				GlobalValueManager.getInstance(getApplicationContext())
				.setString(getApplicationContext(), GlobalValueManager.KEY_LOCATION_DISTRICT,
						location.getDistrict());
			}
			if (buffer.toString().indexOf("city") == -1) {

			} else {
				// Only a fix with a non-empty city ends updates early; otherwise fixes keep
				// arriving until run() fires.
				if (location.getCity().length() > 0) {
					stopLocation();
				}

			}
		}
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			// Updates are removed before the proxy is destroyed; clearing the field afterwards
			// makes a repeated call skip the proxy.
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	/**
	 * 程序启动时 自动登录
	 */
	public void autoLogin() {
		boolean isLogin = GlobalValueManager.getInstance(
				getApplicationContext()).getBoolean(getApplicationContext(),
				GlobalValueManager.KEY_IS_LOGIN_FLAG);
		// Nothing happens unless a previous login set the flag and a non-empty user name is
		// stored; the stored password is sent as read.
		if (isLogin) {
			String phoneNum = GlobalValueManager.getInstance(
					getApplicationContext()).getString(getApplicationContext(),
					GlobalValueManager.KEY_USER_NAME);
			if (phoneNum != null && phoneNum.length() > 0) {
				String pwd = GlobalValueManager.getInstance(
						getApplicationContext()).getString(getApplicationContext(),
						GlobalValueManager.KEY_USER_PWD);
				// 执行登录
				loginTask = new LoginTask(MainApplication.this, phoneNum, pwd);
				loginTask.setCallback(MainApplication.this);
				loginTask.setShowProgressDialog(false);
				loginTask.execute();
			}
		}
	}

	@Override
	public void onSuccess(SessionTask task) {
		// Second step of autoLogin: user details from the finished LoginTask feed a
		// RegisterLoginTask, whose success returns here through the other branch.
		if (task instanceof LoginTask) {
			userInfo = loginTask.getUserInfo();
			registerLoginTask = new RegisterLoginTask(MainApplication.this,
					userInfo.getReal_name(), userInfo.getId_card_num(),
					userInfo.getPhone_num());
			registerLoginTask.setCallback(this);
			registerLoginTask.setShowProgressDialog(false);
			registerLoginTask.execute();
		} else if (task instanceof RegisterLoginTask) {
			String code = registerLoginTask.getRetInfo().getCode();
			// Codes "06", "01" and "03" show fixed messages, "99" shows the server's message and
			// "00" saves the user; any other code does nothing.
			if (code.equals("06")) {
				Toast.makeText(MainApplication.this,
						R.string.login_failed,
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("01")) {
				Toast.makeText(MainApplication.this,
						R.string.session_expiped,
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("03")) {
				Toast.makeText(MainApplication.this,
						R.string.user_name_or_pwd_is_wrong,
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("99")) {
				Toast.makeText(MainApplication.this,
						registerLoginTask.getRetInfo().getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("00")) {
				// 保存用户信息
				List<UserInfo> userInfoList = GlobalValueManager.getInstance(
						this).getUserInfoList();
				// Clearing before adding leaves this user as the only entry; setUserInfoList
				// persists that list after the login flag is set.
				userInfoList.clear();
				userInfoList.add(userInfo);
				GlobalValueManager.getInstance(this).putBoolean(this,
								GlobalValueManager.KEY_IS_LOGIN_FLAG,
								true);
				GlobalValueManager.getInstance(this).setUserInfoList(this);
			}
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e) {

	}

}
