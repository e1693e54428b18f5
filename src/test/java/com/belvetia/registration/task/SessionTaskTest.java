/*
 * Checks how SessionTask subclasses deal with an unusable session or no network. The run helper
 * attaches an Outcome callback, turns off the progress dialog, executes the task and waits until
 * one callback has fired. The tests cover three cases: a session the server does not know, which
 * must be renewed; a logged-out user, who must be logged in again from the stored phone and
 * password; and no network, which must give a toast and no session.
 */
package com.belvetia.registration.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.util.InternetConnDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The session rules of SessionTask against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTaskTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Records how a task ended. */
	private static class Outcome implements SessionTask.Callback {
		/**
		 * Null means the task has not finished; onSuccess sets it to true and onFail sets it to
		 * false.
		 */
		Boolean success;

		@Override
		public void onSuccess(SessionTask task) {
			success = true;
		}

		@Override
		public void onFail(SessionTask task, Exception e) {
			success = false;
		}
	}

	private Outcome run(SessionTask task) {
		final Outcome outcome = new Outcome();
		task.setCallback(outcome);
		task.setShowProgressDialog(false);
		task.execute();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return outcome.success != null;
			}
		});
		return outcome;
	}

	@Test
	public void unknownSessionIsRenewedAndTheCallRetried() {
		// The server does not know this session, so the task succeeds only by getting a new one
		// and repeating the call; the session stored afterwards must differ.
		ProfileManager.getInstance().setSession(app, "stale-session");
		CheckUpdateTask task = new CheckUpdateTask(app, "1.0");

		assertTrue(run(task).success);
		assertNotNull(task.getUpdate());
		assertFalse("stale-session".equals(ProfileManager.getInstance().getSession(app)));
	}

	@Test
	public void notLoggedInLogsInWithTheStoredPhoneAndPassword() throws Exception {
		registerUser("13900000009", "secret9");
		GlobalValueManager.getInstance(app).setString(app, "key_user_name", "13900000009");
		GlobalValueManager.getInstance(app).setString(app, "key_user_pwd", "secret9");
		// The logout's own outcome is not checked; it only leaves the client logged out. The next
		// task can then succeed only by logging in with the values stored under key_user_name and
		// key_user_pwd.
		run(new LogoutTask(app));

		GetCollectHospitalTask task = new GetCollectHospitalTask(app);
		assertTrue(run(task).success);
		assertNotNull(task.getHosInfosList());
	}

	@Test
	public void noNetworkGivesAToastAndNoCall() {
		// The ConnectivityManager is taken from the context inside InternetConnDetector, so the
		// faked state is the one that detector reads.
		Context context = InternetConnDetector.getInstance(app).context;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI };
		NetworkInfo[] infos = new NetworkInfo[types.length];
		for (int i = 0; i < types.length; i++) {
			// The original NetworkInfo for each type is kept and put back in the finally block,
			// even when an assertion fails.
			infos[i] = connectivity.getNetworkInfo(types[i]);
			// Both mobile and Wi-Fi are reported as disconnected.
			Shadows.shadowOf(connectivity).setNetworkInfo(types[i], ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, types[i], 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
		try {
			CheckUpdateTask task = new CheckUpdateTask(app, "1.0");
			task.setShowProgressDialog(false);
			task.execute();
			waitUntil(new Condition() {
				@Override
				public boolean holds() {
					return ShadowToast.getTextOfLatestToast() != null;
				}
			});
			assertEquals("当前没有网络连接~", ShadowToast.getTextOfLatestToast());
			assertNull(task.getUpdate());
			// The session is still the empty string, so no session was obtained, and the update is
			// null, so none was fetched.
			assertEquals("", ProfileManager.getInstance().getSession(app));
		} finally {
			for (int i = 0; i < types.length; i++) {
				Shadows.shadowOf(connectivity).setNetworkInfo(types[i], infos[i]);
			}
		}
	}
}
