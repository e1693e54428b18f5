/*
 * Tests the import of hos_all.json into the search hint table at start. The first LogoActivity
 * start imports asynchronously and sets key_is_parser_success when done. A second start must add
 * no rows. rows() counts all entries through DBService, counting a null result as 0.
 */
package com.belvetia.registration.application;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belvetia.registration.WithBackend;
import com.belvetia.registration.activity.LogoActivity;
import com.belvetia.registration.bean.HospitalSearchInfo;
import com.belvetia.registration.manager.DBService;
import com.belvetia.registration.manager.GlobalValueManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search hints: the first start imports hos_all.json once, a later start does not. */
@RunWith(RobolectricTestRunner.class)
public class SearchHintImportTest extends WithBackend {

	private final Application app = RuntimeEnvironment.getApplication();

	private int rows() {
		// An empty key with type 0 is expected here to return every row; type 1 is used below to
		// look up a division.
		List<HospitalSearchInfo> all = new DBService(app).getHospitalSearchInfos("", 0);
		return all == null ? 0 : all.size();
	}

	@Test
	public void firstStartImportsHospitalsAndDivisionsOnce() throws Exception {
		Robolectric.buildActivity(LogoActivity.class).setup();
		waitUntil(new Condition() {
			@Override
			public boolean holds() {
				return GlobalValueManager.getInstance(app).getBoolean(app, "key_is_parser_success");
			}
		});
		// 5 hospitals and 10 divisions; a division sits under its hospital
		assertEquals(15, rows());
		// The division 眼科 carries its own id as child, its hospital's id as parent, and the
		// hospital's name as contentParent.
		HospitalSearchInfo eye = new DBService(app).getHospitalSearchInfos("眼科", 1).get(0);
		assertEquals("2", eye.getIsOutpatient());
		assertEquals("302", eye.getChildId());
		assertEquals("3", eye.getParentId());
		assertEquals("北京华济医院", eye.getContentParent());

		Robolectric.buildActivity(LogoActivity.class).setup();
		// For 1.5 s, checking every 50 ms, the count must stay 15; a repeated import would add
		// rows.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			assertEquals(15, rows());
		}
	}
}
