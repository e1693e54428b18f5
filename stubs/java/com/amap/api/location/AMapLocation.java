// Stand-in for the AMap location SDK (com.amap.api.location): a fix of Android's LocationManager
// together with the city and district Android's Geocoder gave for it.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix with its city (e.g. "北京市") and district; empty strings when unknown.
 */
public class AMapLocation extends Location {

	private String city;
	private String district;

	public AMapLocation(Location location, String city, String district) {
		super(location);
		this.city = city;
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
