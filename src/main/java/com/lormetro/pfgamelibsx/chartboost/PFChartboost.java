/*
 * Starts a Chartboost session: the static startSession forwards through a private, eagerly created
 * singleton to the SDK's shared instance, logging before the call.
 */
package com.lormetro.pfgamelibsx.chartboost;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class PFChartboost {
 
	private static String TAG = "PFChartboost";

	private static boolean isDebug = true;
 
	private static PFChartboost sSharedChartboost = new PFChartboost();
	
	private Context mContext = null;

	private PFChartboost() {}

	private static void LogE(String _message, Exception _exception) {
		Log.e(TAG, _message, _exception);
		_exception.printStackTrace();
	}

	private static void LogD(String _message) {
		// Debug messages are dropped unless isDebug is set, and it starts out true.
		if (isDebug) Log.d(TAG, _message);
	}
	
	private void instanceStartSession() {
		Log.d(TAG, "Starting Chartboost session.");
		// The SDK's shared object starts the session on its own; no context is passed from here.
		Chartboost.sharedChartboost().startSession();
	}
	
	public static void startSession() {
		sSharedChartboost.instanceStartSession();
	}
}
