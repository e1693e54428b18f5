// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat): the real SDK is not available
// here, so these calls accept their arguments and do nothing.
package com.baidu.mobstat;

import android.support.v4.app.Fragment;

/**
 * Baidu statistics entry points the app's fragments call; every one does nothing.
 */
public class StatService {

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
