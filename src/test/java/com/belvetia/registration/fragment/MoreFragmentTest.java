/*
 * Tests the more tab of MainActivity with the backend. A signed-in user sees the logout button,
 * the uploaded head image, and entries that open their screens. Logout ends the session both in
 * the app and on the server, bringing back the login and register buttons. openMoreTab builds a
 * new MainActivity each time and keeps it in main. opened reads the started screen from main, so
 * it must follow the openMoreTab whose tab it clicks.
 */
package com.belvetia.registration.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.AboutRegistrationActivity;
import com.belvetia.registration.activity.CollectHospitalActivity;
import com.belvetia.registration.activity.LoginActivity;
import com.belvetia.registration.activity.MainActivity;
import com.belvetia.registration.activity.MessageRecordActivity;
import com.belvetia.registration.activity.PersonInfoActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.activity.RegisterActivity;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.manager.ProfileManager;
import com.belvetia.registration.thrift.AException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Logout and the person info screen on the more tab of MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The activity from the last openMoreTab call; opened reads started screens from it.
	 */
	private MainActivity main;

	/** Opens the main screen on the more tab and returns the tab's view. */
	private View openMoreTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_more).performClick();
		// Runs the tab switch on the main looper before the fragment in R.id.content is looked up.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Fragment more = main.getSupportFragmentManager().findFragmentById(R.id.content);
		assertTrue(more instanceof MoreFragment);
		return more.getView();
	}

	private String opened(View tab, int id) {
		tab.findViewById(id).performClick();
		// getNextStartedActivity takes the intent out of the queue, so each call sees only the
		// screen its own click started.
		return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedInShowsLogoutAndTheHeadImageAndOpensItsScreens() throws Exception {
		String phone = "13600000040";
		signIn(app, phone, "secret40");
		// A 9 by 7 bitmap, so that a width of 9 later identifies this image.
		Bitmap picture = Bitmap.createBitmap(9, 7, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The upload goes straight to the backend with the current session.
		backend.getService().uploadHeadPortrait(ProfileManager.getInstance().getSession(app),
				ByteBuffer.wrap(png.toByteArray()));
		signIn(app, phone, "secret40"); // the login now brings the head image's address

		final View tab = openMoreTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.logout_btn).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.login_register_layout).getVisibility());
		// The image loads asynchronously; a width of 9 tells the uploaded picture apart from any
		// other background.
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return tab.findViewById(R.id.head_icon_iv).getBackground() instanceof BitmapDrawable
						&& ((BitmapDrawable) tab.findViewById(R.id.head_icon_iv).getBackground())
								.getBitmap().getWidth() == 9;
			}
		});

		assertEquals(PersonInfoActivity.class.getName(), opened(tab, R.id.person_info_layout));
		assertEquals(CollectHospitalActivity.class.getName(),
				opened(tab, R.id.more_collect_hospital_layout));
		assertEquals(MessageRecordActivity.class.getName(), opened(tab, R.id.more_msg_record_layout));
		assertEquals(AboutRegistrationActivity.class.getName(), opened(tab, R.id.more_about_layout));
	}

	@Test
	public void logoutEndsTheLoginAndShowsLoginAndRegister() throws Exception {
		signIn(app, "13600000041", "secret41");
		final View tab = openMoreTab();
		tab.findViewById(R.id.logout_btn).performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return tab.findViewById(R.id.logout_btn).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_register_layout).getVisibility());
		assertFalse(GlobalValueManager.getInstance(app).getBoolean(app, "key_is_login_flag"));
		try {
			// The session still held by ProfileManager must now be refused by the server, which
			// answers with code 02.
			backend.getService().getMessage(ProfileManager.getInstance().getSession(app));
			fail("the session is still logged in");
		} catch (AException e) {
			assertEquals("02", e.getCode());
		}
		// A new MainActivity shows the logged-out layout from the start, not only after the logout
		// click.
		View fresh = openMoreTab();
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.login_register_layout).getVisibility());
		assertEquals(LoginActivity.class.getName(), opened(fresh, R.id.login_btn));
		assertEquals(RegisterActivity.class.getName(), opened(fresh, R.id.register_btn));
	}
}
