/*
 * Stand-in for the Tapjoy ads SDK's connect call, a service that is not rebuilt here: it only
 * logs what it receives.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public final class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.d(TAG, "requestTapjoyConnect: package " + context.getPackageName() + ", appId " + appId + ", secretKey " + secretKey);
	}
}
