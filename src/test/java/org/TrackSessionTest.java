/*
 * Checks that TrackHelper.OnResume and OnPause open and close a Umeng session by reading
 * a_end_time from Umeng's umeng_general_config preferences. Polling is needed because Umeng writes
 * them on its own thread.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The Umeng session, as Umeng keeps it: a class of its own, since Umeng keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class TrackSessionTest {
	@Test
	public void sessionStartsOnResumeAndEndsOnPause() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new TrackHelper(activity);
		SharedPreferences config = activity.getSharedPreferences("umeng_general_config", 0);
		// Gives -1 while the key is absent.
		Callable<Long> sessionEnd = () -> config.getLong("a_end_time", -1);
		TrackHelper.OnResume();
		// After resume the end time is expected to be 0 (open); after pause it is expected to be
		// positive.
		assertEquals(0L, (long) TrackHelperTest.poll(sessionEnd, end -> end == 0));
		TrackHelper.OnPause();
		assertTrue(TrackHelperTest.poll(sessionEnd, end -> end > 0) > 0);
	}
}
