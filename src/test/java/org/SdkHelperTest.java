/*
 * Tests drive IapHelper.BuyEvent and SdkHelper's static Login, AutoLogin and Exit under
 * Robolectric. MiCommplatform's static loginCode and payCode pick each sign-in and payment answer,
 * and the log is read back by tag to see what reached the game object and what was asked of
 * MiCommplatform. Before each test an Activity is built and SdkHelper constructed; after each test
 * both codes go back to their defaults, so one test's setting cannot leak into the next.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** Sign-in, purchase and exit, through SdkHelper and IapHelper as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new SdkHelper(activity);
	}

	@After
	public void resetStandIn() {
		// Both codes are static, so without this reset a refused sign-in or a paid answer set by
		// one test would decide the next one.
		MiCommplatform.loginCode = 0;
		MiCommplatform.payCode = MiCommplatform.UNPAID;
	}

	/** What the game object received, and what the stand-in was asked, as they logged it. */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		// Every message logged under the tag is returned in the order it was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String buy(int maxcount) throws JSONException {
		// maxcount is spliced in as a JSON number; all four fields are present, so only the answer
		// decides what is sent.
		IapHelper.BuyEvent("{\"maxcount\":" + maxcount + ",\"id\":\"7\",\"iapid\":\"gems\",\"chanaliapid\":\"com.game.gems\"}");
		List<String> sent = logged("UnityPlayer");
		// Only the newest UnityPlayer message is returned, which is the answer to this purchase.
		// With nothing logged, get(-1) throws IndexOutOfBoundsException.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void buyingSignsInFirstThenAnswersTheGame() throws JSONException {
		// The default payCode is UNPAID (-18004), which is expected to give state 2; a uid being
		// set afterwards shows the purchase signed in first.
		assertEquals("IapManager.OnIapCallBack({\"id\":\"7\",\"iapid\":\"gems\",\"state\":2})", buy(0));
		assertNotNull(SdkHelper.uid);
		// Entry 0 is the sign-in and entry 1 the payment request, which asks for count 1 even
		// though maxcount is 0.
		assertTrue(logged("MiCommplatform").get(1).contains("product com.game.gems, count 1"));
		MiCommplatform.payCode = 0;
		assertEquals("IapManager.OnIapCallBack({\"id\":\"7\",\"iapid\":\"gems\",\"state\":1})", buy(0));
	}

	@Test
	public void alreadyBoughtCountsOnlyForAOneTimeItem() throws JSONException {
		// -18005 is expected to count as bought with maxcount 1 (state 1) but not with maxcount 2
		// (state 2).
		MiCommplatform.payCode = -18005;
		assertTrue(buy(1).contains("\"state\":1"));
		assertTrue(buy(2).contains("\"state\":2"));
	}

	@Test
	public void aRefusedSignInAnswersNotBoughtAndAsksNoPayment() throws JSONException {
		MiCommplatform.loginCode = -102;
		assertTrue(buy(1).contains("\"state\":2"));
		// Only the sign-in entry is logged, so no payment was requested.
		assertEquals(1, logged("MiCommplatform").size());
	}

	@Test
	public void aMissingFieldThrowsAndSendsNothing() {
		try {
			// chanaliapid is missing, so parsing throws before anything reaches UnityPlayer.
			IapHelper.BuyEvent("{\"maxcount\":1,\"id\":\"7\",\"iapid\":\"gems\"}");
			fail();
		} catch (JSONException expected) {
			assertTrue(logged("UnityPlayer").isEmpty());
		}
	}

	@Test
	public void loginKeepsTheUidOnlyOnSuccess() {
		MiCommplatform.loginCode = -18006;
		// Code -18006 is expected to leave uid null, and code 0 through AutoLogin to set it.
		SdkHelper.Login();
		assertNull(SdkHelper.uid);
		MiCommplatform.loginCode = 0;
		SdkHelper.AutoLogin();
		assertNotNull(SdkHelper.uid);
	}

	@Test
	public void exitKillsTheProcessOn10001() {
		SdkHelper.Exit();
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
