/*
 * Covers RegisterActivity. The licence tick switches between hook_pressed and hook_normal through
 * the dialog's agree and refuse buttons. A code is requested, a wrong code and then the right one
 * are submitted, after which LoginActivity is started, the screen finishes and the server holds
 * the real name; a second attempt with the same phone is refused at code request. The second test
 * feeds one bad field per case and expects each check's own toast.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvetia.registration.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Account registration on RegisterActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends WithBackend {

	/**
	 * All five fields are set on every call, so nothing typed for one case is left over in the
	 * next.
	 */
	private static void fill(Activity activity, String phone, String name, String id, String code,
			String pwd) {
		((EditText) activity.findViewById(R.id.phone_num_et)).setText(phone);
		((EditText) activity.findViewById(R.id.user_name_et)).setText(name);
		((EditText) activity.findViewById(R.id.person_card_num_et)).setText(id);
		((EditText) activity.findViewById(R.id.verify_code_et)).setText(code);
		((EditText) activity.findViewById(R.id.pwd_et)).setText(pwd);
	}

	/**
	 * Opens the licence dialog from tips_layout, clicks the given button in the latest dialog, and
	 * returns the resource id the tick image was created from.
	 */
	private static int licenseTick(Activity activity, int button) {
		activity.findViewById(R.id.tips_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		ImageView tick = (ImageView) activity.findViewById(R.id.license_iv);
		return Shadows.shadowOf(tick.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void registersWithTheSentCodeThenOpensLogin() {
		String phone = "13600000001";
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals(R.drawable.hook_pressed, licenseTick(activity, R.id.agree_btn));
		assertEquals(R.drawable.hook_normal, licenseTick(activity, R.id.refuse_btn));
		// The licence is ticked again before the form is filled and submitted.
		licenseTick(activity, R.id.agree_btn);

		fill(activity, phone, "李四", "11010519491231002X", "", "");
		assertEquals(activity.getString(R.string.verify_code_send_success),
				toastOf(activity, R.id.get_ver_msg_btn));
		String code = backend.getService().lastCode(phone);
		assertNotNull(code);

		// Appending "0" always gives a code different from the sent one while every other field is
		// valid.
		fill(activity, phone, "李四", "11010519491231002X", code + "0", "secret1");
		assertEquals(activity.getString(R.string.verify_code_wrong),
				toastOf(activity, R.id.register_btn));
		fill(activity, phone, "李四", "11010519491231002X", code, "secret1");
		assertEquals(activity.getString(R.string.register_success),
				toastOf(activity, R.id.register_btn));
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("李四", backend.getService().findUser(phone).getReal_name());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(again, phone, "李四", "11010519491231002X", "", "");
		// The phone is now registered, so the request for a code is refused before any code is
		// sent.
		assertEquals(again.getString(R.string.user_name_is_exist),
				toastOf(again, R.id.get_ver_msg_btn));
	}

	@Test
	public void eachCheckRefusesItsInputWithItsOwnToast() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row holds phone, name, ID, code and password, and breaks one check: a phone
		// starting 12, an empty name, an empty ID, an ID differing from the accepted one in its
		// last character, an ID with month digits 13, an empty code, and a five-character
		// password.
		String[][] cases = {
				{ "12800000002", "李四", "11010519491231002X", "", "" },
				{ "13600000002", "", "11010519491231002X", "", "" },
				{ "13600000002", "李四", "", "", "" },
				{ "13600000002", "李四", "110105194912310021", "", "" },
				{ "13600000002", "李四", "110105194913310021", "", "" },
				{ "13600000002", "李四", "11010519491231002X", "", "secret2" },
				{ "13600000002", "李四", "11010519491231002X", "123456", "12345" } };
		// Matched to the cases by index, so both arrays must keep the same length and order.
		int[] toasts = { R.string.phone_num_wrong, R.string.real_name_not_null, R.string.id_not_null,
				R.string.id_is_illegal, R.string.id_is_illegal, R.string.verify_code_not_null,
				R.string.pwd_zhishao_six };
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			fill(activity, c[0], c[1], c[2], c[3], c[4]);
			assertEquals(activity.getString(toasts[i]), toastOf(activity, R.id.register_btn));
		}
	}
}
