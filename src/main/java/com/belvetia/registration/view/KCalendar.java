/*
 * Builds, in its constructor, a header row of weekday names over a 6 by 7 grid of TextViews, then
 * fills the grid for the current month. showMonth writes each cell's day number, its "yyyy-MM-dd"
 * date as the view tag and its text colour. showBackgrounds then paints every cell from that tag,
 * the clicked date and the marks map. The month fields change only through showCalendar, lastMonth
 * and nextMonth. Both repaint steps read the same shared fields, so marks and the highlight follow
 * dates rather than cells.
 */
package com.belvetia.registration.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid, Sunday first, of six weeks of "yyyy-MM-dd" days, filled up with days of the previous and next month.
 */
public class KCalendar extends LinearLayout {

	/**
	 * Column headers, index 0 first, in the same Sunday-first order that showMonth fills the
	 * columns.
	 */
	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Passed to setBackgroundColor as a colour value, unlike the drawable resource ids kept in
	 * marks.
	 */
	private static final int CLICK_COLOR = 0x6600A0E9;

	/**
	 * Locale.US keeps the digits ASCII, so the tags match the date strings callers pass to
	 * addMarks.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * Six rows of seven are enough for any month: a 31-day month whose 1st is a Saturday needs 6 +
	 * 31 = 37 of the 42 cells.
	 */
	private TextView[][] cells = new TextView[6][7];

	// Marks are kept by date, so they come back whenever their month is shown again.
	private Map<String, Integer> marks = new HashMap<String, Integer>();

	/**
	 * Tag of the last clicked cell, or null; it is matched by date, so it may still show on a
	 * padding day after a month change.
	 */
	private String clickedDate;

	private int calendarYear;

	// 1 to 12
	private int calendarMonth;

	private OnCalendarClickListener onCalendarClickListener;

	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 8 dp turned into pixels for the vertical padding of every cell.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);

		LinearLayout weekRow = new LinearLayout(context);
		for (int col = 0; col < WEEK_DAYS.length; col++) {
			TextView weekDay = new TextView(context);
			weekDay.setText(WEEK_DAYS[col]);
			weekDay.setTextColor(Color.GRAY);
			weekDay.setGravity(Gravity.CENTER);
			weekDay.setPadding(0, padding, 0, padding);
			// Width 0 with weight 1 splits the row into seven equal columns.
			weekRow.addView(weekDay, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < cells.length; row++) {
			LinearLayout dayRow = new LinearLayout(context);
			for (int col = 0; col < cells[row].length; col++) {
				// Final copies so the click listener reports the cell's grid position.
				final int cellRow = row;
				final int cellCol = col;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, padding, 0, padding);
				cell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The highlight is set before the listener runs, so the listener may clear it.
						clickedDate = (String) v.getTag();
						showBackgrounds();
						// The click listener must be set before any cell can be clicked, since it
						// is called without a check; row and col give the grid position, not the
						// date.
						onCalendarClickListener.onCalendarClick(cellRow, cellCol, clickedDate);
					}
				});
				cells[row][col] = cell;
				dayRow.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			// Height 0 with weight 1 makes the six day rows share equally whatever height is left
			// under the header.
			addView(dayRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		// Tags must exist before showBackgrounds reads them, and this first fill sets them.
		showCalendar();
	}

	/**
	 * Shows the current month, without telling the date-changed listener.
	 */
	public void showCalendar() {
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range the other methods
		// expect.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		showMonth();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void lastMonth() {
		// January steps back to December of the previous year.
		if (calendarMonth == 1) {
			calendarYear--;
			calendarMonth = 12;
		} else {
			calendarMonth--;
		}
		showMonth();
		// Called after showMonth, so the listener sees the grid already redrawn; it must have been
		// set beforehand.
		onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			calendarYear++;
			calendarMonth = 1;
		} else {
			calendarMonth++;
		}
		showMonth();
		onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
	}

	/**
	 * Gives each "yyyy-MM-dd" date the drawable as its background, replacing an earlier mark of that date.
	 */
	public void addMarks(List<String> dates, int drawableId) {
		for (int i = 0; i < dates.size(); i++) {
			// A date given twice keeps the last drawable.
			marks.put(dates.get(i), drawableId);
		}
		showBackgrounds();
	}

	/**
	 * Clears the highlight of the clicked day; marks stay.
	 */
	public void removeAllBgColor() {
		// Only the highlight goes; the marks map is not touched.
		clickedDate = null;
		showBackgrounds();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	private void showMonth() {
		Calendar day = Calendar.getInstance();
		// clear drops the time of day and other fields, so only the date set next counts.
		day.clear();
		day.set(calendarYear, calendarMonth - 1, 1);
		// Back to the Sunday on or before the 1st; the grid runs on from there for six weeks.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		// E.g. when the 1st is a Wednesday, DAY_OF_WEEK is 4 and the step above moves 1 - 4 = -3
		// days, so row 0 starts on the Sunday before.
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				TextView cell = cells[row][col];
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// The full date goes in the tag, so padding days of the adjacent months can be
				// clicked and marked like any other.
				cell.setTag(dateFormat.format(day.getTime()));
				cell.setTextColor(day.get(Calendar.MONTH) == calendarMonth - 1 ? Color.BLACK : Color.LTGRAY);
				// Calendar.add rolls over month and year ends, so one loop covers the spill into
				// the next month.
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		showBackgrounds();
	}

	/**
	 * Precedence per cell: the clicked date first, then a mark, otherwise no background.
	 */
	private void showBackgrounds() {
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				TextView cell = cells[row][col];
				String date = (String) cell.getTag();
				// The tag is always set by then; a null clickedDate simply never matches.
				if (date.equals(clickedDate)) {
					cell.setBackgroundColor(CLICK_COLOR);
				} else if (marks.containsKey(date)) {
					cell.setBackgroundResource(marks.get(date));
				} else {
					// Resource id 0 removes any earlier background.
					cell.setBackgroundResource(0);
				}
			}
		}
	}

	public interface OnCalendarClickListener {
		/**
		 * The last argument is the clicked cell's "yyyy-MM-dd" tag.
		 */
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		/**
		 * month runs from 1 to 12.
		 */
		void onCalendarDateChanged(int year, int month);
	}
}
