/*
 * Checks MessageRecordActivity's list after a slot is booked on the server and then cancelled: two
 * messages are expected, the cancellation first and the booking second. book walks the days from
 * tomorrow, asks the server for each day's slots of a clinic, and registers the first slot with
 * places left. It takes the SMS code from lastCode instead of a phone.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.thrift.DailyDetailInfo;
import com.belvetia.registration.thrift.RegInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages the stand-in wrote for the user. */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordActivityTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bookingAndCancellingShowAMessageEach() throws Exception {
		signIn(app, "13800000201", "secret201");
		String session = ProfileManager.getInstance().getSession(app);
		// book returns the id that submitRegisterInfo gives, and that id is what concelRegister
		// cancels.
		backend.getService().concelRegister(session, book(session, "13800000201", 30101));

		MessageRecordActivity activity = Robolectric.buildActivity(MessageRecordActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.msg_record_lv);
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// The cancellation is listed above the booking, so the list is expected newest first.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(text(list, 0).startsWith("您已取消北京华济医院"));
		assertTrue(text(list, 1).startsWith("您已成功预约北京华济医院"));
	}

	private static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.msg_content))
				.getText().toString();
	}

	/** Books the first slot with places left from tomorrow on, as the booking screens do. */
	private static int book(String session, String phone, int clinicId) throws Exception {
		// Days 1 to 19 ahead are tried; each path is "/day/", the clinic id, "/" and the
		// eight-digit yyyyMMdd date from BASIC_ISO_DATE.
		for (int d = 1; d < 20; d++) {
			for (DailyDetailInfo slot : backend.getService().getDailyRegisterInfo(session, clinicId,
					"/day/" + clinicId + "/" + LocalDate.now().plusDays(d).format(DateTimeFormatter.BASIC_ISO_DATE))) {
				// surplus_num arrives as text and is parsed; text that is not a number throws
				// NumberFormatException.
				if (Integer.parseInt(slot.getSurplus_num()) > 0) {
					// The code must be requested before lastCode can return it; the third argument
					// is sent empty.
					backend.getService().getRegisterSmsCode(session, slot.getGuhao_url(), "");
					RegInfo reg = new RegInfo();
					reg.setSms_code(backend.getService().lastCode(phone));
					return backend.getService().submitRegisterInfo(session, reg, slot.getGuhao_url());
				}
			}
		}
		// Reached only if none of the 19 days had a slot with places left.
		throw new AssertionError("no free slot");
	}
}
