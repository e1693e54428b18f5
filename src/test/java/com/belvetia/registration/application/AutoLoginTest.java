/*
 * Checks that LogoActivity logs in by itself when the login flag and a stored phone and password
 * are set. The login runs asynchronously, so the test polls until GlobalValueManager holds a user.
 * It then checks that user's phone, that the flag stays true, and that the same user list is
 * persisted through PersistenceManager under KEY_USER_INFO.
 */
package com.belvetia.registration.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.LogoActivity;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.PersistenceManager;
import com.belvetia.registration.thrift.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A start with the login flag and the stored phone and password logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends WithBackend {

	@Test
	public void startWithTheStoredAccountLogsInAndKeepsTheUser() throws Exception {
		final String phone = "13600000030";
		// registerUser creates the account on the backend so that the automatic login can succeed.
		registerUser(phone, "secret30");
		final Application app = RuntimeEnvironment.getApplication();
		final GlobalValueManager values = GlobalValueManager.getInstance(app);
		values.putBoolean(app, "key_is_login_flag", true);
		values.setString(app, "key_user_name", phone);
		values.setString(app, "key_user_pwd", "secret30");

		Robolectric.buildActivity(LogoActivity.class).setup();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return !values.getUserInfoList().isEmpty();
			}
		});
		assertEquals(phone, values.getUserInfoList().get(0).getPhone_num());
		assertTrue(values.getBoolean(app, "key_is_login_flag"));
		// The stored object is read back as a list of UserInfo; the cast is unchecked.
		List<UserInfo> kept = (List<UserInfo>) PersistenceManager.getInstance(app).getObject(
				GlobalValueManager.KEY_USER_INFO);
		assertEquals(phone, kept.get(0).getPhone_num());
	}
}
