/*
 * Tests MainSearchActivity's two lists: hints that follow the text in the box, drawn from the
 * hospital search data MainApplication imports, and the network results filled after the search
 * button is pressed. The @Before method starts the import and builds the activity only once the
 * key_is_parser_success flag holds. Each click on a hint or result is expected to start
 * SelectThreeStepActivity with a flag extra naming what was chosen: 1 for a hospital hint, 2 for a
 * division hint and 3 for a network result. The second test covers a search with no match and
 * cancelling from an emptied box.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.application.MainApplication;
import com.belvetia.registration.manager.GlobalValueManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Local hints while typing and the network search of MainSearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchActivityTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainSearchActivity activity;
	private EditText box;
	private Button button;
	private ListView hints;
	private ListView results;

	@Before
	public void openWithImportedHints() {
		((MainApplication) app).setHospitalSearchData();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return GlobalValueManager.getInstance(app).getBoolean(app, "key_is_parser_success");
			}
		});
		activity = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		box = (EditText) activity.findViewById(R.id.search_et);
		button = (Button) activity.findViewById(R.id.search_or_cancle_btn);
		hints = (ListView) activity.findViewById(R.id.main_search_lv);
		results = (ListView) activity.findViewById(R.id.main_search_main_lv);
	}

	private Intent click(ListView list, int position) {
		// populateItems makes the ListView create its rows from the adapter so performItemClick
		// reaches them; the position doubles as the item id.
		Shadows.shadowOf(list).populateItems();
		list.performItemClick(null, position, position);
		// getNextStartedActivity consumes the recorded intent, so each click is checked against
		// its own intent.
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectThreeStepActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void search() {
		button.performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// Either a toast or a results adapter ends the wait, so the helper serves both the
				// nothing-found case and the results case.
				return ShadowToast.getLatestToast() != null || results.getAdapter() != null;
			}
		});
	}

	@Test
	public void hintsAndNetworkResultsOpenBookingAtStepTwo() {
		box.setText("北京");
		assertEquals(activity.getString(R.string.search), button.getText().toString());
		assertEquals(View.VISIBLE, hints.getVisibility());
		// "北京" matches two local hints; the first is hospital 1.
		assertEquals(2, hints.getAdapter().getCount());
		Intent hospital = click(hints, 0);
		assertEquals("1", hospital.getStringExtra("flag"));
		assertEquals("1", hospital.getStringExtra("hos_id"));
		assertEquals("北京仁和医院", hospital.getStringExtra("hos_name"));

		search();
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(2, results.getAdapter().getCount());
		// Result 1 is hospital 3 in district 110108, passed with degree 3.
		Intent result = click(results, 1);
		assertEquals("3", result.getStringExtra("flag"));
		assertEquals("3", result.getStringExtra("hos_id"));
		assertEquals("110108", result.getStringExtra("district_id"));
		assertEquals("3", result.getStringExtra("degree"));

		// New text replaces the hints; a division hint carries both its hospital's and its own id
		// and name.
		box.setText("眼科");
		Intent division = click(hints, 0);
		assertEquals("2", division.getStringExtra("flag"));
		assertEquals("3", division.getStringExtra("hos_id"));
		assertEquals("北京华济医院", division.getStringExtra("hos_name"));
		assertEquals("302", division.getStringExtra("div_id"));
		assertEquals("眼科", division.getStringExtra("div_name"));
	}

	@Test
	public void nothingFoundIsToldAndAClearedBoxCancels() {
		box.setText("北京");
		// Typing a matching term first means the null check proves an existing hint adapter is
		// removed when nothing matches.
		box.setText("不存在的医院");
		assertNull(hints.getAdapter());
		search();
		assertEquals("没有搜索到相应的医院", ShadowToast.getTextOfLatestToast());

		// Emptying the box through the delete icon turns the button into cancel and hides the
		// hints, after which a click finishes the activity.
		activity.findViewById(R.id.delete_icon_btn).performClick();
		assertEquals(activity.getString(R.string.cancle), button.getText().toString());
		assertEquals(View.GONE, hints.getVisibility());
		button.performClick();
		assertTrue(activity.isFinishing());
	}
}
