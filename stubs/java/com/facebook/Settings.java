/*
 * Stand-in for the Facebook SDK's install reporting, a service that is not rebuilt here: it only
 * logs what it receives.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {

	private static final String TAG = "FacebookSettings";

	private Settings() {
	}

	public static void publishInstallAsync(Context context, String appId) {
		Log.d(TAG, "publishInstallAsync: package " + context.getPackageName() + ", appId " + appId);
	}
}
