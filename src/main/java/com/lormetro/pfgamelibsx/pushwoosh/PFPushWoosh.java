package com.lormetro.pfgamelibsx.pushwoosh;

import android.content.Context;
import android.util.Log;

import com.arellomobile.android.push.PushManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Singleton wrapper around the Pushwoosh PushManager.
 */
public class PFPushWoosh {
	// Tag used on log messages.
	private static String TAG = "PFPushWoosh";
	/**
	 * Always true here, so LogD output is never suppressed.
	 */
	private static boolean isDebug = true;

	private static PFPushWoosh sSharedPushWoosh = new PFPushWoosh();
	private PushManager      mPushManager = null;
	private Context 		 mContext = null;

	private PFPushWoosh() {}
	public static PFPushWoosh getInstance() { return sSharedPushWoosh; }

	private static void LogE(String message, Exception exception) {
		Log.e(TAG, message, exception);
		exception.printStackTrace();
	}

	private static void LogD(String message) {
		if (isDebug == true) {
			Log.d(TAG, message);
		}
	}
	
	public PushManager getPushManager() {
		return mPushManager;
	}

	/** Creates the pushWoosh push manager. */
	public void createPushManager(Context context, String appIdString, String senderIdString)
	{
		LogD("PFPushWoosh: Creating the PushManager");
		
    	// Replaces any earlier manager; setTags does nothing until this has run.
    	mPushManager = new PushManager(context, appIdString, senderIdString);
	}	

	/** Sends timestamp tags for this app to PushWoosh. */
	public void setTags(String package_name) {

		if (mPushManager == null) {
			LogD("PushManager not created yet!");
		} else {

			// Uses the Cocos2dx activity context at call time, not the context given to
			// createPushManager.
			mContext = Cocos2dxActivity.getContext();

			HashMap<String, Object> tags = new HashMap<String, Object>();
			Integer timestamp = (int) (System.currentTimeMillis() / 1000);
			// The same value is sent under a per-package key, for example
			// "com_lormetro_mygame_timestamp", and under the shared key "timestamp".
			tags.put("com_lormetro_"+package_name+"_timestamp", timestamp);
			tags.put("timestamp", timestamp);

			LogD("PFPushWoosh: Calling sendTagsFromUI");
			PushManager.sendTagsFromUI(mContext, tags, null);
		}
	}
}
