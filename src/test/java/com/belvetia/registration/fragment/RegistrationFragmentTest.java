/*
 * Robolectric tests of MainActivity's first tab. Each test starts from the activity held in the
 * field. The first test clicks each entry button and checks which activity the click starts, then
 * builds that activity once from the captured intent. The next test drives the ad flipper with
 * synthetic swipes and checks the page against the lit dot. The last two watch four button
 * backgrounds light up in turn, and check that a background thread running code nested in
 * RegistrationFragment is gone once the activity is destroyed.
 */
package com.belvetia.registration.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.MainActivity;
import com.belvetia.registration.activity.MainSearchActivity;
import com.belvetia.registration.activity.MessageRecordActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.activity.SelectThreeStepActivity;
import com.belvetia.registration.view.AdViewFlipper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The registration home, the first tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest extends WithBackend {

	/**
	 * JUnit creates a new test instance for each test method, so every test gets its own freshly
	 * set-up MainActivity.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * The Robolectric shadow records the resource a drawable was loaded from, so the assertions
	 * compare resource ids rather than Drawable objects.
	 */
	private static int resId(Drawable drawable) {
		return Shadows.shadowOf(drawable).getCreatedFromResId();
	}

	/** Asserts the flipper shows the page and only that page's dot is lit. */
	private void assertPage(int page) {
		AdViewFlipper ads = (AdViewFlipper) main.findViewById(R.id.ad_vf);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ad_point_layout);
		assertEquals(page, ads.getDisplayedChild());
		// Assumes exactly three dots, each an ImageView. For page 1 the loop expects
		// ad_point_pressed at index 1 and ad_point_normal at indexes 0 and 2.
		for (int i = 0; i < 3; i++) {
			assertEquals(i == page ? R.drawable.ad_point_pressed : R.drawable.ad_point_normal,
					resId(((ImageView) dots.getChildAt(i)).getDrawable()));
		}
	}

	/**
	 * Sends down, move and up events 10 ms apart at y = 50, with the move at the midpoint. For
	 * example, fling(250, 50) goes 250, 150, 50, which is a 200-pixel swipe to the left.
	 */
	private void fling(float fromX, float toX) {
		View ads = main.findViewById(R.id.ad_vf);
		long t = SystemClock.uptimeMillis();
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, 50, 0));
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void buttonsOpenBookingSearchAndMessages() {
		// Pairs of a view id and the activity its click must start; the first five buttons all
		// start SelectThreeStepActivity.
		Object[][] buttons = { { R.id.start_registration_btn, SelectThreeStepActivity.class },
				{ R.id.btn_one, SelectThreeStepActivity.class },
				{ R.id.btn_two, SelectThreeStepActivity.class },
				{ R.id.btn_three, SelectThreeStepActivity.class },
				{ R.id.btn_four, SelectThreeStepActivity.class },
				{ R.id.main_search_ib, MainSearchActivity.class },
				{ R.id.main_msg_ib, MessageRecordActivity.class } };
		Set<Object> opened = new HashSet<Object>();
		for (Object[] button : buttons) {
			main.findViewById((Integer) button[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// intent from its own click, and null means the click started nothing.
			Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
			assertNotNull(intent);
			assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
			// add returns true only the first time a class is seen, so the three target classes
			// are each built once and must not be finishing after setup.
			if (opened.add(button[1])) {
				@SuppressWarnings("unchecked")
				Class<Activity> screen = (Class<Activity>) button[1];
				assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
			}
		}
	}

	@Test
	public void adsMoveByFlingAndByThemselvesAndTheDotFollows() {
		assertPage(0);
		fling(250, 50);
		assertPage(1);
		// From page 1, two swipes to the right go back to page 0 and then wrap around to page 2.
		fling(50, 250);
		fling(50, 250);
		assertPage(2);
		// A 100-pixel swipe, half the distance used above, must leave the flipper on page 2.
		fling(150, 50);
		assertPage(2);

		// Window visibility is delivered to the view tree explicitly. The paused main looper is
		// then advanced by 5 s, so delayed messages due within that time run, and the flipper must
		// end on page 0.
		main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertPage(0);
	}

	@Test
	public void ringLightsTheFourStepsInTurn() {
		// The steps are lit in this order, not in id order; lit[i] and unlit[i] belong to
		// steps[i].
		final int[] steps = { R.id.btn_two, R.id.btn_four, R.id.btn_three, R.id.btn_one };
		final int[] lit = { R.drawable.select_hospital_pressed,
				R.drawable.select_outpatient_btn_pressed, R.drawable.select_date_btn_pressed,
				R.drawable.appoint_success_btn_pressed };
		final int[] unlit = { R.drawable.select_hospital_normal,
				R.drawable.select_outpatient_btn_normal, R.drawable.select_date_btn_normal,
				R.drawable.appoint_success_btn_normal };
		// The first one, two, three, then all four are lit; then the cycle ends with none lit.
		for (int n = 1; n <= 5; n++) {
			// n = 1..4 expects that many steps lit. n = 5 gives 0, the end of the cycle.
			final int litCount = n % 5;
			waitUntil(new Condition() {
				@Override
				public boolean holds() {
					for (int i = 0; i < steps.length; i++) {
						int shown = resId(main.findViewById(steps[i]).getBackground());
						// Steps below litCount must show their lit drawable. When litCount is 0,
						// every step must show its unlit drawable. Otherwise the steps from
						// litCount on must merely not show their lit drawable. For example, with
						// litCount 2, steps 0 and 1 are lit and steps 2 and 3 are not.
						if (i < litCount ? shown != lit[i]
								: litCount == 0 ? shown != unlit[i] : shown == lit[i]) {
							return false;
						}
					}
					return true;
				}
			});
		}
	}

	@Test
	public void theRingThreadEndsWithTheScreen() {
		// Threads started from now on have higher ids than any thread already there.
		long last = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			last = Math.max(last, thread.getId());
		}
		// A second MainActivity is built here while the field's activity also exists, so only
		// threads started after this point are counted.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(ringStartedAfter(last, true));
		// The controller takes the activity through pause, stop and destroy, after which no
		// matching thread may remain.
		screen.pause().stop().destroy();
		waitUntil(ringStartedAfter(last, false));
	}

	/** Holds while a ring thread started after the given thread id runs, or while none does. */
	private static Condition ringStartedAfter(final long since, final boolean running) {
		return new Condition() {
			@Override
			public boolean holds() {
				for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
					for (StackTraceElement frame : thread.getValue()) {
						// A thread matches if its id is above since and any of its frames belongs
						// to a class named RegistrationFragment followed by "$". With running
						// true, the first match makes the condition hold. With running false, the
						// first match makes it fail, and it holds only when no thread matches.
						if (thread.getKey().getId() > since
								&& frame.getClassName().startsWith(RegistrationFragment.class.getName() + "$")) {
							return running;
						}
					}
				}
				return !running;
			}
		};
	}
}
