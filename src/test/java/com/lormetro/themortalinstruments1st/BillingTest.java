/*
 * Drives the Google Play billing bridge through initialisation, catalogue lookups, inventory,
 * purchases and consumption. Purchases run through the separate purchase activity. IabHelper is
 * given products with listProduct, and the test itself answers the store screen by returning a
 * result to PFGooglePlayPurchaseActivity. NativeCalls records each native callback, and idle
 * drains the main looper so asynchronous results are in the list before asserting. Every test
 * starts from a launched activity and a completed initialiseAsync.
 */
package com.lormetro.themortalinstruments1st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.lormetro.pfgamelibsx.googleplay.PFGooglePlayBilling;
import com.lormetro.pfgamelibsx.googleplay.PFGooglePlayPurchaseActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.lormetro.pfgamelibsx"}, shadows = {NativeCalls.ShadowBilling.class, NativeCalls.ShadowPurchaseActivity.class})
public class BillingTest {

	private TheMortalInstruments1stActivity game;

	private static void idle() {
		// Bridge results are posted to the main looper; running its queue delivers them before any
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void launchAndInitialise() {
		game = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup().get();
		// Cleared before initialising, so the first recorded call is initialiseComplete.
		NativeCalls.calls.clear();
		PFGooglePlayBilling.initialiseAsync("public-key");
		idle();
	}

	/** The purchase activity that purchaseAsync started, created as the system would. */
	private PFGooglePlayPurchaseActivity startPurchase(String sku, boolean consumable) {
		PFGooglePlayBilling.purchaseAsync(sku, consumable);
		// purchaseAsync only starts the purchase activity by intent. The test takes that intent
		// from the game's shadow and builds the activity from it, as the system would.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PFGooglePlayPurchaseActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PFGooglePlayPurchaseActivity.class, intent).setup().get();
	}

	/** The test plays the store's purchase screen: RESULT_OK pays, RESULT_CANCELED does not. */
	private static void storeAnswers(PFGooglePlayPurchaseActivity purchase, int resultCode) {
		ShadowActivity.IntentForResult storeScreen = shadowOf(purchase).getNextStartedActivityForResult();
		// The store screen must be started for a result with request code 10001.
		assertEquals(10001, storeScreen.requestCode);
		shadowOf(purchase).receiveResult(storeScreen.intent, resultCode, new Intent());
		idle();
		// Both answers, paid or cancelled, end with the purchase activity finishing.
		assertTrue(purchase.isFinishing());
	}

	/** Lists the SKU in the store's catalogue and buys it, paying on the store's screen. */
	private void buy(String sku) {
		// The title and description are built from the SKU, so an inventory check can expect
		// "sword title".
		IabHelper.listProduct(sku, "inapp", "$1.99", sku + " title", sku + " description");
		storeAnswers(startPurchase(sku, true), Activity.RESULT_OK);
	}

	@Test
	public void initialiseReportsSuccess() {
		assertEquals(Arrays.asList("initialiseComplete(true)"), NativeCalls.calls);
	}

	@Test
	public void purchaseableItemsListOnlyCatalogueSkus() throws Exception {
		IabHelper.listProduct("gems_10", "inapp", "$0.99", "Gems", "Ten gems");
		NativeCalls.calls.clear();
		// Both SKUs are requested as one comma-separated list. Only gems_10 is listed, so the JSON
		// keyed by SKU holds one entry and not_listed is dropped.
		PFGooglePlayBilling.getPurchaseableItems("gems_10,not_listed");
		idle();
		assertEquals(1, NativeCalls.calls.size());
		String call = NativeCalls.calls.get(0);
		assertTrue(call, call.startsWith("getPurchaseableItemsComplete(true, "));
		JSONObject items = new JSONObject(call.substring("getPurchaseableItemsComplete(true, ".length(), call.length() - 1));
		assertEquals(1, items.length());
		JSONObject gems = items.getJSONObject("gems_10");
		assertEquals("inapp", gems.getString("type"));
		assertEquals("$0.99", gems.getString("price"));
		assertEquals("Gems", gems.getString("title"));
		assertEquals("Ten gems", gems.getString("description"));
	}

	@Test
	public void cancelledPurchaseableItemsRequestGivesNoCallback() {
		NativeCalls.calls.clear();
		PFGooglePlayBilling.getPurchaseableItems("gems_10");
		// Cancelling before the looper runs means the pending result is dropped and no callback
		// arrives.
		PFGooglePlayBilling.cancelCurrentGetPurchaseableItemsRequest();
		idle();
		assertEquals(0, NativeCalls.calls.size());
	}

	@Test
	public void queryInventoryListsOwnedItems() throws Exception {
		// The purchase made here is what the next inventory query reports as owned.
		buy("sword");
		NativeCalls.calls.clear();
		PFGooglePlayBilling.queryInventory();
		idle();
		String call = NativeCalls.calls.get(0);
		assertTrue(call, call.startsWith("queryInventoryComplete(true, "));
		JSONObject owned = new JSONObject(call.substring("queryInventoryComplete(true, ".length(), call.length() - 1));
		assertEquals("sword title", owned.getJSONObject("sword").getString("title"));
	}

	@Test
	public void unpaidPurchaseFailsAndPaidPurchaseSucceeds() {
		NativeCalls.calls.clear();
		// A cancelled store screen reports failure with an empty SKU. The paid purchase after it
		// reports the SKU.
		storeAnswers(startPurchase("coins", true), Activity.RESULT_CANCELED);
		buy("coins");
		assertEquals(Arrays.asList("purchaseComplete(false, )", "purchaseComplete(true, coins)"), NativeCalls.calls);
	}

	@Test
	public void storeReportsAlreadyOwnedConsumableAsPurchased() {
		buy("potion");
		NativeCalls.calls.clear();
		// A consumable that was already bought still goes to the store, and buying it again is
		// reported as a success.
		storeAnswers(startPurchase("potion", true), Activity.RESULT_OK);
		assertEquals(Arrays.asList("purchaseComplete(true, potion)"), NativeCalls.calls);
	}

	@Test
	public void ownedNonConsumableIsNotBoughtAgain() {
		buy("castle");
		// The inventory query records the castle as owned before the second purchase attempt.
		PFGooglePlayBilling.queryInventory();
		idle();
		NativeCalls.calls.clear();
		shadowOf(game).clearNextStartedActivities();
		// For a non-consumable that is already owned, no purchase activity starts and native code
		// gets purchaseItemAlreadyOwned instead.
		PFGooglePlayBilling.purchaseAsync("castle", false);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(Arrays.asList("purchaseItemAlreadyOwned(castle)"), NativeCalls.calls);
	}

	@Test
	public void purchaseActivityWithoutExtrasFinishesSilently() {
		NativeCalls.calls.clear();
		// Built without the intent that purchaseAsync would give it, so it has no purchase to run.
		PFGooglePlayPurchaseActivity purchase = Robolectric.buildActivity(PFGooglePlayPurchaseActivity.class).setup().get();
		idle();
		assertTrue(purchase.isFinishing());
		assertEquals(0, NativeCalls.calls.size());
	}

	@Test
	public void consumeNeedsAQueriedOwnedPurchase() throws Exception {
		Field inventory = PFGooglePlayBilling.class.getDeclaredField("mInventory");
		inventory.setAccessible(true);
		Field instance = PFGooglePlayBilling.class.getDeclaredField("sSharedGPlayBilling");
		instance.setAccessible(true);
		// Clears the cached inventory on the shared billing instance, so the first consume has no
		// queried inventory to look in.
		inventory.set(instance.get(null), null);
		buy("elixir");
		NativeCalls.calls.clear();
		PFGooglePlayBilling.consume("elixir");
		idle();
		PFGooglePlayBilling.queryInventory();
		idle();
		PFGooglePlayBilling.consume("elixir");
		idle();
		PFGooglePlayBilling.consume("not_owned");
		idle();
		// The first consume fails for lack of a queried inventory. The second call is the query's
		// own result and is not checked. After it, elixir consumes and an unowned SKU fails.
		assertEquals("consumeComplete(false, elixir)", NativeCalls.calls.get(0));
		assertEquals(Arrays.asList("consumeComplete(true, elixir)", "consumeComplete(false, not_owned)"), NativeCalls.calls.subList(2, 4));
	}
}
