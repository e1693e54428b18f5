/*
 * Two tests of the booking flow against the test backend. The first signs in, picks area, hospital
 * and clinic, and clicks a marked day. Each following screen is built from the intent the one
 * before it started, through slot choice, two confirmation screens and the result. It then checks
 * what the backend stored. The second builds the last confirmation screen directly with a free
 * slot, logged out at first (WithBackend clears the user before each test). It checks the login
 * prompt, then a wrong code after signing in. Lists fill on background threads, so the helpers
 * wait on adapters, started intents and toasts.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.bean.TransInfo;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.thrift.DailyDetailInfo;
import com.belvetia.registration.thrift.PhoneInfo;
import com.belvetia.registration.thrift.RegInfo;
import com.belvetia.registration.thrift.RegListInfo;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** From a bookable day through the order screens to the booking and its reminder. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aBookableDayIsBookedWithTheSmsCodeAndTheReminderIsSent() throws Exception {
		// A phone number used only by this test, so its booking list starts empty.
		String phone = "13700000021";
		signIn(app, phone, "secret21");
		// Empties the stored district before the screen is built.
		GlobalValueManager.getInstance(app).setString(app, "key_location_district", "");
		SelectThreeStepActivity select = Robolectric.buildActivity(SelectThreeStepActivity.class,
				new Intent(app, SelectThreeStepActivity.class)).setup().get();
		select.findViewById(R.id.select_area_btn).performClick();
		((GridView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.area_gv))
				.performItemClick(null, 4, 4); // 海淀区
		final ListView hospitals = (ListView) select.findViewById(R.id.select_hospital_lv);
		// The adapter is set only once the hospitals arrive, so clicking before that would hit
		// nothing.
		waitUntil(adapterOf(hospitals));
		hospitals.performItemClick(null, 0, 0); // 北京华济医院, 内科 first
		final ListView clinics = (ListView) select.findViewById(R.id.outpatient_child_lv);
		waitUntil(adapterOf(clinics));
		clinics.performItemClick(null, 0, 0); // 呼吸内科门诊: on Tuesdays 黄卫东 AM, 林晓东 PM full
		// Column 2 of the Sunday-first grid is Tuesday; the helper returns a day cell marked green
		// in that column.
		View day = SelectClinicAndDayTest.markedDay(select, R.drawable.date_green, 2); // a Tuesday
		day.performClick();

		Intent intent = nextStarted(select, StartOrderActivity.class);
		TransInfo chosen = (TransInfo) intent.getSerializableExtra("trans_info");
		// The date handed on is the clicked cell's "yyyy-MM-dd" tag.
		assertEquals(day.getTag(), chosen.getDate());
		StartOrderActivity order = Robolectric.buildActivity(StartOrderActivity.class, intent).setup().get();
		ListView slots = (ListView) order.findViewById(R.id.order_menu_lv);
		waitUntil(adapterOf(slots));
		// One morning and one afternoon slot for that day.
		assertEquals(2, slots.getCount());
		View am = slots.getAdapter().getView(0, null, slots);
		View pm = slots.getAdapter().getView(1, null, slots);
		assertEquals("上午", text(am, R.id.date_tv));
		assertEquals("黄卫东", text(am, R.id.doctor_tv));
		assertEquals("下午", text(pm, R.id.date_tv));
		assertEquals("0", text(pm, R.id.surplus_tv));
		// A slot with 0 places left shows a disabled order button.
		assertFalse(pm.findViewById(R.id.order_btn).isEnabled());
		// Kept to check later that the booking took one place.
		int left = Integer.parseInt(text(am, R.id.surplus_tv));
		am.findViewById(R.id.order_btn).performClick();

		InfoConfirmActivity confirm = Robolectric.buildActivity(InfoConfirmActivity.class,
				nextStarted(order, InfoConfirmActivity.class)).setup().get();
		assertEquals("北京华济医院", text(confirm, R.id.hospital_name_tv));
		assertEquals("呼吸内科门诊", text(confirm, R.id.clinic_tv));
		assertEquals("黄卫东", text(confirm, R.id.doctor_tv));
		assertEquals(day.getTag(), text(confirm, R.id.date_one_tv));
		assertEquals("上午", text(confirm, R.id.date_two_tv));
		confirm.findViewById(R.id.info_confirm_btn).performClick();

		InfoConfirmTwoActivity two = Robolectric.buildActivity(InfoConfirmTwoActivity.class,
				nextStarted(confirm, InfoConfirmTwoActivity.class)).setup().get();
		two.findViewById(R.id.confirm_registration_btn).performClick();
		assertEquals(app.getString(R.string.verify_code_not_null), ShadowToast.getTextOfLatestToast());
		// Submitting without a code only shows a toast and starts nothing.
		assertNull(Shadows.shadowOf(two).peekNextStartedActivity());
		two.findViewById(R.id.get_verify_code_btn).performClick();
		waitForToast(app.getString(R.string.verify_code_send_success));
		two.findViewById(R.id.medical_type_layout).performClick();
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.medical_type_lv)).performItemClick(null, 9, 9);
		assertEquals("自费", text(two, R.id.medical_type_tv));
		assertFalse(popup.isShowing());
		two.findViewById(R.id.write_hospital_msg_layout).performClick();
		((EditText) two.findViewById(R.id.record_number_et)).setText("BL2026");
		((EditText) two.findViewById(R.id.medical_card_et)).setText("JZK778");
		((EditText) two.findViewById(R.id.verify_code_et)).setText(backend.getService().lastCode(phone));
		two.findViewById(R.id.confirm_registration_btn).performClick();

		intent = nextStarted(two, RegistrationResultActivity.class);
		// The "remind" extra carries the registration id; -1 means it was missing.
		int regId = intent.getIntExtra("remind", -1);
		RegInfo sent = backend.getService().getRegInfo(regId);
		assertEquals(110108, sent.getHos_region());
		assertEquals("黄卫东", sent.getDoctor_name());
		assertEquals(1, sent.getAm_or_pm());
		// The item picked at position 9 is expected to be sent as 10.
		assertEquals(10, sent.getBaoxiao());
		assertEquals("BL2026", sent.getCase_num());
		assertEquals("JZK778", sent.getJiuzhenka());
		String session = ProfileManager.getInstance().getSession(app);
		// Reads the day's slots again from the backend, with the same clinic number freeSlot uses.
		for (DailyDetailInfo slot : backend.getService().getDailyRegisterInfo(session, 30101, chosen.getDayUrl())) {
			if (slot.getAm_or_pm() == 1) {
				// The morning slot now has one place fewer than before booking.
				assertEquals(String.valueOf(left - 1), slot.getSurplus_num());
			}
		}

		RegistrationResultActivity result = Robolectric.buildActivity(RegistrationResultActivity.class, intent)
				.setup().get();
		assertEquals("北京华济医院", text(result, R.id.hospital_name_tv));
		result.findViewById(R.id.confirm_ok_btn).performClick();
		nextStarted(result, MainActivity.class);
		// Confirming the result screen records one reminder for the booking.
		assertEquals(1, backend.getService().getRemind(regId));

		// The new booking is first in this user's list.
		RegListInfo record = backend.getService().getRegisterList(session).get(0);
		assertEquals(regId, record.getReg_id());
		assertEquals("北京华济医院", record.getHos_name());
		assertEquals(0, record.getStatus());
	}

	@Test
	public void theCodeAndTheSubmitAskALoggedOutUserToLogInAndAWrongCodeBooksNothing() throws Exception {
		// No one is logged in here, so the code and submit buttons meet the login prompt.
		Intent intent = new Intent(app, InfoConfirmTwoActivity.class).putExtra("trans_info", freeSlot());
		InfoConfirmTwoActivity two = Robolectric.buildActivity(InfoConfirmTwoActivity.class, intent).setup().get();
		two.findViewById(R.id.get_verify_code_btn).performClick();
		assertLoginDialog();
		// Clears the first dialog so the next check can only pass on a new one.
		ShadowAlertDialog.reset();
		((EditText) two.findViewById(R.id.verify_code_et)).setText("123456");
		two.findViewById(R.id.confirm_registration_btn).performClick();
		assertLoginDialog();

		signIn(app, "13700000022", "secret22");
		two.findViewById(R.id.get_verify_code_btn).performClick();
		waitForToast(app.getString(R.string.verify_code_send_success));
		((EditText) two.findViewById(R.id.verify_code_et)).setText("wrong");
		two.findViewById(R.id.confirm_registration_btn).performClick();
		waitForToast(app.getString(R.string.registration_failed));
		// A wrong code shows the failure toast and opens no result screen.
		assertNull(Shadows.shadowOf(two).peekNextStartedActivity());
	}

	private static void assertLoginDialog() {
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// A ProgressDialog is an AlertDialog too, so it is ruled out to reach the prompt
				// itself.
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		assertEquals("需要登录才能进行此操作",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The first slot of 呼吸内科门诊 with places left, as the order screens hand it on. */
	private static TransInfo freeSlot() throws Exception {
		String session = backend.getService().getSession(new PhoneInfo());
		Calendar day = Calendar.getInstance();
		// Looks at up to 21 days from today, moving the calendar with the counter.
		for (int i = 0; i < 21; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			// The "<" flag reuses the same Calendar argument, so year, month and day run together
			// as digits after the clinic number.
			String dayUrl = String.format("/day/30101/%tY%<tm%<td", day);
			for (DailyDetailInfo slot : backend.getService().getDailyRegisterInfo(session, 30101, dayUrl)) {
				if (!"0".equals(slot.getSurplus_num())) {
					TransInfo info = new TransInfo();
					// "%tF" gives "yyyy-MM-dd", the same form as the calendar cell tags.
					info.setDate(String.format("%tF", day));
					info.setDayUrl(dayUrl);
					info.setGuahaoUrl(slot.getGuhao_url());
					return info;
				}
			}
		}
		// Reached only if every slot of all 21 days is full.
		throw new AssertionError("no free slot");
	}

	private static Condition adapterOf(final ListView list) {
		return new Condition() {
			@Override
			public boolean holds() {
				return list.getAdapter() != null;
			}
		};
	}

	private static Intent nextStarted(final Activity activity, Class<?> screen) {
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// Taking the intent removes it, so the next wait sees only later starts.
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		// The started screen must be the expected class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void waitForToast(final String text) {
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
