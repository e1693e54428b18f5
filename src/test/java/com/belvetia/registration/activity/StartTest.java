/*
 * Tests the start sequence: LogoActivity waits 2 s and then opens the guide on first use, or
 * MainActivity once the guide's start button has set key_is_not_first_use_app. start() pins the 2
 * s delay on the paused main looper. The test pages through the guide, checking the start button
 * and the page dots, then starts again to see the flag take effect.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvetia.registration.manager.GlobalValueManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The splash, the guide on first use and the main screen on later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher and returns the screen it opens after its 2 s. */
	private Intent start() {
		// The delay is posted at some moment t during setup, between before and after, so it falls
		// due at t + 2000.
		long before = SystemClock.uptimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		long after = SystemClock.uptimeMillis();
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		// Advances the clock to before + 1999, still short of t + 2000 for any t in that window.
		// For example, with before 100 and after 130, this idles 1969 ms to 2099, and nothing has
		// started yet.
		looper.idleFor(Duration.ofMillis(before + 1999 - after));
		assertNull(Shadows.shadowOf(logo).getNextStartedActivity());
		// Advances to after + 2000, at or past every possible t + 2000. In the example it idles 31
		// ms to 2130, by which time the logo has finished and started the next screen.
		looper.idleFor(Duration.ofMillis(after + 1 - before));
		assertTrue(logo.isFinishing());
		return Shadows.shadowOf(logo).getNextStartedActivity();
	}

	private static int resId(ImageView view) {
		return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreenOnce() {
		Intent intent = start();
		assertEquals(IntroductoryPageActivity.class.getName(),
				intent.getComponent().getClassName());
		IntroductoryPageActivity guide = Robolectric.buildActivity(IntroductoryPageActivity.class,
				intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		View startBtn = guide.findViewById(R.id.btn_start);
		LinearLayout points = (LinearLayout) guide.findViewById(R.id.point_layout);
		assertEquals(4, pager.getAdapter().getCount());
		// Paging back from 3 to 2 and forward again checks that the button hides and the dots move
		// in both directions, not only on the first pass.
		for (int page : new int[] { 0, 1, 2, 3, 2, 3 }) {
			pager.setCurrentItem(page);
			assertEquals(page == 3 ? View.VISIBLE : View.GONE, startBtn.getVisibility());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page ? R.drawable.introduce_point_pressed
						: R.drawable.introduce_point_normal,
						resId((ImageView) points.getChildAt(i)));
			}
		}
		GlobalValueManager values = GlobalValueManager.getInstance(app);
		// Paging alone leaves the flag unset; only the start button sets it.
		assertFalse(values.getBoolean(app, "key_is_not_first_use_app"));

		startBtn.performClick();
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity()
				.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(values.getBoolean(app, "key_is_not_first_use_app"));

		// With the flag now set, a second start skips the guide.
		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
	}
}
