/*
 * Tests the location lookup started with LogoActivity. The setup enables the network provider, and
 * simulateFix feeds fixes through the shadow LocationManager. A fix is stored under key_location
 * even before the geocoder names a city, and updates continue until a fix with a city arrives.
 * That fix also stores the district and, through CheckUpdateTask's request, reaches the server
 * with the session. With no fix, updates stop after 12 s and the application's aMapLocManager is
 * cleared.
 */
package com.belvetia.registration.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.LogoActivity;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.task.CheckUpdateTask;
import com.belvetia.registration.thrift.PhoneInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/** The startup location, stored and sent to the server with each new session. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends WithBackend {

	private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
	private ShadowLocationManager locations;

	@Before
	public void startFromTheLogo() {
		// locations is shared by the helper and both tests; the provider is enabled before the
		// activity is built, since both tests expect a listener registered at start.
		locations = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Robolectric.buildActivity(LogoActivity.class).setup();
	}

	@Test
	public void fixWithCityIsStoredSentAndEndsTheUpdates() {
		GlobalValueManager values = GlobalValueManager.getInstance(app);
		simulateFix(39.8, 116.3);
		// The geocoder has no address yet, so the city part of the stored string is empty and the
		// listener stays registered.
		assertEquals("latitude39.8lontitude116.3city", values.getString(app, "key_location"));
		assertFalse(locations.getLocationUpdateListeners().isEmpty());

		Address address = new Address(Locale.CHINA);
		address.setLocality("北京市");
		address.setSubLocality("东城区");
		// The geocoder is a private field of aMapLocManager, read by reflection so that its shadow
		// can be given the address.
		Geocoder geocoder = ReflectionHelpers.getField(app.aMapLocManager, "geocoder");
		Shadows.shadowOf(geocoder).setFromLocation(Arrays.asList(address));
		simulateFix(39.9, 116.4);
		// The locality 北京市 is stored as 北京, and once a city is known the listener is removed.
		assertEquals("latitude39.9lontitude116.4city北京", values.getString(app, "key_location"));
		assertEquals("东城区", values.getString(app, "key_location_district"));
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		final CheckUpdateTask task = new CheckUpdateTask(app, "1.0");
		task.setShowProgressDialog(false);
		// Once getUpdate is set the server has answered, and the backend's phone info for this
		// session holds the last fix.
		task.execute();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return task.getUpdate() != null;
			}
		});
		PhoneInfo sent = backend.getService().getPhoneInfo(ProfileManager.getInstance().getSession(app));
		// A delta of 0 demands the exact values of the second fix, not the first.
		assertEquals(39.9, sent.getLatitude(), 0);
		assertEquals(116.4, sent.getLongitude(), 0);
	}

	private void simulateFix(double latitude, double longitude) {
		// Advances 3 s before each fix, so the two fixes use 6 s, inside the 12 s limit the other
		// test checks; the idle at the end runs what the fix posted to the main looper.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locations.simulateLocation(fix);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noFixWithinTwelveSecondsEndsTheUpdates() {
		// Eleven seconds after start the listener is still registered; the twelfth second removes
		// it and clears aMapLocManager.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(locations.getLocationUpdateListeners().isEmpty());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		assertNull(app.aMapLocManager);
	}
}
