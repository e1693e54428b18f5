// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the receiver base. A broadcast
// carrying a MiPushMessage under the extra EXTRA_MESSAGE (sent for instance with the action
// "com.xiaomi.mipush.RECEIVE_MESSAGE" that the manifest gives the subclass) is handed to
// onReceiveMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver base that takes the pushed message out of the broadcast and passes it on.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String EXTRA_MESSAGE = "key_message";

	@Override
	public void onReceive(Context context, Intent intent) {
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
		onReceiveMessage(context, message);
	}

	public abstract void onReceiveMessage(Context context, MiPushMessage message);
}
