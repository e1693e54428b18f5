/*
 * Exercises password reset on FindBackPwdActivity. One test registers a phone, requests a code and
 * reads it from the server, then submits a mismatched confirmation, a wrong code and the right
 * code in turn. Through LoginActivity it then checks that only the new password logs in. The other
 * test checks the messages for an unregistered number and for an unreachable host; it switches the
 * registration.host system property and restores it afterwards.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvetia.registration.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Password reset on FindBackPwdActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindBackPwdActivityTest extends WithBackend {

	/**
	 * All three fields are set on every call, so each attempt replaces what the previous one
	 * typed.
	 */
	private static void fill(Activity activity, String code, String pwd, String confirm) {
		((EditText) activity.findViewById(R.id.verify_code_et)).setText(code);
		((EditText) activity.findViewById(R.id.new_pwd_et)).setText(pwd);
		((EditText) activity.findViewById(R.id.confirm_pwd_et)).setText(confirm);
	}

	/** Logs in on the login screen and tells whether it closed (logged in). */
	private static boolean logsIn(String phone, String pwd) {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText(phone);
		((EditText) login.findViewById(R.id.pwd_et)).setText(pwd);
		// The toast text is not checked here; success is read only from whether the screen
		// finished.
		toastOf(login, R.id.login_btn);
		return login.isFinishing();
	}

	@Test
	public void theSentCodeChangesThePassword() throws Exception {
		String phone = "13600000020";
		registerUser(phone, "oldpwd20");
		FindBackPwdActivity activity = Robolectric.buildActivity(FindBackPwdActivity.class).setup()
				.get();
		((EditText) activity.findViewById(R.id.phone_num_et)).setText(phone);
		assertEquals(activity.getString(R.string.verify_code_send_success),
				toastOf(activity, R.id.get_verify_code_btn));
		// lastCode reads the code the server issued for this phone, so no SMS is needed.
		String code = backend.getService().lastCode(phone);
		assertNotNull(code);

		fill(activity, code, "newpwd20", "newpwd21");
		assertEquals(activity.getString(R.string.pwd_not_same),
				toastOf(activity, R.id.confirm_update_btn));
		// Appending "0" always yields a code that differs from the sent one, while the passwords
		// now match, so only the code check can fail.
		fill(activity, code + "0", "newpwd20", "newpwd20");
		assertEquals(activity.getString(R.string.verify_code_is_wrong),
				toastOf(activity, R.id.confirm_update_btn));
		fill(activity, code, "newpwd20", "newpwd20");
		assertEquals(activity.getString(R.string.update_pwd_success),
				toastOf(activity, R.id.confirm_update_btn));
		assertTrue(activity.isFinishing());

		// Each call builds a fresh LoginActivity, so the refused old password cannot affect the
		// second login.
		assertFalse(logsIn(phone, "oldpwd20"));
		assertTrue(logsIn(phone, "newpwd20"));
	}

	@Test
	public void anUnregisteredPhoneAndAServerOutOfReachAreToldSo() {
		FindBackPwdActivity activity = Robolectric.buildActivity(FindBackPwdActivity.class).setup()
				.get();
		((EditText) activity.findViewById(R.id.phone_num_et)).setText("13600000029");
		assertEquals("该手机号尚未注册", toastOf(activity, R.id.get_verify_code_btn));

		// Nothing is expected to listen on port 1 of the loopback address, so the request fails
		// and the server_exception message must appear; the finally block puts back the backend
		// URL for later tests.
		System.setProperty("registration.host", "http://127.0.0.1:1/Register");
		try {
			assertEquals(activity.getString(R.string.server_exception),
					toastOf(activity, R.id.get_verify_code_btn));
		} finally {
			System.setProperty("registration.host", backend.getUrl());
		}
	}
}
