/*
 * Checks LoginActivity end to end. An empty password and then a wrong one are refused with their
 * own toasts and leave GlobalValueManager's login flag false and its user list empty. The right
 * password finishes the screen while System.out is captured, to check that the user's ID number is
 * never printed. Afterwards the stored user, the login flag and the MiPushClient alias (the uid as
 * text) are asserted, and a fresh login screen's forgot-password link starts FindBackPwdActivity.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.thrift.UserInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Login on LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithBackend {

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
		final String phone = "13600000010";
		registerUser(phone, "secret10");
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final GlobalValueManager values = GlobalValueManager.getInstance(activity);

		((EditText) activity.findViewById(R.id.user_name_et)).setText(phone);
		// Only the phone is filled, so the empty-password check answers before any request is
		// sent.
		assertEquals(activity.getString(R.string.pwd_not_null), toastOf(activity, R.id.login_btn));
		((EditText) activity.findViewById(R.id.pwd_et)).setText("wrong10");
		activity.findViewById(R.id.login_btn).performClick();
		// The refusal comes from the server, so the test polls until the latest toast is the
		// wrong-credentials message.
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return activity.getString(R.string.user_name_or_pwd_is_wrong)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(values.getBoolean(activity, "key_is_login_flag"));
		assertTrue(values.getUserInfoList().isEmpty());

		// The login writes none of the user's personal data to the log.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush is on so every print lands in the buffer before it is searched; the finally
		// block restores System.out even if the wait fails.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			((EditText) activity.findViewById(R.id.pwd_et)).setText("secret10");
			activity.findViewById(R.id.login_btn).performClick();
			waitUntil(new Condition() {
				@Override
				public boolean holds() {
					return activity.isFinishing();
				}
			});
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString("UTF-8").contains("11010519491231002X"));
		UserInfo user = values.getUserInfoList().get(0);
		assertEquals(phone, user.getPhone_num());
		assertTrue(values.getBoolean(activity, "key_is_login_flag"));
		// The alias must be the user's uid written as a decimal string.
		assertEquals(String.valueOf(user.getUid()), MiPushClient.getAlias());

		// A new LoginActivity is built because the first one is already finishing.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.forget_pwd_tv).performClick();
		assertEquals(FindBackPwdActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
