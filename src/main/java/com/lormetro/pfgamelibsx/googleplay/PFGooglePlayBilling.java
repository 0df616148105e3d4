/*
 * Connects a Cocos2d-x game's C++ side to Google Play in-app billing through IabHelper. Static
 * entry points forward to one shared instance, which starts setup, queries of owned items, price
 * lookups, purchases and consumes. Results from the listeners, and errors caught in the instance
 * methods, are posted with runOnGLThread to native callbacks. initialiseAsync must run first,
 * because every other call uses the static helper it creates. Consume, and the owned-item check
 * before a purchase, rely on the inventory kept from the last successful queryInventory. The
 * purchase itself runs in PFGooglePlayPurchaseActivity, which reaches the same helper through
 * getIabHelper.
 */
package com.lormetro.pfgamelibsx.googleplay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class PFGooglePlayBilling {

	// We need to store the Helper and Inventory outside the activity.
	private static IabHelper mHelper;
	/**
	 * Set only by a successful owned-items query and null until then; instanceConsume and the
	 * owned check in instancePurchaseAsync read this snapshot.
	 */
	private Inventory mInventory;
	/**
	 * Holds the ids from the last getPurchaseableItems call, and the price listener walks this
	 * list rather than the inventory, so its JSON only has requested ids.
	 */
	private ArrayList<String> mProductList = new ArrayList<String>();
	/**
	 * Starts true so that a price result arriving with no request pending is ignored; it is
	 * cleared when a request starts and set again after a result is handled or on cancel.
	 */
	private boolean mCancelCurrentGetPurchaseableItemsRequest = true;

	private static final String TAG = "PLAYFIRST";

	// Shared singleton instance
	private static PFGooglePlayBilling sSharedGPlayBilling = new PFGooglePlayBilling();

	// Singleton make constructor private
	private PFGooglePlayBilling() {
	}

	// Callback for when a consume is finished
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Reports the consumed sku to C++ with the success flag taken from the result.
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				final String purchaseSku = purchase.getSku();
				// The native callback is posted to the game's GL thread instead of running on the
				// thread that delivered the billing result.
				Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
	            mainActivity.runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	                          consumeComplete(true, purchaseSku);
	                  }
	            });
			} else {
				final String purchaseSku = purchase.getSku();
				Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
	            mainActivity.runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	                          consumeComplete(false, purchaseSku);
	                  }
	            });
			}
		}
	};

	// Listener that's called when we finish querying the items the user owns
	IabHelper.QueryInventoryFinishedListener mPurchasedItemsRefreshListener = new IabHelper.QueryInventoryFinishedListener() {

		// Builds a JSON object keyed by sku from every owned purchase; for example, one owned
		// "coins_100" gives {"coins_100":{"type":...,"price":...,"title":...,"description":...}}.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			JSONObject rootJson = new JSONObject();

			List<Purchase> purchases = inventory.getAllPurchases();
			boolean failedParse = false;
			for (Purchase p : purchases) {

				// If no details came back for this sku, the calls below throw, and the catch marks
				// the whole query as failed.
				SkuDetails skuDetails = inventory.getSkuDetails(p.getSku());

				try {

					JSONObject skuJsonObj = new JSONObject();
					skuJsonObj.put("type", skuDetails.getType());
					skuJsonObj.put("price", skuDetails.getPrice());
					skuJsonObj.put("title", skuDetails.getTitle());
					skuJsonObj.put("description", skuDetails.getDescription());
					rootJson.put(skuDetails.getSku(), skuJsonObj);
				} catch (Exception e) {
					failedParse = true;
					Log.d(TAG, "Exception parsing Json when getting purchaseable items: " + e);
				}

			}

			// The JSON is built before the failure check, so a failed query still passes C++
			// whatever entries did parse.
			final String finalRootJson = rootJson.toString();

			// Either a store failure or any per-item exception reports failure, and mInventory
			// then keeps its previous value.
			if (result.isFailure() || failedParse) {
				// handle error
				Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
				Log.d(TAG, "Failed to query inventory: " + result);
	            mainActivity.runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	                          queryInventoryComplete(false, finalRootJson);
	                  }
	            });
				return;
			} else {

				// Stored only on success, so later consumes and owned checks use the last good
				// snapshot.
				mInventory = inventory;
				Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
	            mainActivity.runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	                          queryInventoryComplete(true, finalRootJson);
	                  }
	            });
			}
		}
	};

	// Listener that's called when we finish querying the items we are allowed to purchase
	IabHelper.QueryInventoryFinishedListener mGetPurchaseableItemsListener = new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// When the request was cancelled or none is pending, the whole result is dropped and
			// the flag stays true.
			if (!mCancelCurrentGetPurchaseableItemsRequest) {

				if (result.isFailure()) {
					// handle error
					Log.d(TAG, "Failed to get purchaseable items: " + result);
					Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		            mainActivity.runOnGLThread(new Runnable() {
		                  @Override
		                  public void run() {
		                          // On a store failure C++ gets an empty string, not an empty JSON
		                          // object.
		                          getPurchaseableItemsComplete(false, "");
		                  }
		            });
		            
				} else {

					final JSONObject rootJson = new JSONObject();

					boolean parseFailed = false;
					for (String productId : mProductList) {

						SkuDetails skuDetails = inventory.getSkuDetails(productId);

						// Ids the store returned no details for are left out without counting as a
						// failure.
						if (skuDetails != null) {

							try {

								JSONObject skuJsonObj = new JSONObject();
								skuJsonObj.put("type", skuDetails.getType());
								skuJsonObj.put("price", skuDetails.getPrice());
								skuJsonObj.put("title", skuDetails.getTitle());
								skuJsonObj.put("description", skuDetails.getDescription());
								rootJson.put(skuDetails.getSku(), skuJsonObj);
							} catch (Exception e) {
								parseFailed = true;
								Log.d(TAG, "Exception parsing Json when getting purchaseable items: " + e);
							}
						}

					}

					Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
					
					// One exception fails the whole batch with an empty string, even if other
					// items parsed.
					if (parseFailed == false) {
						final String finalRootJson = rootJson.toString();
			            mainActivity.runOnGLThread(new Runnable() {
			                  @Override
			                  public void run() {
			                          getPurchaseableItemsComplete(true, finalRootJson);
			                  }
			            });
					}
					else {
			            mainActivity.runOnGLThread(new Runnable() {
			                  @Override
			                  public void run() {
			                          getPurchaseableItemsComplete(false, "");
			                  }
			            });
					}
				}

				// Set again after handling, so any further delivery is ignored until the next
				// request starts.
				mCancelCurrentGetPurchaseableItemsRequest = true;
			}
		}
	};

	/*
	 * Instance Methods
	 */

	// Starts the process of setting up the connection to Google Play Billing Service
	private void instanceInitialiseAsync(String base64EncodedPublicKey) {

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(Cocos2dxActivity.getContext(), base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Reports setup success or failure to C++ via initialiseComplete; the other calls
			// depend on this setup having succeeded.
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					// Oh no, there was a problem.
					Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
		            mainActivity.runOnGLThread(new Runnable() {
		                  @Override
		                  public void run() {
		                          initialiseComplete(false);
		                  }
		            });
					return;
				}

				// IAB is fully set up.
				Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
				Log.d(TAG, "Successfully setup In-app Billing!");
	            mainActivity.runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	                          initialiseComplete(true);
	                  }
	            });
			}
		});

	}

	// Starts the process querying an inventory
	private void instanceQueryInventory() {

		Log.d(TAG, "About to query Inventory");

		try {
			// true asks for item details along with owned purchases, and null adds no extra ids;
			// any exception, including mHelper still being null before initialise, is reported as
			// a failure with an empty string.
			mHelper.queryInventoryAsync(true, null, mPurchasedItemsRefreshListener);
		} catch (Exception e) {
			Log.d(TAG, "Failed to query inventory");
			Log.d(TAG, "Query Inventory exception: " + e);
			Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            mainActivity.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                          queryInventoryComplete(false, "");
                  }
            });
		}
	}

	// Cancels the pending request for purchaseable items, if any.
	private void instanceCancelCurrentGetPurchaseableItemsRequest() {
		// Only the flag changes; the store query keeps running and its result is discarded by
		// mGetPurchaseableItemsListener.
		mCancelCurrentGetPurchaseableItemsRequest = true;
	}

	// Get prices for a list of comma separated product ids.
	private void instanceGetPurchaseableItems(String concatenatedSkuItems) {

		// Clear the cancel flag before starting a new request
		mCancelCurrentGetPurchaseableItemsRequest = false;

		// StringTokenizer drops empty tokens and does not trim, so "a,,b" gives [a, b] while "a,
		// b" gives "a" and " b".
		StringTokenizer tokeniser = new StringTokenizer(concatenatedSkuItems, ",");

		// Cleared first because the listener reads this same list, so a new call replaces the ids
		// of any older pending request.
		mProductList.clear();

		while (tokeniser.hasMoreTokens()) {

			mProductList.add(tokeniser.nextToken());

		}

		for (String item : mProductList) {
			Log.d(TAG, "mProductList item: " + item);
		}

		try {
			mHelper.queryInventoryAsync(true, mProductList, mGetPurchaseableItemsListener);
		} catch (Exception e) {
			Log.d(TAG, "Issue querying purchaseable items: " + e);
			Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            mainActivity.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                          getPurchaseableItemsComplete(false, "");
                  }
            });
		}
	}

	// Starts the process of making a purchase.
	private void instancePurchaseAsync(String purchaseId, boolean isConsumable) {

		Context context = Cocos2dxActivity.getContext();

		boolean purchaseItemAlreadyOwned = false;

		// Let's be a little smart about this. If it's not a consumable item and it's in the inventory then the user already owns it
		if (isConsumable == false && mInventory != null) {

			List<Purchase> purchases = mInventory.getAllPurchases();

			for (Purchase p : purchases) {
				if (p.getSku().equals(purchaseId)) {

					purchaseItemAlreadyOwned = true;
					break;

				}
			}
		}

		if (purchaseItemAlreadyOwned == false) {
			// The purchase flow is launched from a separate activity.
			Intent pIntent = new Intent(context, PFGooglePlayPurchaseActivity.class);
			pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The activity reads this "productId" extra in onCreate.
			pIntent.putExtra("productId", purchaseId);

			context.startActivity(pIntent);
		} else {
			// Unlike the other callbacks, this native call runs directly on the calling thread
			// rather than through runOnGLThread.
			purchaseItemAlreadyOwned(purchaseId);

		}
	}

	// Consumes the indicated item, the inventory must have been queried first
	private void instanceConsume(String purchaseID) {

		Log.d(TAG, "Just came into instanceConsume");

		// A consume needs a prior successful queryInventory; without one C++ gets a failed
		// consumeComplete for the id.
		if (mInventory == null) {

			Log.d(TAG, "You need to query the players inventory before you try to consume");

			Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            final String finalPurchaseId = purchaseID;
            mainActivity.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                          consumeComplete(false, finalPurchaseId);
                  }
            });

		} else {
			// Null when the last stored inventory holds no purchase with this sku.
			Purchase purchaseToConsume = mInventory.getPurchase(purchaseID);

			if (purchaseToConsume != null) {
				// The outcome arrives later in mConsumeFinishedListener.
				mHelper.consumeAsync(purchaseToConsume, mConsumeFinishedListener);
			} else {
				Log.d(TAG, "Can't find purchase from inventory, make sure you're inventory is refreshed by querying it. purchaseD: " + purchaseID);
				Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
	            final String finalPurchaseId = purchaseID;
	            mainActivity.runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	                          consumeComplete(false, finalPurchaseId);
	                  }
	            });
			}

		}
	}

	/*
	 * Static Methods which C++ will call
	 */

	// Static method which starts the initialise call
	public static void initialiseAsync(String base64EncodedPublicKey) {

		// Each static wrapper catches Throwable so nothing propagates back to the native caller;
		// on that path only a log line is written and no callback reaches C++.
		try {
			sSharedGPlayBilling.instanceInitialiseAsync(base64EncodedPublicKey);
		} catch (Throwable t) {
			Log.e(TAG, "Uncaught exception in PFGooglePlayBilling.java : initialiseAsync!", t);
		}
	}

	public static void queryInventory() {

		try {
			sSharedGPlayBilling.instanceQueryInventory();
		} catch (Throwable t) {
			Log.e(TAG, "Uncaught exception in PFGooglePlayBilling.java : queryInventory!", t);
		}

	}

	// Static method which starts a purchase request
	public static void purchaseAsync(String purchaseId, boolean isConsumableProduct) {

		try {
			sSharedGPlayBilling.instancePurchaseAsync(purchaseId, isConsumableProduct);
		} catch (Throwable t) {
			Log.e(TAG, "Uncaught exception in PFGooglePlayBilling.java : purchaseAsync!", t);
		}
	}

	// Static method which calls consume on an item the user has just purchased
	public static void consume(String purchaseID) {

		try {
			sSharedGPlayBilling.instanceConsume(purchaseID);
		} catch (Throwable t) {
			Log.e(TAG, "Uncaught exception in PFGooglePlayBilling.java : consume!", t);
		}
	}

	// Static method which queries the purchaseable items for the given product ids
	public static void getPurchaseableItems(String concatenatedProductIDs) {

		try {
			sSharedGPlayBilling.instanceGetPurchaseableItems(concatenatedProductIDs);
		} catch (Throwable t) {
			Log.e(TAG, "Uncaught exception in PFGooglePlayBilling.java : getPurchaseableItems!", t);
		}
	}

	public static void cancelCurrentGetPurchaseableItemsRequest() {

		try {
			sSharedGPlayBilling.instanceCancelCurrentGetPurchaseableItemsRequest();
		} catch (Throwable t) {
			Log.e(TAG, "Uncaught exception in PFGooglePlayBilling.java : cancelCurrentGetPurchaseableItemsRequest!", t);
		}

	}

	// Use this to get a reference to the IABHelper. The purchase activity calls this from within onActivityResult
	public static IabHelper getIabHelper() {
		// Null until initialiseAsync has run.
		return mHelper;
	}

	// Callback Methods
	private native void getPurchaseableItemsComplete(boolean success, String purchaseableItems);

	private native void initialiseComplete(boolean didSucceed);

	private native void queryInventoryComplete(boolean didSucceed, String purchaseableItems);

	private native void purchaseItemAlreadyOwned(String purchaseId);

	private native void consumeComplete(boolean didSucceed, String purchaseId);
}
