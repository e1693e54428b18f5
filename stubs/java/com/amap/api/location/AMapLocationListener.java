// Stand-in for the AMap location SDK (com.amap.api.location): the listener that
// LocationManagerProxy tells of every fix, as an AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Location listener that also receives fixes carrying city and district.
 */
public interface AMapLocationListener extends LocationListener {

	public void onLocationChanged(AMapLocation location);
}
