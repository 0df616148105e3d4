/*
 * Stand-in for the in-app billing helper and, behind it, the store, a billing service that is not
 * rebuilt here. The store's catalogue and the purchases owned are empty until a test's own call
 * lists a product or a purchase goes through. The store's purchase screen is not rebuilt either:
 * its answer to launchPurchaseFlow decides the purchase, and in the tests the test plays it.
 * Answers come on the main looper, as the real helper's come after a round trip to the store.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** The action of the store's purchase screen; the SKU goes in the extra "sku". */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final String TAG = "IabHelper";

	private static final Map<String, SkuDetails> sCatalogue = new HashMap<String, SkuDetails>();
	private static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mPurchaseRequestCode = -1;
	private String mPurchaseSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		Log.d(TAG, "IabHelper: package " + context.getPackageName() + ", key " + base64PublicKey);
	}

	/** Lists a product in the store's catalogue; only a test calls this. */
	public static void listProduct(String sku, String type, String price, String title, String description) {
		sCatalogue.put(sku, new SkuDetails(sku, type, price, title, description));
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		Set<String> skus = new HashSet<String>(sOwned.keySet());
		for (Purchase purchase : sOwned.values()) {
			inventory.addPurchase(purchase);
		}
		if (moreSkus != null) {
			skus.addAll(moreSkus);
		}
		if (querySkuDetails) {
			for (String sku : skus) {
				if (sCatalogue.containsKey(sku)) {
					inventory.addSkuDetails(sCatalogue.get(sku));
				}
			}
		}
		Log.d(TAG, "queryInventoryAsync: owned " + sOwned.keySet() + ", details for " + skus);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Log.d(TAG, "launchPurchaseFlow: sku " + sku + ", requestCode " + requestCode);
		mPurchaseRequestCode = requestCode;
		mPurchaseSku = sku;
		mPurchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	/** The store's purchase screen decides the outcome: an owned SKU, RESULT_OK buys, else a cancel. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mPurchaseRequestCode) {
			return false;
		}
		IabResult result;
		Purchase purchase = sOwned.get(mPurchaseSku);
		if (purchase != null) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.");
		} else if (resultCode == Activity.RESULT_OK) {
			purchase = new Purchase(mPurchaseSku);
			sOwned.put(mPurchaseSku, purchase);
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
		} else {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
		}
		Log.d(TAG, "handleActivityResult: sku " + mPurchaseSku + ", " + result);
		mPurchaseRequestCode = -1;
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result;
		if (sOwned.remove(purchase.getSku()) != null) {
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
		} else {
			result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		}
		Log.d(TAG, "consumeAsync: " + result);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}
}
