/*
 * Tests the news sync between DtDataCom1 and DtDataManager1. sync() gets the newest stored time
 * from the manager, fetches the server's news after that time and adds what it gets to the store.
 * A first sync must store four items newest first, a repeat sync fetches nothing, a server-side
 * deletion comes back as one row and removes the stored item, and the newest time is compared as a
 * number.
 */
package com.renlafen.youyang.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.renlafen.youyangapp.AppTestBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DtNewsSyncTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DtDataManager1 manager = new DtDataManager1();
	private final DtDataCom1 com = new DtDataCom1();

	/**
	 * On an empty store the newest time is null, so the first sync fetches everything.
	 */
	private ArrayList<HashMap<String, Object>> sync() throws Exception {
		ArrayList<HashMap<String, Object>> fetched = com.getDtNewsListData(manager.getDtNewsMaxAddTime(context));
		manager.addDtNewsData(fetched, context);
		return fetched;
	}

	@Test
	public void syncStoresTheNewsNewestFirstAndThenFetchesNothingNew() throws Exception {
		assertNull(manager.getDtNewsMaxAddTime(context));
		assertEquals(4, sync().size());
		ArrayList<HashMap<String, Object>> stored = manager.getDtNewsData(context);
		assertEquals(4, stored.size());
		assertEquals("龙潭古镇修缮完工", stored.get(0).get("Title"));
		assertEquals("dynamic_news", stored.get(0).get("typeName"));
		assertEquals("1", stored.get(3).get("IsBigPic"));
		assertEquals("1700010800", manager.getDtNewsMaxAddTime(context));

		// A second sync passes "1700010800" and must get no rows back, leaving the store at 4.
		assertEquals(0, sync().size());
		assertEquals(4, manager.getDtNewsData(context).size());
	}

	@Test
	public void aDocDeletedOnTheServerLeavesTheStore() throws Exception {
		sync();
		server.change("docs", "2", "IsDelete", "1");
		assertEquals(1, sync().size());
		ArrayList<HashMap<String, Object>> stored = manager.getDtNewsData(context);
		assertEquals(3, stored.size());
		for (HashMap<String, Object> row : stored) {
			assertEquals(false, row.get("Id").equals("2"));
		}
	}

	@Test
	public void theNewestTimeIsTheLargestNumberWhateverItsLength() throws Exception {
		ArrayList<HashMap<String, Object>> stored = sync();
		for (HashMap<String, Object> row : stored) {
			// Item 4 gets "999" and the rest "1000"; compared as strings "999" would be larger, so
			// expecting "1000" checks a numeric comparison.
			row.put("LastDoTime", row.get("Id").equals("4") ? "999" : "1000");
		}
		manager.addDtNewsData(stored, context);
		assertEquals("1000", manager.getDtNewsMaxAddTime(context));
	}
}
