package com.belvetia.registration;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import backend.BackendServer;
import backend.RegisterServiceImpl;

import com.belvetia.registration.application.MainApplication;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.thrift.PhoneInfo;
import com.belvetia.registration.thrift.RegistInfo;
import com.belvetia.registration.thrift.UserInfo;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that run screens and tasks against the backend stand-in: it starts the
 * stand-in once on a free port of 127.0.0.1 and points the app at it with registration.host.
 */
public abstract class WithBackend {

	protected static BackendServer backend;

	public interface Condition {
		boolean holds();
	}

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(0);
		}
		System.setProperty("registration.host", backend.getUrl());
	}

	/** The app's singletons outlive a test's application: start each test with no stored user. */
	@Before
	public void forgetUser() {
		GlobalValueManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfoList().clear();
	}

	/** Registers an account on the stand-in as the registration screen does, if it has none. */
	public static void registerUser(String phone, String password) throws Exception {
		RegisterServiceImpl service = backend.getService();
		if (service.findUser(phone) != null) {
			return;
		}
		String session = service.getSession(new PhoneInfo());
		service.checkMessage(session, phone, "张三", 1, "11010519491231002X");
		String md5 = new String(Hex.encodeHex(MessageDigest.getInstance("MD5").digest(
				password.getBytes("UTF-8"))));
		service.regist(session, new RegistInfo(phone, "张三", 1, "11010519491231002X",
				service.lastCode(phone), RegisterServiceImpl.encryptHex(md5, phone, session)));
	}

	/** Registers the account if needed and logs it in through the app's own auto-login. */
	public static void signIn(final Context app, final String phone, String password) throws Exception {
		registerUser(phone, password);
		GlobalValueManager values = GlobalValueManager.getInstance(app);
		values.getUserInfoList().clear();
		values.putBoolean(app, "key_is_login_flag", true);
		values.setString(app, "key_user_name", phone);
		values.setString(app, "key_user_pwd", password);
		((MainApplication) app).autoLogin();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				for (UserInfo user : GlobalValueManager.getInstance(app).getUserInfoList()) {
					if (phone.equals(user.getPhone_num())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Clicks a view and returns the text of the toast it brings, waiting for the tasks. */
	public static String toastOf(Activity activity, int id) {
		final int count = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.shownToastCount() > count;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds; the tasks work on background threads. */
	public static void waitUntil(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met within 10 s");
	}
}
