/*
 * Carries pushed messages from the push SDK to a notification. onReceiveMessage puts the message
 * content into a Message from MainApplication's handler and sends it. MessageHandler, bound to the
 * main looper, casts msg.obj back to String and posts it as a notification. Every notification
 * uses the same NOTIFICATION_ID, so a new message replaces the one still shown instead of adding
 * another.
 */
package com.belvetia.registration.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belvetia.registration.activity.MainActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.application.MainApplication;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives pushed messages and hands their text to MainApplication's MessageHandler.
 */
public class MessageReceiver extends PushMessageReceiver {

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Handler handler = MainApplication.getHandler();
		// obtainMessage takes a pooled Message already aimed at this handler, so sendMessage
		// delivers it to handleMessage.
		Message msg = handler.obtainMessage();
		msg.obj = message.getContent();
		handler.sendMessage(msg);
	}

	/**
	 * Shows each message's text as a notification that opens MainActivity on the records tab.
	 */
	public static class MessageHandler extends Handler {

		private static final String CHANNEL_ID = "push_message";
		private static final int NOTIFICATION_ID = 1;

		private Context context;

		public MessageHandler(Context context) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// sent the message.
			super(context.getMainLooper());
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 通知渠道，重复创建不会改变已有的渠道
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channel);

			// MainActivity opens the records tab when it finds push_message_flag.
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("push_message_flag", true);
			// NEW_TASK is needed because the context need not be an activity. CLEAR_TOP reuses an
			// existing MainActivity and closes the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 is the same for every message, so FLAG_UPDATE_CURRENT refreshes the
			// one PendingIntent with the latest extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Notification notification = new Notification.Builder(context, CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText((String) msg.obj)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.build();
			manager.notify(NOTIFICATION_ID, notification);
		}
	}
}
