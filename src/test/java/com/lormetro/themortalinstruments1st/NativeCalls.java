package com.lormetro.themortalinstruments1st;

import com.lormetro.pfgamelibsx.googleplay.PFGooglePlayBilling;
import com.lormetro.pfgamelibsx.googleplay.PFGooglePlayPurchaseActivity;
import com.lormetro.pfgamelibsx.swrve.AnalyticsSwrve;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's C++ side, which has no library here: these shadows stand for the native callbacks
 * and record each call the Java bridges make, in order. Tests that use them run with
 * instrumentedPackages = "com.lormetro.pfgamelibsx", so Robolectric routes the native methods here.
 */
public final class NativeCalls {

	public static final List<String> calls = new ArrayList<String>();

	private NativeCalls() {
	}

	@Implements(PFGooglePlayBilling.class)
	public static class ShadowBilling {
		@Implementation
		protected void initialiseComplete(boolean didSucceed) {
			calls.add("initialiseComplete(" + didSucceed + ")");
		}

		@Implementation
		protected void getPurchaseableItemsComplete(boolean success, String purchaseableItems) {
			calls.add("getPurchaseableItemsComplete(" + success + ", " + purchaseableItems + ")");
		}

		@Implementation
		protected void queryInventoryComplete(boolean didSucceed, String purchaseableItems) {
			calls.add("queryInventoryComplete(" + didSucceed + ", " + purchaseableItems + ")");
		}

		@Implementation
		protected void purchaseItemAlreadyOwned(String purchaseId) {
			calls.add("purchaseItemAlreadyOwned(" + purchaseId + ")");
		}

		@Implementation
		protected void consumeComplete(boolean didSucceed, String purchaseId) {
			calls.add("consumeComplete(" + didSucceed + ", " + purchaseId + ")");
		}
	}

	/** Extends ShadowActivity, as the shadow of an activity must. */
	@Implements(PFGooglePlayPurchaseActivity.class)
	public static class ShadowPurchaseActivity extends ShadowActivity {
		@Implementation
		protected void purchaseComplete(boolean success, String purchaseId) {
			calls.add("purchaseComplete(" + success + ", " + purchaseId + ")");
		}
	}

	@Implements(AnalyticsSwrve.class)
	public static class ShadowAnalytics {
		@Implementation
		protected void returnUserResourcesDiff(String resourcesAsJSON) {
			calls.add("returnUserResourcesDiff(" + resourcesAsJSON + ")");
		}
	}
}
