/*
 * A lazily created singleton that turns the device's connection state into an integer code by
 * scanning every network that ConnectivityManager reports.
 */
package com.belvetia.registration.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnDetector {

	private static InternetConnDetector instance = null;

	public Context context;

	private InternetConnDetector(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept for every later call, and context arguments passed
	 * afterwards are ignored.
	 */
	public static InternetConnDetector getInstance(Context context) {
		if (instance == null) {
			instance = new InternetConnDetector(context);
		}
		return instance;
	}

	/**
	 * Returns at the first connected network: 1 for mobile, 2 for Wi-Fi marked failover, and 3 for
	 * other Wi-Fi or any other type. Returns 0 when nothing is connected or when the service or
	 * the list is null.
	 */
	public int isConnectingToInternet() {
		int connectedType = 1;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] netinfo = connectivity.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						if (netinfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
							connectedType = 1;
						} else if (netinfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
							if (netinfo[i].isFailover()) {
								connectedType = 2;
							} else {
								connectedType = 3;
							}
						} else {
							connectedType = 3;
						}
						return connectedType;
					}
				}
			}
		}
		connectedType = 0;

		return connectedType;
	}
}
