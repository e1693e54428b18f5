package com.belvetia.registration.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device and subscriber ids; "" when the platform has none or refuses them (since Android 10
 * ordinary apps get a SecurityException).
 */
public class TelephonyUtil {

	public static String getIMEI(Context context) {
		try {
			String imei = getTelephonyManager(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			String imsi = getTelephonyManager(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
