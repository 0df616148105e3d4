/*
 * Stand-in for the Chartboost ads SDK, a service that is not rebuilt here: it shows no ads and
 * only logs what it is given.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static final Chartboost sSharedChartboost = new Chartboost();

	private Chartboost() {
	}

	public static Chartboost sharedChartboost() {
		return sSharedChartboost;
	}

	/** The delegate is kept by the real SDK for ad callbacks; this stand-in makes none. */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.d(TAG, "onCreate: activity " + activity.getClass().getSimpleName() + ", appId " + appId + ", appSignature " + appSignature);
	}

	public void startSession() {
		Log.d(TAG, "startSession");
	}
}
