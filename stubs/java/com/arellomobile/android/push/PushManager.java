/*
 * Stand-in for the Pushwoosh push SDK's manager. The push server and GCM are not rebuilt: it
 * logs what it receives, and a push reaches the app as the broadcasts the activity registers for.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class PushManager {

	private static final String TAG = "PushManager";

	public PushManager(Context context, String appId, String senderId) {
		Log.d(TAG, "PushManager: package " + context.getPackageName() + ", appId " + appId + ", senderId " + senderId);
	}

	public void onStartup(Context context) {
		Log.d(TAG, "onStartup: package " + context.getPackageName());
	}

	/** The listener would hear the server's answer; this stand-in sends nowhere and calls none. */
	public static void sendTagsFromUI(Context context, Map<String, Object> tags, Object listener) {
		Log.d(TAG, "sendTagsFromUI: package " + context.getPackageName() + ", tags " + tags);
	}
}
