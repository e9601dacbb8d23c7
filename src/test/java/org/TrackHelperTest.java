/*
 * Checks that TrackHelper.TrackEvent turns JSON arrays into stored Umeng events and drops
 * malformed ones. The rows are read straight from Umeng's ua.db table __et, in id order. Umeng
 * writes on its own thread, so reads go through poll, which the session test also uses.
 */
package org;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** TrackHelper through the real Umeng package, read back from Umeng's own store. Umeng keeps static state: surefire forks a JVM a class. */
@RunWith(RobolectricTestRunner.class)
public class TrackHelperTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new TrackHelper(activity);
	}

	/** Umeng works on its own thread: reads until done, for 30 s at most. */
	static <T> T poll(Callable<T> read, Predicate<T> done) throws Exception {
		T value = read.call();
		// The last value read is returned even when time runs out, so the caller's assertions
		// report the failure.
		for (long end = System.currentTimeMillis() + 30000; !done.test(value) && System.currentTimeMillis() < end; value = read.call()) {
			Thread.sleep(100);
			// Running queued main-looper work lets any step that Umeng posts to the main thread go
			// ahead.
			ShadowLooper.idleMainLooper();
		}
		return value;
	}

	/** The maps of the events that Umeng has stored, in order. */
	private List<JSONObject> events() throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		// The existence check comes first because openOrCreateDatabase would otherwise create an
		// empty ua.db.
		if (activity.getDatabasePath("ua.db").exists()) {
			try (SQLiteDatabase db = activity.openOrCreateDatabase("ua.db", 0, null);
					Cursor cursor = db.rawQuery("select __s from __et order by id", null)) {
				while (cursor.moveToNext()) {
					rows.add(new JSONObject(cursor.getString(0)));
				}
			} catch (SQLiteException notYetMade) {
				// Umeng makes its table on its own thread
			}
		}
		return rows;
	}

	@Test
	public void eventsAreStoredAsTheArrayDescribesAndBadArraysAreDropped() throws Exception {
		// Six calls should give three rows: the four-element array and the non-JSON string are
		// dropped, and this first array stores no row of its own, yet its 5 shows up as user_level
		// in the level row.
		TrackHelper.TrackEvent("[1,5,0,\"\",\"\",0,0]");
		TrackHelper.TrackEvent("[4,3,2,\"gun_short\"]");
		TrackHelper.TrackEvent("not json");
		TrackHelper.TrackEvent("[2,1,0,\"level_1\",\"\",0,0]");
		TrackHelper.TrackEvent("[4,3,2,\"gun_7\",\"1\",0,0]");
		TrackHelper.TrackEvent("[50,100,0,\"reward\",\"\",0,0]");
		TrackHelper.OnPause();
		// Polling stops at three rows, so an extra row that is already stored makes the size check
		// fail.
		List<JSONObject> rows = poll(this::events, list -> list.size() >= 3);
		assertEquals(3, rows.size());
		assertEquals("level", rows.get(0).getString("id"));
		assertEquals("level_1", rows.get(0).getString("level"));
		assertEquals("5", rows.get(0).getString("user_level"));
		JSONObject gun = rows.get(1);
		assertEquals("TRACK_GET_GUN", gun.getString("id"));
		assertEquals("gun_7", gun.getString("gun_id"));
		assertEquals("1", gun.getString("gun_add_level"));
		assertEquals("3", gun.getString("gun_base_level"));
		assertEquals("2", gun.getString("gun_stars"));
		JSONObject gold = rows.get(2);
		assertEquals("TRACK_GET_GOLD", gold.getString("id"));
		assertEquals("reward", gold.getString("GetType"));
		// The second element, 100, is expected as the event's count.
		assertEquals(100, gold.getInt("__ct__"));
	}
}
