/*
 * Singleton that stores and reads login-related values (username, password, session, logout flag,
 * and third-party tokens and app id) under fixed keys in PreferenceManager. Each getter and setter
 * pair works on one key and takes the Context on every call. The string getters return "" and
 * getLogout returns false when nothing has been stored.
 */
package com.belvetia.registration.manager;

import android.content.Context;

/**
 * 本地存储用户信息类
 * 
 */
public class ProfileManager {

	/**
	 * KEY_USERNAME and KEY_PASSWORD equal GlobalValueManager's KEY_USER_NAME and KEY_USER_PWD, so
	 * values written here can be read through that class's getString, and the reverse.
	 */
	private static final String KEY_USERNAME = "key_user_name";
	private static final String KEY_PASSWORD = "key_user_pwd";
	private static final String KEY_SESSION = "key_session";

	private static final String KEY_WEIBO_TOKEN = "key_weibo_token";

	private static final String KEY_QQ_TOKEN = "key_qq_token";
	private static final String KEY_QQ_APPID = "key_qq_appid";
	private static final String KEY_LOGOUT = "key_logout";

	private static ProfileManager instance;

	/**
	 * Created on first use without synchronization; the object holds no fields apart from
	 * constants, so every instance behaves the same.
	 */
	public static ProfileManager getInstance() {
		if (null == instance) {
			instance = new ProfileManager();
		}

		return instance;
	}

	public void setUsername(Context mContext, String username) {
		PreferenceManager.getInstance(mContext).putString(KEY_USERNAME, username);

	}

	public String getUsername(Context mContext) {
		String result = PreferenceManager.getInstance(mContext).getString(KEY_USERNAME, "");
		return result;
	}

	public void setPassword(Context mContext, String password) {

		PreferenceManager.getInstance(mContext).putString(KEY_PASSWORD, password);
	}

	public String getPassword(Context mContext) {

		String result = PreferenceManager.getInstance(mContext).getString(KEY_PASSWORD, "");
		return result;
	}

	public void setLogout(Context mContext, boolean logout) {

		// Stored as a plain boolean; getLogout reads false until this has been called with true.
		PreferenceManager.getInstance(mContext).putBoolean(KEY_LOGOUT, logout);

	}

	public boolean getLogout(Context mContext) {
		boolean result = PreferenceManager.getInstance(mContext).getBoolean(KEY_LOGOUT, false);

		return result;
	}

	public void setSession(Context mContext, String session) {

		PreferenceManager.getInstance(mContext).putString(KEY_SESSION, session);

	}

	public String getSession(Context mContext) {

		// An empty string means no session has been saved.
		String mSession = PreferenceManager.getInstance(mContext).getString(KEY_SESSION, "");

		return mSession;
	}

	public void setWeiboToken(Context mContext, String token) {

		PreferenceManager.getInstance(mContext).putString(KEY_WEIBO_TOKEN, token);
	}

	public String getWeiboToken(Context mContext) {

		String result = PreferenceManager.getInstance(mContext).getString(KEY_WEIBO_TOKEN, "");

		return result;
	}

	public void setQQToken(Context mContext, String token) {

		PreferenceManager.getInstance(mContext).putString(KEY_QQ_TOKEN, token);

	}

	public String getQQToken(Context mContext) {

		// Reads "" until setQQToken has stored a value; the app id is kept separately under
		// KEY_QQ_APPID.
		String result = PreferenceManager.getInstance(mContext).getString(KEY_QQ_TOKEN, "");

		return result;
	}

	public void setQQAppid(Context mContext, String appid) {

		PreferenceManager.getInstance(mContext).putString(KEY_QQ_APPID, appid);

	}

	public String getQQAppid(Context mContext) {

		String result = PreferenceManager.getInstance(mContext).getString(KEY_QQ_APPID, "");

		return result;
	}

}
