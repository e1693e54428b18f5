// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the real SDK is not available here,
// so these calls accept their arguments and do nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Umeng analytics entry points the app calls; every one does nothing.
 */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
