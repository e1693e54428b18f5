// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): there is no push server here, so
// registerPush and setAlias only remember what they were given, for tests to read.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Push client that remembers the registration and the alias instead of contacting a server.
 */
public class MiPushClient {

	private static String appId;
	private static String alias;

	public static void registerPush(Context context, String id, String key) {
		appId = id;
	}

	public static void setAlias(Context context, String userAlias, String category) {
		alias = userAlias;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAlias() {
		return alias;
	}
}
