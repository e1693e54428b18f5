/*
 * Signs in, opens PersonInfoActivity and checks the name, sex, ID number and phone it shows. It
 * then clicks the head-image row, answers the resulting ACTION_GET_CONTENT intent with a content
 * URI whose stream Robolectric's content resolver serves, and waits for the stored user's head
 * image URL to be filled. That URL must equal the server's record for the phone, and reading it
 * back must yield exactly the picked bytes.
 */
package com.belvetia.registration.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.manager.GlobalValueManager;
import com.belvetia.registration.thrift.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** PersonInfoActivity shows the stored user and uploads a picked head image. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends WithBackend {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserAndThePickedPictureBecomesTheHeadImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String phone = "13600000050";
		signIn(app, phone, "secret50");
		PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup()
				.get();
		assertEquals("张三", text(activity, R.id.you_name_tv));
		assertEquals(activity.getString(R.string.man), text(activity, R.id.you_sex_tv));
		assertEquals("11010519491231002X", text(activity, R.id.you_person_card_tv));
		assertEquals(phone, text(activity, R.id.phone_num_tv));

		activity.findViewById(R.id.person_info_layout).performClick();
		Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Eight known bytes, compared byte for byte once the upload has been served back.
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4 };
		Uri uri = Uri.parse("content://media/external/images/media/50");
		// Any read of this URI through the application's content resolver gets these bytes.
		Shadows.shadowOf(app.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(picture));
		// Delivers RESULT_OK with the URI as data to the picker request, as a gallery app would.
		Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(uri));

		final List<UserInfo> stored = GlobalValueManager.getInstance(app).getUserInfoList();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				// The head image is empty text until the upload's reply has been stored.
				return stored.get(0).getHeadprotrait().length() > 0;
			}
		});
		UserInfo user = stored.get(0);
		assertEquals(backend.getService().findUser(phone).getHeadprotrait(), user.getHeadprotrait());
		InputStream in = new URL(user.getHeadprotrait()).openStream();
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at the end of the stream.
		for (int b = in.read(); b != -1; b = in.read()) {
			served.write(b);
		}
		in.close();
		assertArrayEquals(picture, served.toByteArray());
	}
}
