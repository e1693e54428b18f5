/*
 * Follows a push message from receipt to screen. It first checks that MiPushClient was set up with
 * MainApplication.APP_ID. It then broadcasts the MiPush receive action carrying a MiPushMessage
 * and idles the main looper so the receiver runs. Exactly one notification with the message text
 * must result. The Intent inside the notification's PendingIntent then starts MainActivity, which
 * must put a RecordFragment in R.id.content.
 */
package com.belvetia.registration.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.MainActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.application.MainApplication;
import com.belvetia.registration.fragment.RecordFragment;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A pushed message becomes a notification that opens the records tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest extends WithBackend {

	@Test
	public void pushedMessageNotifiesAndOpensTheRecordsTab() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MainApplication.APP_ID, MiPushClient.getAppId());

		MiPushMessage message = new MiPushMessage();
		message.setContent("您的挂号已取消");
		app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra(
				PushMessageReceiver.EXTRA_MESSAGE, message));
		// Robolectric delivers the broadcast on the main looper, so nothing reaches the receiver
		// until the looper is idled.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, manager.getActiveNotifications().length);
		Notification notification = manager.getActiveNotifications()[0].getNotification();
		assertEquals("您的挂号已取消", Shadows.shadowOf(notification).getContentText());

		// The shadow returns the Intent the PendingIntent was built from, so the test can start
		// MainActivity with it instead of sending the PendingIntent.
		Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content)
				instanceof RecordFragment);
	}
}
