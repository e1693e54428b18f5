// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the pushed message, carried as a
// Serializable extra of the broadcast that PushMessageReceiver receives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * A pushed message; only its text content.
 */
public class MiPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
