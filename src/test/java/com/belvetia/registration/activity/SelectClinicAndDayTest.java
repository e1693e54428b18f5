/*
 * Walks SelectThreeStepActivity through hospital, clinic and calendar steps. The first test stores
 * a located district, picks the first hospital, switches division and opens a clinic's calendar.
 * It compares each day's background with the day states the server reports for this month, the
 * next one and back again, then checks that the back button climbs the steps and finishes on the
 * third press. The second test opens straight at the clinic step for hospital 3 and expects
 * neither a full day nor a day of the following month to start anything. The helpers find
 * KCalendar day cells by their yyyy-MM-dd tags.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.thrift.DivInfo;
import com.belvetia.registration.thrift.OutpatientInfo;
import com.belvetia.registration.thrift.PhoneInfo;
import com.belvetia.registration.thrift.RegisterDayInfo;
import com.belvetia.registration.view.KCalendar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Booking steps 2 and 3 of SelectThreeStepActivity, divisions, clinics and the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SelectClinicAndDayTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void divisionsClinicsAndTheMarkedCalendarStepByStep() throws Exception {
		// The district stored here is what the title button must read after stepping back to the
		// hospital list.
		GlobalValueManager.getInstance(app).setString(app, "key_location_district", "海淀区");
		SelectThreeStepActivity activity = Robolectric.buildActivity(SelectThreeStepActivity.class,
				new Intent(app, SelectThreeStepActivity.class)).setup().get();
		final ListView hospitals = (ListView) activity.findViewById(R.id.select_hospital_lv);
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return hospitals.getAdapter() != null;
			}
		});
		hospitals.performItemClick(null, 0, 0); // 北京华济医院: 内科 (two clinics), 眼科 (one)
		final ListView divisions = (ListView) activity.findViewById(R.id.outpatient_parent_lv);
		final ListView clinics = (ListView) activity.findViewById(R.id.outpatient_child_lv);
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return clinics.getAdapter() != null;
			}
		});
		Button title = (Button) activity.findViewById(R.id.select_area_btn);
		assertEquals("北京华济医院", title.getText().toString());
		assertEquals(2, divisions.getCount());
		assertEquals("呼吸内科门诊", ((OutpatientInfo) clinics.getItemAtPosition(0)).getOp_name());
		assertEquals(2, clinics.getCount());

		// Choosing the second division swaps the clinic list to its one clinic.
		divisions.performItemClick(null, 1, 1);
		assertEquals("眼科", ((DivInfo) divisions.getItemAtPosition(1)).getDiv_name());
		assertEquals(1, clinics.getCount());
		assertEquals("眼科门诊", ((OutpatientInfo) clinics.getItemAtPosition(0)).getOp_name());

		clinics.performItemClick(null, 0, 0);
		KCalendar calendar = (KCalendar) activity.findViewById(R.id.k_calendar);
		TextView month = (TextView) activity.findViewById(R.id.calendar_month);
		Calendar now = Calendar.getInstance();
		// assertMarks always asks the server about hospital 3 and clinic 30201, so the clinic
		// opened here must stay that one.
		assertMarks(calendar, now);
		// The label is the year, "年", the month unpadded (3 for March) and "月".
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());

		activity.findViewById(R.id.calendar_next_month).performClick();
		// The expected month follows the calendar; Calendar.add rolls the year, so December plus
		// one gives January of the next year.
		now.add(Calendar.MONTH, 1);
		assertMarks(calendar, now);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
		activity.findViewById(R.id.calendar_last_month).performClick();
		now.add(Calendar.MONTH, -1);
		assertMarks(calendar, now);

		View back = activity.findViewById(R.id.select_three_step_ib);
		// Back goes from the calendar to the clinics, then to the hospital list with the district
		// as title, and only the third press finishes.
		back.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.select_outpatient_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.select_date_layout).getVisibility());
		back.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.select_hospital_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.select_outpatient_layout).getVisibility());
		assertEquals("海淀区", title.getText().toString());
		assertFalse(activity.isFinishing());
		back.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyABookableDayOpensTheOrderAndASpillOverDayTurnsThePage() {
		Intent search = new Intent(app, SelectThreeStepActivity.class).putExtra("hos_name", "北京华济医院")
				.putExtra("hos_id", "3").putExtra("flag", "1");
		SelectThreeStepActivity activity = Robolectric.buildActivity(SelectThreeStepActivity.class, search)
				.setup().get();
		final ListView clinics = (ListView) activity.findViewById(R.id.outpatient_child_lv);
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return clinics.getAdapter() != null;
			}
		});
		clinics.performItemClick(null, 0, 0); // 呼吸内科门诊: full on Fridays
		// Column -1 accepts a red day in any column; clicking it must start no activity.
		markedDay(activity, R.drawable.date_red, -1).performClick();
		assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());

		KCalendar calendar = (KCalendar) activity.findViewById(R.id.k_calendar);
		// getCalendarMonth counts 1 to 12, so month % 12 + 1 gives the following month: 12 becomes
		// 1, 5 becomes 6.
		int month = calendar.getCalendarMonth();
		// The last child is the last week row; the test relies on its last cell, column 6,
		// belonging to the following month.
		ViewGroup lastWeek = (ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1);
		lastWeek.getChildAt(6).performClick();
		assertEquals(month % 12 + 1, calendar.getCalendarMonth());
		assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
	}

	/**
	 * The first day in the column (-1: any) of the shown month marked with the drawable, or of the
	 * next month if it has none.
	 */
	static View markedDay(SelectThreeStepActivity activity, int drawable, int column) {
		final KCalendar calendar = (KCalendar) activity.findViewById(R.id.k_calendar);
		// At most two pages are searched: the shown month, then the next.
		for (int page = 0; page < 2; page++) {
			// Tags of the shown month start with this prefix, the month zero-padded: month 3 gives
			// "-03-".
			final String month = String.format("%d-%02d-", calendar.getCalendarYear(), calendar.getCalendarMonth());
			waitUntil(new Condition() {
				@Override
				public boolean holds() {
					// A background on day 1 is taken as the sign that the month's marks have
					// arrived.
					return cell(calendar, month + "01").getBackground() != null;
				}
			});
			// Both this loop and cell() start at child 1, so child 0 is never searched for days.
			for (int row = 1; row < calendar.getChildCount(); row++) {
				ViewGroup week = (ViewGroup) calendar.getChildAt(row);
				for (int col = 0; col < week.getChildCount(); col++) {
					View cell = week.getChildAt(col);
					// The prefix check skips cells of neighbouring months shown in the same grid.
					if ((column < 0 || col == column) && ((String) cell.getTag()).startsWith(month)
							&& cell.getBackground() != null
							&& Shadows.shadowOf(cell.getBackground()).getCreatedFromResId() == drawable) {
						return cell;
					}
				}
			}
			// No match on this page, so the next month is shown and its marks are awaited on the
			// next pass.
			activity.findViewById(R.id.calendar_next_month).performClick();
		}
		throw new AssertionError("no marked day");
	}

	/** Waits for the month's marks and checks every day against the stand-in's states. */
	private static void assertMarks(final KCalendar calendar, Calendar month) throws Exception {
		final String year = String.valueOf(month.get(Calendar.YEAR));
		final String m = String.valueOf(month.get(Calendar.MONTH) + 1);
		// The session is requested with an empty PhoneInfo, only for the day-state query below.
		String session = backend.getService().getSession(new PhoneInfo());
		final String prefix = String.format("%s-%02d-", year, month.get(Calendar.MONTH) + 1);
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// Checking the calendar's month as well keeps the wait after a page turn from
				// passing on the previous month's marks.
				return calendar.getCalendarMonth() == Integer.parseInt(m) && cell(calendar, prefix + "01").getBackground() != null;
			}
		});
		// A day state of 0, 1 or 2 selects grey, red or green; any other state throws
		// ArrayIndexOutOfBoundsException.
		int[] drawables = { R.drawable.date_grey, R.drawable.date_red, R.drawable.date_green };
		for (RegisterDayInfo day : backend.getService().getRegisterDay(session, 3, 30201, year, m)) {
			// The day number is zero-padded for the tag lookup, while the assertion message shows
			// it unpadded.
			View cell = cell(calendar, prefix + String.format("%02d", day.getDate_time()));
			assertEquals(prefix + day.getDate_time(), drawables[day.getState()],
					Shadows.shadowOf(cell.getBackground()).getCreatedFromResId());
		}
	}

	/**
	 * Searches every week row for the cell tagged with the exact date and fails with an
	 * AssertionError if none has it.
	 */
	private static View cell(KCalendar calendar, String date) {
		for (int row = 1; row < calendar.getChildCount(); row++) {
			ViewGroup week = (ViewGroup) calendar.getChildAt(row);
			for (int col = 0; col < week.getChildCount(); col++) {
				if (date.equals(week.getChildAt(col).getTag())) {
					return week.getChildAt(col);
				}
			}
		}
		throw new AssertionError("no cell " + date);
	}
}
