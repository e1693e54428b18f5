/*
 * Drives CollectHospitalActivity under Robolectric against the backend service from WithBackend.
 * The test collects hospital 3 on the server, opens the screen and reads the first row. It then
 * collects hospital 5 and feeds a pull gesture into the XListView so it reloads with a second row.
 * Last, it clicks that row's collect button and checks that the server keeps only hospital 3.
 * rowsWhenCountIs polls because rows appear only once a load has completed.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.thrift.HosInfo;
import com.belvetia.registration.view.XListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collected hospitals, pull to refresh and cancelling one, with no located city. */
@RunWith(RobolectricTestRunner.class)
public class CollectHospitalActivityTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void collectedHospitalsShowRefreshAndOneIsCancelled() throws Exception {
		signIn(app, "13800000101", "secret101");
		String session = ProfileManager.getInstance().getSession(app);
		// The hospital is collected on the server before the activity is built, so the very first
		// load already returns it.
		backend.getService().collectHospital(session, 3);

		CollectHospitalActivity activity = Robolectric.buildActivity(CollectHospitalActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.collect_hospital_lv);
		// getView with a null convertView inflates a fresh row, so the asserted texts come from
		// the adapter's binding of item 0.
		View row = rowsWhenCountIs(list, 1).getView(0, null, list);
		assertEquals("北京华济医院", text(row, R.id.hospital_name_tv));
		assertEquals("海淀区", text(row, R.id.address_tv));
		assertEquals("三级", text(row, R.id.degree_tv));

		// Pulled past the header's height and let go, the list loads again.
		backend.getService().collectHospital(session, 5);
		// From y 0 to 300 the gesture goes down at 0, moves through 150 to 300 and is released
		// there.
		pull(list, 0, 300);
		ListAdapter rows = rowsWhenCountIs(list, 2);
		row = rows.getView(1, null, list);
		assertEquals("朝阳区", text(row, R.id.address_tv));
		assertEquals("二级", text(row, R.id.degree_tv));

		// Row 1 is hospital 5, so uncollecting it must leave only hospital 3; the server list is
		// read so the check covers the backend and not just the adapter.
		row.findViewById(R.id.collect_ib).performClick();
		rowsWhenCountIs(list, 1);
		List<HosInfo> left = backend.getService().getCollectHospital(session);
		assertEquals(1, left.size());
		assertEquals(3, left.get(0).getHos_id());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list's own rows (without header and footer) once there are as many as given. */
	private static ListAdapter rowsWhenCountIs(final XListView list, final int count) {
		// The adapter is null until the first load sets it, hence the null check before the cast.
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// XListView wraps its rows in a HeaderViewListAdapter, whose own count would
				// include the header and footer, so the wrapped adapter is counted.
				return list.getAdapter() != null
						&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
			}
		});
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void pull(XListView list, float fromY, float toY) {
		// Each event shares downTime t and is stamped 10 ms after the previous one, at x 10; the
		// last two y values are equal so the release happens at the farthest point.
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, (fromY + toY) / 2, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0);
			list.dispatchTouchEvent(event);
			// recycle returns the event to MotionEvent's pool once the list has handled it.
			event.recycle();
		}
	}
}
