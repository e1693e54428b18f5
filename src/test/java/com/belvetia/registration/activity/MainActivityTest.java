/*
 * Checks that each of MainActivity's four tab buttons shows exactly one child of the content
 * container, recognised by a view that only that tab's fragment holds. It also checks that a
 * launch intent carrying push_message_flag opens on the records tab, including after the activity
 * is recreated. assertShown idles the main looper first, so pending fragment transactions are
 * applied before visibility is read.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvetia.registration.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithBackend {

	/** Asserts that the one tab shown is the one holding the given view. */
	private static void assertShown(MainActivity main, int viewId) {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		View shown = null;
		// assertNull before each assignment fails as soon as a second visible child is found.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull(shown);
				shown = content.getChildAt(i);
			}
		}
		assertNotNull(shown);
		assertNotNull(shown.findViewById(viewId));
	}

	@Test
	public void tabButtonsShowTheirFragmentsAndAPushLaunchOpensTheRecords() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertShown(main, R.id.ad_vf);
		// Pairs of tab button and a view found only in that tab; the list ends on rb_registration,
		// so switching back to the first tab is covered too.
		int[][] tabs = { { R.id.rb_search, R.id.hot_search_gv }, { R.id.rb_record, R.id.record_rg },
				{ R.id.rb_more, R.id.logout_btn }, { R.id.rb_registration, R.id.ad_vf } };
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			assertShown(main, tab[1]);
		}

		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("push_message_flag", true);
		ActivityController<MainActivity> pushed = Robolectric.buildActivity(MainActivity.class, push).setup();
		assertShown(pushed.get(), R.id.record_rg);

		// Recreated while the records load, as after a rotation, the screen takes back its tab.
		pushed.recreate();
		assertShown(pushed.get(), R.id.record_rg);
		// A single child after recreate shows the restored tab's fragment was not added a second
		// time.
		assertEquals(1, ((ViewGroup) pushed.get().findViewById(R.id.content)).getChildCount());
	}
}
