/*
 * Process-wide singleton that holds two lists loaded from PersistenceManager: saved user infos and
 * recommended hot-search hospitals. It also provides thin wrappers over PreferenceManager for
 * booleans and strings. Both lists are read once, when the instance is built. The getters return
 * the live lists; callers change them in place, and the matching set method then writes the whole
 * current list back under its key. The class also holds string constants used as storage keys.
 */
package com.belvetia.registration.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.thrift.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalValueManager {

	/**
	 * Has the same value as KEY_USER_INFO, so both names address one stored entry.
	 */
	public static final String KEY_USER_IFNO = "key_user_info";
	public static final String KEY_IS_LOGIN_FLAG = "key_is_login_flag";

	/**
	 * These values equal ProfileManager's username and password keys, so both classes read and
	 * write the same preference entries.
	 */
	public static final String KEY_USER_NAME = "key_user_name";
	public static final String KEY_USER_PWD = "key_user_pwd";

	public static final String KEY_IS_NOT_FIRST_USE_APP = "key_is_not_first_use_app";

	public static final String KEY_LOCATION = "key_location";

	public static final String KEY_LOCATION_DISTRICT = "key_location_district";

	public static final String KEY_HOT_SEARCH_HOSPITAL = "key_hot_search_hospital";
	
	public static final String KEY_IS_PARSER_SUCCESS = "key_is_parser_success";

	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String KEY_USER_INFO = "key_user_info";

	private static GlobalValueManager instance = null;

	/** 用户信息表 */
	private List<UserInfo> mUserInfoList;

	/** 推荐搜索医院的列表 */
	private List<HosInfo> mHotSearchHosInfoList;

	/**
	 * Synchronized so that concurrent first calls still build one instance; only the Context from
	 * that first call is used for loading, and later Context arguments are ignored.
	 */
	public synchronized static GlobalValueManager getInstance(Context mContext) {
		if (instance == null) {
			instance = new GlobalValueManager(mContext);
		}

		return instance;
	}

	private GlobalValueManager(Context mContext) {

		load(mContext);
	}

	private void load(Context mContext) {
		// 读取userInfoList
		mUserInfoList = (List<UserInfo>) PersistenceManager.getInstance(mContext).getObject(KEY_USER_INFO);
		// A missing entry becomes an empty list, so the getters never return null.
		if (mUserInfoList == null) {
			mUserInfoList = new ArrayList<UserInfo>();
		}

		// 搜索推荐医院列表
		mHotSearchHosInfoList = (List<HosInfo>) PersistenceManager.getInstance(mContext).getObject(KEY_HOT_SEARCH_HOSPITAL);
		if (mHotSearchHosInfoList == null) {
			mHotSearchHosInfoList = new ArrayList<HosInfo>();
		}
	}

	// ----------------------------userInfoList表
	/** 获取存本地的用户列表信息 */
	public List<UserInfo> getUserInfoList() {
		// Returns the live list, not a copy; edits made through it are saved only when
		// setUserInfoList is called.
		return mUserInfoList;
	}

	/** 存储原始账号信息列表 */
	public void setUserInfoList(Context mContext) {
		// Writes the whole in-memory list under KEY_USER_INFO, replacing whatever was stored
		// before.
		PersistenceManager.getInstance(mContext).putObject(KEY_USER_INFO, mUserInfoList);
	}

	// ---------------------热门搜索医院列表
	/** 获取存在本地的最原始热门搜索医院列表 */
	public List<HosInfo> getHotSearchHosInfoList() {
		return mHotSearchHosInfoList;
	}

	/** 存储热门搜索医院列表 */
	public void setHotSearchHosInfoList(Context mContext) {
		System.out.println("---------------2--------------->" + mHotSearchHosInfoList.size());
		PersistenceManager.getInstance(mContext).putObject(KEY_HOT_SEARCH_HOSPITAL, mHotSearchHosInfoList);

	}

	/**
	 * 添加本地的boolean变量到sp
	 * 
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public void putBoolean(Context mContext, String key, boolean value) {

		PreferenceManager.getInstance(mContext).putBoolean(key, value);

	}

	/**
	 * 根据key取出本地的boolean变量
	 * 
	 * @param mContext
	 *            上下文
	 * @param key
	 *            键
	 */
	public boolean getBoolean(Context mContext, String key) {

		// Keys that were never written read as false.
		boolean result = PreferenceManager.getInstance(mContext).getBoolean(key, false);
		return result;

	}

	/**
	 * 添加string变量到sp
	 * 
	 * @param mContext
	 *            上下文
	 * @param key
	 *            key
	 * @param json
	 *            string类型的值
	 */
	public void setString(Context mContext, String key, String json) {
		PreferenceManager.getInstance(mContext).putString(key, json);

	}

	/**
	 * 根据key取出本地sp中的string，没有时返回空串
	 * 
	 * @param mContext
	 *            上下文
	 * @param key
	 *            key
	 */
	public String getString(Context mContext, String key) {
		// The default "" covers a missing key, and the isEmpty check also maps a null result to
		// "", so this method never returns null.
		String result = PreferenceManager.getInstance(mContext).getString(key, "");

		if (TextUtils.isEmpty(result)) {
			result = "";
		}

		return result;
	}

}
