/*
 * Robolectric tests drive the hospital step of SelectThreeStepActivity against the backend that
 * WithBackend provides. A stored district sets the area button's text and the hospitals listed.
 * When no district is stored, the area popup picks one instead. A row's collect button either
 * collects the hospital or reports that login is needed. Settings are written through
 * GlobalValueManager before each activity is built. The list and the toasts arrive asynchronously,
 * so hospitalsOf and waitForToast poll with waitUntil rather than reading at once.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.bean.CityArea;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.thrift.HosInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Booking step 1 of SelectThreeStepActivity, hospitals of a district and collecting one. */
@RunWith(RobolectricTestRunner.class)
public class SelectHospitalTest extends WithBackend {

	/**
	 * The application context, used for the settings and to look up the expected toast strings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void locatedDistrictListsItsHospitalsAndALoggedInUserCollectsOne() throws Exception {
		// The collect request below needs this signed-in session; the second test does not sign in
		// and gets the login toast instead.
		signIn(app, "13700000001", "secret1");
		// The screen shows this district on the area button and lists its hospitals.
		GlobalValueManager.getInstance(app).setString(app, "key_location_district", "海淀区");
		SelectThreeStepActivity activity = Robolectric.buildActivity(SelectThreeStepActivity.class,
				new Intent(app, SelectThreeStepActivity.class)).setup().get();
		ListView hospitals = hospitalsOf(activity, 2);
		assertEquals("海淀区", ((Button) activity.findViewById(R.id.select_area_btn)).getText().toString());
		assertEquals("北京华济医院", ((HosInfo) hospitals.getItemAtPosition(0)).getHos_name());
		assertEquals("海淀安平医院", ((HosInfo) hospitals.getItemAtPosition(1)).getHos_name());

		// Row 1 is the second hospital, 海淀安平医院.
		ImageButton collect = collectButtonOf(hospitals, 1);
		collect.performClick();
		waitForToast();
		assertEquals(app.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
		// getCreatedFromResId names the drawable resource the button now shows: collect_ib_pressed
		// for a collected hospital, collect_ib_normal for one that is not.
		assertEquals(R.drawable.collect_ib_pressed, Shadows.shadowOf(collect.getDrawable()).getCreatedFromResId());

		// The server keeps it: the list opened again shows the hospital collected.
		activity = Robolectric.buildActivity(SelectThreeStepActivity.class,
				new Intent(app, SelectThreeStepActivity.class)).setup().get();
		hospitals = hospitalsOf(activity, 2);
		// A fresh activity fetches the list again, and isCollect comes back from the server for
		// each hospital: 0 for the first, which was not collected, and 1 for the second.
		assertEquals(0, ((HosInfo) hospitals.getItemAtPosition(0)).getIsCollect());
		assertEquals(1, ((HosInfo) hospitals.getItemAtPosition(1)).getIsCollect());

		// Located outside 北京, the screen starts at 北京's 海淀区.
		GlobalValueManager.getInstance(app).setString(app, "key_location", "latitude31.2lontitude121.5city上海");
		GlobalValueManager.getInstance(app).setString(app, "key_location_district", "浦东新区");
		activity = Robolectric.buildActivity(SelectThreeStepActivity.class,
				new Intent(app, SelectThreeStepActivity.class)).setup().get();
		// Waiting for two rows also shows that the 海淀区 list was loaded.
		hospitalsOf(activity, 2);
		assertEquals("海淀区", ((Button) activity.findViewById(R.id.select_area_btn)).getText().toString());
	}

	@Test
	public void withoutLocationTheAreaPopupPicksTheDistrictAndCollectingNeedsLogin() {
		// An empty district counts as no located district: no hospitals load, so the list has no
		// adapter until an area is picked.
		GlobalValueManager.getInstance(app).setString(app, "key_location_district", "");
		SelectThreeStepActivity activity = Robolectric.buildActivity(SelectThreeStepActivity.class,
				new Intent(app, SelectThreeStepActivity.class)).setup().get();
		ListView hospitals = (ListView) activity.findViewById(R.id.select_hospital_lv);
		assertNull(hospitals.getAdapter());

		Button area = (Button) activity.findViewById(R.id.select_area_btn);
		area.performClick();
		// The popup opened by the area button is reached through the application's shadow.
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		GridView areas = (GridView) popup.getContentView().findViewById(R.id.area_gv);
		assertEquals(5, areas.getCount());
		assertEquals("朝阳区", ((CityArea) areas.getItemAtPosition(2)).getAreaName());
		// A null view with position 2 and id 2 stands for a tap on the 朝阳区 cell, which sets the
		// button text and loads that district's single hospital.
		areas.performItemClick(null, 2, 2);
		hospitals = hospitalsOf(activity, 1);
		assertEquals("朝阳区", area.getText().toString());
		assertEquals("朝阳惠民医院", ((HosInfo) hospitals.getItemAtPosition(0)).getHos_name());

		ImageButton collect = collectButtonOf(hospitals, 0);
		collect.performClick();
		waitForToast();
		assertEquals(app.getString(R.string.user_not_login), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_ib_normal, Shadows.shadowOf(collect.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Polls until the list has an adapter holding exactly count rows, then returns the list view;
	 * matching the count also rules out an earlier list of another size.
	 */
	private static ListView hospitalsOf(final SelectThreeStepActivity activity, final int count) {
		final ListView hospitals = (ListView) activity.findViewById(R.id.select_hospital_lv);
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return hospitals.getAdapter() != null && hospitals.getCount() == count;
			}
		});
		return hospitals;
	}

	private static ImageButton collectButtonOf(ListView hospitals, int position) {
		// Passing a null convertView inflates a fresh row, and the button on that row is the one
		// that is clicked and then checked.
		View row = hospitals.getAdapter().getView(position, null, hospitals);
		return (ImageButton) row.findViewById(R.id.hospital_collect_ib);
	}

	private static void waitForToast() {
		// Clearing the recorded toasts first means a non-null text can only come from a toast
		// shown after this call; otherwise an older toast would end the wait at once.
		ShadowToast.reset();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}
}
