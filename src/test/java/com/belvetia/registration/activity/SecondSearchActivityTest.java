/*
 * Reaches SecondSearchActivity the way a user does. Once the hospital search data import is
 * flagged done, it opens MainActivity, switches to the search tab, clicks the seek box and builds
 * the activity from the intent MainActivity started. It then checks that a division hint opens
 * SelectThreeStepActivity with flag 2 and that a term with no local match clears the hint adapter.
 * Last, a network search must show a result whose click passes flag 3 with hospital, district and
 * degree extras.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.application.MainApplication;
import com.belvetia.registration.manager.GlobalValueManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The search opened from the search tab's box. */
@RunWith(RobolectricTestRunner.class)
public class SecondSearchActivityTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSearchTabsBoxOpensHintsAndNetworkSearch() {
		((MainApplication) app).setHospitalSearchData();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return GlobalValueManager.getInstance(app).getBoolean(app, "key_is_parser_success");
			}
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_search).performClick();
		// Idling the looper applies the tab switch, so the search tab's seek box exists before it
		// is clicked.
		Shadows.shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.seek_et).performClick();
		// Building from the started intent keeps any extras MainActivity put into it.
		final SecondSearchActivity search = Robolectric.buildActivity(SecondSearchActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_et);
		ListView hints = (ListView) search.findViewById(R.id.main_search_lv);
		final ListView results = (ListView) search.findViewById(R.id.main_search_main_lv);

		box.setText("眼科");
		hints.performItemClick(null, 0, 0);
		Intent division = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(SelectThreeStepActivity.class.getName(), division.getComponent().getClassName());
		assertEquals("2", division.getStringExtra("flag"));
		assertEquals("302", division.getStringExtra("div_id"));

		box.setText("眼科不存在");
		assertNull(hints.getAdapter());

		box.setText("安平");
		// This screen searches through second_search_btn, not the search_or_cancle_btn used on
		// MainSearchActivity.
		search.findViewById(R.id.second_search_btn).performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return results.getAdapter() != null;
			}
		});
		results.performItemClick(null, 0, 0);
		Intent result = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals("3", result.getStringExtra("flag"));
		assertEquals("4", result.getStringExtra("hos_id"));
		assertEquals("110108", result.getStringExtra("district_id"));
		// The first network result for "安平" is hospital 4 in district 110108, passed with degree
		// 2.
		assertEquals("2", result.getStringExtra("degree"));
	}
}
