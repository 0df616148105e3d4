/*
 * Runs one Play purchase for the product id that PFGooglePlayBilling puts in its intent, using the
 * shared helper from getIabHelper. onCreate launches the purchase flow, and onActivityResult hands
 * the returned result to the helper. The helper then calls mPurchaseFinishedListener, which posts
 * the outcome to native purchaseComplete on the GL thread and finishes the activity.
 */
package com.lormetro.pfgamelibsx.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PFGooglePlayPurchaseActivity extends Activity {

	private static final String TAG = "PLAYFIRST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle params = getIntent().getExtras();

		// Without extras the activity closes at once and C++ receives no purchase callback.
		if (params != null) {

			final String productId = params.getString("productId");
			// handleActivityResult later matches results against this same request code.
			purchaseAsync(productId, 10001); // request code

		} else {
			// Could not find parameters passed through Intent
			Log.d(TAG, "invalid params params passed for Purchase");
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		IabHelper mHelper = PFGooglePlayBilling.getIabHelper();

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			Log.d(TAG, "onActivityResult could not be handled by IABUtil. passing to Parent.");
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	private void purchaseAsync(String purchaseId, int requestCode) {

		Log.d(TAG, "About to purchase with id: " + purchaseId);

		try {
			IabHelper mHelper = PFGooglePlayBilling.getIabHelper();
			// The outcome is delivered later through onActivityResult and
			// mPurchaseFinishedListener.
			mHelper.launchPurchaseFlow(this, purchaseId, requestCode, mPurchaseFinishedListener);
			Log.d(TAG, "Was able to launch purchase flow");
		} catch (Exception e) {
			Log.d(TAG, "Error launching purchase flow for id: " + purchaseId);
			Log.d(TAG, "Purchase exception: " + e);
			
			final String finalPurchaseId = purchaseId;
			Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            mainActivity.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                          purchaseComplete(false, finalPurchaseId);
                  }
            });
		}
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			Log.d(TAG, "Purchase java callback");

			try {

				if (result.isFailure()) {

					Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

					// An already-owned item counts as a successful purchase for C++.
					if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {

						Log.d(TAG, "Purchase succesful (item already owned!): " + result);
						
						final String purchaseSku = purchase.getSku();
			            mainActivity.runOnGLThread(new Runnable() {
			                  @Override
			                  public void run() {
			                          purchaseComplete(true, purchaseSku);
			                  }
			            });

					} else {

						Log.d(TAG, "Purchase failed: " + result);

						mainActivity.runOnGLThread(new Runnable() {
			                  @Override
			                  public void run() {
			                          // Other failures report an empty id rather than the one
			                          // requested.
			                          purchaseComplete(false, "");
			                  }
			            });

					}

					return;

				} else {

					Log.d(TAG, "Purchase successful! " + result);

					final String purchaseSku = purchase.getSku();
					Cocos2dxActivity mainActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		            mainActivity.runOnGLThread(new Runnable() {
		                  @Override
		                  public void run() {
		                          purchaseComplete(true, purchaseSku);
		                  }
		            });

				}

			} finally {
				// Runs in finally, so the activity closes on every outcome, including the early
				// return and any exception.
				PFGooglePlayPurchaseActivity.this.finish();
			}
		}
	};

	// Native method to call back into the C++
	private native void purchaseComplete(boolean success, String purchaseId);
}
