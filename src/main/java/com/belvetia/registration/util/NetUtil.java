/*
 * Static helpers that read Wi-Fi connection details from WifiManager and the active network from
 * ConnectivityManager. The Wi-Fi and mobile checks go through getNetworkType, which in turn uses
 * getNetworkInfo.
 */
package com.belvetia.registration.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtil {

  public static String getMacAddress(Context context) {
    final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    final WifiInfo wi = wm.getConnectionInfo();
    // Returns an empty string when there is no connection info.
    return (wi != null ? wi.getMacAddress() : "");
  }

  public static int getIpAddress(Context context) {
    final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    final WifiInfo wi = wm.getConnectionInfo();
    // The address is the raw int that WifiInfo reports, and -1 marks missing connection info.
    return (wi != null ? wi.getIpAddress() : -1);
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo ni = getNetworkInfo(context);
    // A network that is still connecting counts as available.
    return (ni != null ? ni.isConnectedOrConnecting() : false);
  }

  public static boolean isNetworkWifi(Context context) {
    int type = getNetworkType(context);
    return (type == ConnectivityManager.TYPE_WIFI);
  }

  public static boolean isNetworkMobile(Context context) {
    int type = getNetworkType(context);
    return (type == ConnectivityManager.TYPE_MOBILE);
  }

  public static NetworkInfo getNetworkInfo(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
  }

  public static int getNetworkType(Context context) {
    NetworkInfo ni = getNetworkInfo(context);
    // -1 means there is no active network, so isNetworkWifi and isNetworkMobile both return false
    // in that case.
    return (ni != null ? ni.getType() : -1);
  }
}
