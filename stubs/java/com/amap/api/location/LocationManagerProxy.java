// Stand-in for the AMap location SDK (com.amap.api.location): instead of AMap's own positioning it
// listens to every enabled provider of Android's LocationManager on the main looper and hands
// each fix to the AMapLocationListener as an AMapLocation, whose city (locality) and district
// (subLocality) come from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards Android location fixes, with city and district, to AMapLocationListeners.
 */
public class LocationManagerProxy {

	private LocationManager locationManager;
	/** One geocoder for all fixes of this proxy. */
	private Geocoder geocoder;
	private boolean gpsEnable = false;
	/** The Android listeners registered for each AMapLocationListener. */
	private Map<AMapLocationListener, List<LocationListener>> forwarders =
			new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context.getApplicationContext());
	}

	/** Each call gives a new proxy over the context's LocationManager. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Whether the GPS provider is listened to as well as the others. */
	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/**
	 * The provider name (AMap's "lbs") is not an Android provider: every enabled Android provider
	 * but the passive one is listened to instead, GPS only after setGpsEnable(true).
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		List<LocationListener> list = new ArrayList<LocationListener>();
		for (String name : locationManager.getProviders(true)) {
			// The passive provider would only repeat the fixes of the others.
			if (LocationManager.PASSIVE_PROVIDER.equals(name)
					|| (!gpsEnable && LocationManager.GPS_PROVIDER.equals(name))) {
				continue;
			}
			LocationListener forwarder = new LocationListener() {

				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(toAMapLocation(location));
				}
			};
			locationManager.requestLocationUpdates(name, minTime, minDistance, forwarder,
					Looper.getMainLooper());
			list.add(forwarder);
		}
		forwarders.put(listener, list);
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> list = forwarders.remove(listener);
		if (list != null) {
			for (LocationListener forwarder : list) {
				locationManager.removeUpdates(forwarder);
			}
		}
	}

	/** Stops every forwarding this proxy still has. */
	public void destory() {
		for (List<LocationListener> list : forwarders.values()) {
			for (LocationListener forwarder : list) {
				locationManager.removeUpdates(forwarder);
			}
		}
		forwarders.clear();
	}

	private AMapLocation toAMapLocation(Location location) {
		String city = "";
		String district = "";
		try {
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				if (address.getLocality() != null) {
					city = address.getLocality();
				}
				if (address.getSubLocality() != null) {
					district = address.getSubLocality();
				}
			}
		} catch (IOException e) {
			// No geocoder answer: city and district stay empty.
		}
		return new AMapLocation(location, city, district);
	}
}
