/*
 * Tests the records tab of MainActivity against the backend. Records are booked and marked seen
 * directly on the server. The tab's pager then shows them on three pages, all, pending and seen,
 * and each page change starts a list task with a progress dialog. The helpers find free slots,
 * book them with the SMS code the backend hands out, and read a slot's remaining places, so a
 * cancel can be checked on the server. One test takes over the AsyncTask executor to run two
 * reloads in a chosen order; another checks the login prompt for a guest.
 */
package com.belvetia.registration.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.LoginActivity;
import com.belvetia.registration.activity.MainActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.thrift.DailyDetailInfo;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.thrift.RegInfo;
import com.belvetia.registration.thrift.RegListInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The records tab of MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void recordsFillThreePagesAndAPendingOneIsCancelledAndItsHospitalCollected() throws Exception {
		signIn(app, "13800000001", "secret1");
		final String session = ProfileManager.getInstance().getSession(app);
		DailyDetailInfo pendingSlot = freeSlot(session, 10101); // hospital 1
		book(session, "13800000001", pendingSlot);
		// The first booking stays pending; this one is marked seen, so the pending and seen pages
		// hold different records.
		backend.getService().markSeen(book(session, "13800000001", freeSlot(session, 20101))); // hospital 2
		// Places left after booking, so the cancel can be checked to give back exactly one.
		int places = left(session, pendingSlot);

		MainActivity activity = recordsTab();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.record_view_pager);
		ListView all = page(pager, 0);
		// Page 0 lists both records, and page 1 only the pending one, at hospital 1.
		assertEquals(2, all.getAdapter().getCount());
		assertEquals(1, ((RegListInfo) page(pager, 1).getAdapter().getItem(0)).getHos_id());

		// The radio buttons move the pager and the pager checks the radio buttons.
		((RadioButton) activity.findViewById(R.id.rb_yes_treatment)).performClick();
		assertEquals(2, pager.getCurrentItem());
		ListView seen = page(pager, 2);
		assertEquals(2, ((RegListInfo) seen.getAdapter().getItem(0)).getHos_id());
		pager.setCurrentItem(1);
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_no_treatment)).isChecked());
		ListView pending = page(pager, 1);
		assertEquals(1, pending.getAdapter().getCount());

		// Cancel the pending one from its icon, after the dialog.
		final View row = pending.getChildAt(0);
		row.findViewById(R.id.record_icon_iv).performClick();
		// The cancel proceeds only after the dialog's positive button is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// The icon's background switches to cancle_record_icon once the cancel request has
				// finished.
				return Shadows.shadowOf(row.findViewById(R.id.record_icon_iv).getBackground())
						.getCreatedFromResId() == R.drawable.cancle_record_icon;
			}
		});
		assertEquals(places + 1, left(session, pendingSlot));

		// Collect the hospital of the seen one.
		seen.getChildAt(0).findViewById(R.id.hospital_collect_ib).performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// Polls the server's collected hospitals for hospital 2; a failing call fails the
				// test rather than letting the wait go on.
				try {
					for (HosInfo hos : backend.getService().getCollectHospital(session)) {
						if (hos.getHos_id() == 2) {
							return true;
						}
					}
					return false;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void eachReloadFillsEveryPageWithItsOwnResult() throws Exception {
		signIn(app, "13800000003", "secret3");
		String session = ProfileManager.getInstance().getSession(app);
		backend.getService().markSeen(book(session, "13800000003", freeSlot(session, 20101)));
		MainActivity activity = recordsTab();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.record_view_pager);
		assertEquals(1, page(pager, 0).getAdapter().getCount());

		// Another account, with no records: the page change reloads and the seen page empties too.
		signIn(app, "13800000004", "secret4");
		pager.setCurrentItem(2);
		// The seen page was loaded for the first account; changing to it reloads for the account
		// now signed in, which has no records, so its list is empty.
		assertEquals(0, page(pager, 2).getAdapter().getCount());

		// Two page changes at once: the first reload ends while the second is still waiting.
		final List<Runnable> reloads = new ArrayList<Runnable>();
		// From here each AsyncTask's work is held in reloads instead of running, so the test
		// decides when each reload runs.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable reload) {
				reloads.add(reload);
			}
		});
		// Two page changes queue two reloads: the first for page 1, the second for page 0.
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		// The first reload runs and its result is delivered on the main looper while the second is
		// still waiting; only then does the second run.
		reloads.get(0).run();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		reloads.get(1).run();
		// Page 0 shows the result of its own reload, not the one that ended first.
		assertEquals(0, page(pager, 0).getAdapter().getCount());
	}

	@Test
	public void aGuestOpeningTheTabGetsTheLoginDialog() {
		MainActivity activity = recordsTab();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// A ProgressDialog is also an AlertDialog, so it is skipped to reach the login
				// dialog.
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click's work before the started screen is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** MainActivity with its records tab clicked. */
	private static MainActivity recordsTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) activity.findViewById(R.id.rb_record)).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The list on the given page once the list task that the page change started has ended. */
	private static ListView page(final ViewPager pager, final int position) {
		// Waits until a dialog exists and is no longer showing, which marks the page's progress
		// dialog as closed.
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Pager children are not in page order; a page sits at its position times the pager's
		// width, so a width of 480 puts page 2 at left 960.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return (ListView) pager.getChildAt(i).findViewById(R.id.record_view_pager_item_lv);
			}
		}
		throw new AssertionError("no page " + position);
	}

	/** The first slot with places left from tomorrow on, in the stand-in's booking window. */
	private static DailyDetailInfo freeSlot(String session, int clinicId) throws Exception {
		// Tries days 1 to 19 after today, with the day path /day/<clinic>/<yyyyMMdd>, and takes
		// the first slot found with places.
		for (int d = 1; d < 20; d++) {
			for (DailyDetailInfo slot : backend.getService().getDailyRegisterInfo(session, clinicId,
					"/day/" + clinicId + "/" + LocalDate.now().plusDays(d).format(DateTimeFormatter.BASIC_ISO_DATE))) {
				// surplus_num holds the count of places left, as a string.
				if (Integer.parseInt(slot.getSurplus_num()) > 0) {
					return slot;
				}
			}
		}
		throw new AssertionError("no free slot");
	}

	private static int left(String session, DailyDetailInfo slot) throws Exception {
		// The leading slash makes url[0] empty, so url[2] is the clinic id and url[3] the day.
		String[] url = slot.getGuhao_url().split("/"); // /slot/clinic/day/doctor/half
		for (DailyDetailInfo now : backend.getService().getDailyRegisterInfo(session,
				Integer.parseInt(url[2]), "/day/" + url[2] + "/" + url[3])) {
			// A new query of that day finds the same slot by its full URL.
			if (now.getGuhao_url().equals(slot.getGuhao_url())) {
				return Integer.parseInt(now.getSurplus_num());
			}
		}
		throw new AssertionError("slot gone");
	}

	private static int book(String session, String phone, DailyDetailInfo slot) throws Exception {
		// Requesting the SMS code makes the backend issue one, and lastCode reads it back for the
		// phone.
		backend.getService().getRegisterSmsCode(session, slot.getGuhao_url(), "");
		RegInfo reg = new RegInfo();
		reg.setSms_code(backend.getService().lastCode(phone));
		// Returns the backend's id for the booking, which is what markSeen takes.
		return backend.getService().submitRegisterInfo(session, reg, slot.getGuhao_url());
	}
}
