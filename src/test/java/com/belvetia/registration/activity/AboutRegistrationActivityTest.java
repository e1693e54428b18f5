/*
 * Opens the about screen before each test and drives it by clicks against the test backend.
 * Network results come back on background threads, so each check waits through waitUntil. The
 * version test changes the installed version name between two update checks. The licence, feedback
 * and link screens are built from the intents that the about screen started.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvetia.registration.WithBackend;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The about screen, its update check, licence, links and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutRegistrationActivityTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	private AboutRegistrationActivity about;

	@Before
	public void openAbout() {
		// A new screen per test, so started intents and dialogs from one test don't leak into
		// another.
		about = Robolectric.buildActivity(AboutRegistrationActivity.class).setup().get();
	}

	/** The dialog the update check ends with, once its progress dialog is gone. */
	private AlertDialog updateDialog() {
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The check first shows a progress dialog, so only a different dialog that is
				// showing counts as the result.
				return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateCheckOffersTheNewerVersionElseSaysLatest() {
		// With the installed version older than the backend's, the check ends in a dialog offering
		// the download.
		about.findViewById(R.id.version_update_layout).performClick();
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button click before the started intent is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent download = Shadows.shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download address is the host with its "/Register" path swapped for the file path.
		assertEquals(backend.getUrl().replace("/Register", "/download/registration-2.0.0.apk"),
				download.getDataString());

		// The installed version is the stand-in's current one.
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(
				app.getPackageName()).versionName = "2.0.0";
		// Second check, now with the version equal to the backend's: it must end in a toast
		// instead of a dialog.
		about.findViewById(R.id.version_update_layout).performClick();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return "已经是最新版本~".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The last dialog created, the progress one, has been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void licenceAndLinksOpenTheirPages() {
		about.findViewById(R.id.license_layout).performClick();
		Intent intent = Shadows.shadowOf(about).getNextStartedActivity();
		LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		license.getWindow().getDecorView().findViewsWithText(found,
				license.getString(R.string.license_content), View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view in the licence screen shows the licence text.
		assertEquals(1, found.size());
		license.findViewById(R.id.license_back_btn).performClick();
		assertTrue(license.isFinishing());

		// Both links are expected to open the same address.
		for (int id : new int[] { R.id.web_tv, R.id.weibo_tv }) {
			about.findViewById(id).performClick();
			Intent link = Shadows.shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http://www.clinic-portal.example", link.getDataString());
		}
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheRest() {
		about.findViewById(R.id.feed_back_layout).performClick();
		Intent intent = Shadows.shadowOf(about).getNextStartedActivity();
		final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent)
				.setup().get();

		feedback.findViewById(R.id.send_btn).performClick();
		assertEquals(feedback.getString(R.string.feedback_content_not_null),
				ShadowToast.getTextOfLatestToast());
		// An empty text starts no request, so no dialog has appeared.
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) feedback.findViewById(R.id.feedback_et)).setText("挂号很方便");
		feedback.findViewById(R.id.send_btn).performClick();
		// The screen finishes only after the send comes back.
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return feedback.isFinishing();
			}
		});
		assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		// The backend must have stored the sent text.
		assertTrue(backend.getService().getFeedbacks().contains("挂号很方便"));
	}
}
