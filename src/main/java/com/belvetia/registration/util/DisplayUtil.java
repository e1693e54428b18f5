/*
 * Reads screen metrics of the default display through the window manager. Each public getter
 * fetches metrics through getMetrics, picks one field, and falls back to zero when the metrics are
 * null.
 */
package com.belvetia.registration.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

	public static int getScreenSize(Context context) {
		DisplayMetrics dm = getMetrics(context);
		// This is a pixel count, not a diagonal; for example, 1080 by 1920 gives 2,073,600.
		return (dm != null ? dm.widthPixels * dm.heightPixels : 0);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return (dm != null ? dm.widthPixels : 0);
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return (dm != null ? dm.heightPixels : 0);
	}

	public static float getDensity(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return (dm != null ? dm.density : 0);
	}

	public static float getXDpi(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return (dm != null ? dm.xdpi : 0);
	}

	public static float getYDpi(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return (dm != null ? dm.ydpi : 0);
	}

	public static DisplayMetrics getMetrics(Context context) {
		// A new DisplayMetrics is filled on every call, so each getter reads current values and
		// callers can keep the returned object.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getDisplay(context);
		display.getMetrics(dm);
		return dm;
	}

	private static Display getDisplay(Context context) {
		// The given context must supply the window service, because its result is cast and used
		// without a null check.
		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}
}
