/*
 * Robolectric tests of the search tab of MainActivity. The fields activity, grid and nearby are
 * set by openSearchTab, which every test must call before using them. openSearchTab also waits
 * until the nearby list has its first adapter. Each test then reads hospital names out of the
 * adapters through names and compares them with fixed lists. It covers the recommended grid and
 * its saved copy, the nearby order with and without a stored location, a district picked from a
 * popup, and a pull on the list that brings back the nearby hospitals.
 */
package com.belvetia.registration.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.MainActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.activity.SelectThreeStepActivity;
import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.PersistenceManager;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The search tab's recommended, nearby and per-district hospitals. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity activity;
	private AdapterView<?> grid;
	private XListView nearby;

	/** A new user has no recommended hospitals kept from an earlier start. */
	@Before
	public void forgetKeptHospitals() {
		// Cleared before each test, so any hospitals the grid shows must have been loaded during
		// that test.
		GlobalValueManager.getInstance(app).getHotSearchHosInfoList().clear();
	}

	private void openSearchTab() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.rb_search).performClick();
		// The tab click may post work to the main looper; idling runs it so that the views looked
		// up next exist.
		Shadows.shadowOf(activity.getMainLooper()).idle();
		grid = (AdapterView<?>) activity.findViewById(R.id.hot_search_gv);
		nearby = (XListView) activity.findViewById(R.id.nearby_lv);
		waitForNearby(null);
	}

	/** The hospitals the nearby list shows, without its header and footer. */
	private Adapter shown() {
		// The cast assumes the list wraps its adapter in a HeaderViewListAdapter. Unwrapping it
		// gives the app's own adapter, whose count and items leave out the header and footer rows.
		return nearby.getAdapter() == null ? null : ((HeaderViewListAdapter) nearby.getAdapter()).getWrappedAdapter();
	}

	/** Waits until the nearby list shows another adapter than the given one. */
	private Adapter waitForNearby(final Adapter old) {
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// Compares by identity, so only a newly set adapter object ends the wait;
				// refilling the same adapter would not.
				return shown() != null && shown() != old;
			}
		});
		return shown();
	}

	private static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Any item that is not a HosInfo is cast to CityArea, so an item of another type
			// throws ClassCastException.
			names.add(item instanceof HosInfo ? ((HosInfo) item).getHos_name() : ((CityArea) item).getAreaName());
		}
		return names;
	}

	@Test
	public void recommendedAreKeptAndANearbyHospitalOpensBookingAtStepTwo() {
		openSearchTab();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(Arrays.asList("北京仁和医院", "首都康宁医院", "北京华济医院", "海淀安平医院", "朝阳惠民医院"),
				names(grid.getAdapter()));
		// kept for the next start
		assertEquals(5, ((List<?>) PersistenceManager.getInstance(app).getObject("key_hot_search_hospital")).size());

		// no fix: ordered from 39.915, 116.404
		assertEquals(Arrays.asList("北京仁和医院", "朝阳惠民医院", "首都康宁医院", "海淀安平医院", "北京华济医院"),
				names(shown()));
		// Position 3 counts the list's header row, so it picks index 2 of the names above, 首都康宁医院,
		// whose id the intent carries as "2".
		nearby.performItemClick(null, 3, 3);
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("flag"));
		assertEquals("2", intent.getStringExtra("hos_id"));
		SelectThreeStepActivity booking = Robolectric.buildActivity(SelectThreeStepActivity.class, intent)
				.setup().get();
		// Flag "3" with a hospital id makes the booking screen open with the outpatient step
		// visible and the hospital name on the area button.
		assertEquals(View.VISIBLE, booking.findViewById(R.id.select_outpatient_layout).getVisibility());
		assertEquals("首都康宁医院", ((Button) booking.findViewById(R.id.select_area_btn)).getText().toString());
	}

	@Test
	public void aLocatedPointOrdersTheNearbyHospitals() {
		// With a stored location, the nearby order differs from the default-point order checked in
		// the first test.
		GlobalValueManager.getInstance(app).setString(app, "key_location", "latitude39.98lontitude116.31city北京");
		openSearchTab();
		assertEquals(Arrays.asList("北京华济医院", "海淀安平医院", "首都康宁医院", "北京仁和医院", "朝阳惠民医院"),
				names(shown()));
	}

	@Test
	public void aDistrictPickLoadsItsHospitalsAndAPullReloadsTheNearbyOnes() {
		openSearchTab();
		Button areaBtn = (Button) activity.findViewById(R.id.nearby_hospital_btn);
		areaBtn.performClick();
		// The district button opens a PopupWindow; Robolectric keeps the latest one so its list
		// can be reached.
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		ListView areas = (ListView) popup.getContentView().findViewById(R.id.medical_type_lv);
		assertEquals(Arrays.asList("附近医院", "东城区", "西城区", "朝阳区", "丰台区", "海淀区"), names(areas.getAdapter()));
		Adapter before = shown();
		// The popup list has no header, so position 5 is 海淀区. Picking it loads that district's two
		// hospitals and puts the district name on the button.
		areas.performItemClick(null, 5, 5);
		assertEquals(Arrays.asList("北京华济医院", "海淀安平医院"), names(waitForNearby(before)));
		assertEquals("海淀区", areaBtn.getText().toString());

		before = shown();
		long t = SystemClock.uptimeMillis();
		// A 390-pixel downward drag from near the top of the list. Afterwards the list must again
		// show all five hospitals, and the button must read 附近医院 again.
		nearby.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		nearby.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		nearby.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals(5, waitForNearby(before).getCount());
		assertEquals("附近医院", areaBtn.getText().toString());
	}
}
