/*
 * Runs the launcher with Robolectric, advances the main looper past the splash delay, and builds
 * whatever screen the launcher started. It then prints that screen's class and walks its view
 * tree.
 */
package com.belvetia.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetia.registration.activity.LogoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app in Robolectric: the launcher, its 2 s splash, then the screen it opens, whose
 * class name and shown texts are printed. Run: mvn -q -B test -Dtest=AppStart
 * -Dregistration.host=http://127.0.0.1:8080/Register
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Moving the looper clock forward runs the delayed work that starts the next screen.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = Shadows.shadowOf(logo).getNextStartedActivity();
		// asSubclass makes a non-Activity class fail here with a ClassCastException.
		Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The started intent is passed on, so its extras reach the screen.
		Activity screen = Robolectric.buildActivity(opened, next).setup().get();
		System.out.println(screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
