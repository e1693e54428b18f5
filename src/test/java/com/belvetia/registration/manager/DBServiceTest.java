/*
 * Exercises DBService on Robolectric's SQLite with a database created from the test application.
 * The first test adds one favourite hospital for user "7", finds it only for that user, lists it,
 * then deletes it. The second test stores twelve search hints and queries them by fragment of text
 * with flag 1 and flag 0.
 */
package com.belvetia.registration.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvetia.registration.bean.HospitalSearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBService's favourites table and search-hint table on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

	@Test
	public void favouritesAreKeptPerUserAndDeleted() {
		DBService db = new DBService(RuntimeEnvironment.getApplication());
		// A positive return marks a successful insert.
		assertTrue(db.collectHospitalToDB("7", "101", "协和医院", "3", "东城区", "1") > 0);

		assertTrue(db.findCollectHospitalIsExist("7", "101"));
		assertFalse(db.findCollectHospitalIsExist("8", "101"));
		assertEquals(1, db.getCollectHospitalList("7").size());

		assertEquals(1, db.deleteCollectHospital("7", "101"));
		assertFalse(db.findCollectHospitalIsExist("7", "101"));
		// Once its only row is deleted, a user's list comes back as null rather than an empty
		// list.
		assertNull(db.getCollectHospitalList("7"));
	}

	@Test
	public void searchHintsMatchFuzzilyAndFlagOneStopsAtTen() {
		List<HospitalSearchInfo> hints = new ArrayList<HospitalSearchInfo>();
		for (int i = 0; i < 12; i++) {
			HospitalSearchInfo info = new HospitalSearchInfo();
			info.setContent("第" + i + "医院");
			info.setParentId(String.valueOf(i));
			info.setIsOutpatient("1");
			hints.add(info);
		}
		DBService db = new DBService(RuntimeEnvironment.getApplication());
		assertTrue(db.addHospitalSearchInfos(hints) > 0);

		// All twelve contents contain 医院. Flag 1 returns only 10 of them, while flag 0 returns all
		// 12.
		assertEquals(10, db.getHospitalSearchInfos("医院", 1).size());
		assertEquals(12, db.getHospitalSearchInfos("医院", 0).size());
		assertEquals("11", db.getHospitalSearchInfos("第11", 1).get(0).getParentId());
		// A text that matches nothing gives null, not an empty list.
		assertNull(db.getHospitalSearchInfos("诊所", 1));
	}
}
