/*
 * Checks the Swrve analytics bridge and the ad-service bridges once the game activity has launched
 * and given them its context. Swrve and ad SDK traffic is read back as log lines under each SDK's
 * tag. Native callbacks are read from NativeCalls, whose analytics shadow the Config registers.
 * Each test starts from a fresh launch and an empty call list, so only its own calls are counted.
 */
package com.lormetro.themortalinstruments1st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormetro.pfgamelibsx.chartboost.PFChartboost;
import com.lormetro.pfgamelibsx.fbmobileads.PFFBMobileAds;
import com.lormetro.pfgamelibsx.swrve.AnalyticsSwrve;
import com.lormetro.pfgamelibsx.tapjoy.PFTapjoyConnect;
import com.swrve.sdk.SwrveInstance;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.lormetro.pfgamelibsx"}, shadows = {NativeCalls.ShadowAnalytics.class})
public class AnalyticsTest {

	private static final String PACKAGE = "com.lormetro.themortalinstruments1st";

	@Before
	public void launch() {
		Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup();
		// Clearing after the launch leaves only calls made by the test itself in the list.
		NativeCalls.calls.clear();
	}

	@Test
	public void swrveEventsReachTheSession() {
		AnalyticsSwrve.onCreate("api-key", "user-1", 42);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", "3");
		AnalyticsSwrve.logEvent("level_up", params);
		AnalyticsSwrve.logPurchaseEventWithItemId("sword", "gold", 10, 2);
		AnalyticsSwrve.logCurrencyGivenEvent("gold", 5.5);
		AnalyticsSwrve.logUserUpdateEvent(params);
		AnalyticsSwrve.logBuyInEventWithRewardCurrency("gems", "USD", 100, 0.99);

		// Every queued event reports the session that onCreate opened, so the expected log repeats
		// this description after each line. Buy-ins also carry a payment provider that the test
		// never passes in.
		String session = "package " + PACKAGE + ", gameId 42, apiKey api-key, userId user-1, eventsUrl https://api.swrve.com/";
		assertEquals("init: " + session + "\n"
				+ "queued event level_up {level=3} for " + session + "\n"
				+ "queued purchase item sword, currency gold, cost 10, quantity 2 for " + session + "\n"
				+ "queued currency_given currency gold, amount 5.5 for " + session + "\n"
				+ "queued user {level=3} for " + session + "\n"
				+ "queued buy_in rewardCurrency gems, rewardAmount 100, localCost 0.99, localCurrency USD, paymentProvider Google for " + session + "\n",
				TestLogs.all("SwrveInstance"));
	}

	@Test
	public void emptyEventNameIsCaughtAndLogged() {
		AnalyticsSwrve.onCreate("api-key", "user-1", 42);
		// An empty name makes the event call throw. The bridge catches the exception and logs it
		// under PLAYFIRST, so the test goes on.
		AnalyticsSwrve.logEvent("", new HashMap<String, String>());
		assertTrue(TestLogs.all("PLAYFIRST").contains("[Swrve] Exception in instanceLogEvent"));
	}

	@Test
	public void resourcesDiffReachesNativeOnlyWhileResumed() throws Exception {
		Map<String, Map<String, String>> oldValues = Collections.singletonMap("shop", Collections.singletonMap("price", "10"));
		Map<String, Map<String, String>> newValues = Collections.singletonMap("shop", Collections.singletonMap("price", "8"));
		// One resource changes: shop.price goes from 10 to 8.
		SwrveInstance.setUserResourcesDiff(oldValues, newValues);

		AnalyticsSwrve.getResourcesDiffs();
		// The diff is requested three times: while resumed, while paused, and resumed again. Only
		// the first and last requests are expected to reach native code.
		AnalyticsSwrve.onPause();
		AnalyticsSwrve.getResourcesDiffs();
		AnalyticsSwrve.onResume();
		AnalyticsSwrve.getResourcesDiffs();
		// Delivery goes through the main looper, so its queue is drained before counting.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, NativeCalls.calls.size());
		assertEquals(NativeCalls.calls.get(0), NativeCalls.calls.get(1));
		String call = NativeCalls.calls.get(0);
		// Strips the call's wrapper to get the JSON, which is shaped as {shop: {price: {old,
		// new}}}.
		JSONObject price = new JSONObject(call.substring("returnUserResourcesDiff(".length(), call.length() - 1)).getJSONObject("shop").getJSONObject("price");
		assertEquals("10", price.getString("old"));
		assertEquals("8", price.getString("new"));
	}

	@Test
	public void adServicesReceiveTheGameActivity() {
		PFChartboost.startSession();
		PFFBMobileAds.publishInstall("fb-app");
		PFTapjoyConnect.requestTapjoyConnect("tj-app", "tj-secret");
		// Chartboost already logged during launch, so only the last line is checked here.
		assertTrue(TestLogs.all("Chartboost").endsWith("\nstartSession\n"));
		assertEquals("publishInstallAsync: package " + PACKAGE + ", appId fb-app\n", TestLogs.all("FacebookSettings"));
		assertEquals("requestTapjoyConnect: package " + PACKAGE + ", appId tj-app, secretKey tj-secret\n", TestLogs.all("TapjoyConnect"));
	}
}
