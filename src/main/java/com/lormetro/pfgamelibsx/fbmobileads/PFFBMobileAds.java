/*
 * Reports an app install to the Facebook SDK: the static publishInstall forwards to a private
 * singleton, which takes the current context from the Cocos2d-x activity and passes it, with the
 * app ID, to the SDK's asynchronous publish call.
 */
package com.lormetro.pfgamelibsx.fbmobileads;

import android.content.Context;
import android.util.Log;

import com.facebook.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PFFBMobileAds {
 
	private static String TAG = "PFFBMobileAds";

	private static boolean isDebug = true;
 
	private static PFFBMobileAds sSharedFBMobileAds = new PFFBMobileAds();
	
	private Context mContext = null;
	
	private PFFBMobileAds() {}
	
	private static void LogE(String _message, Exception _exception) {
		Log.e(TAG, _message, _exception);
		_exception.printStackTrace();
	}

	private static void LogD(String _message) {
		if (isDebug) Log.d(TAG, _message);
	}
	
	private void instancePublishInstall(String _appID){
		Log.d(TAG, "Calling publishInstall, appID: " + _appID);
		// The context is fetched again on every call and stored in mContext, replacing any earlier
		// value.
		mContext = Cocos2dxActivity.getContext();
		Settings.publishInstallAsync(mContext, _appID);
	}
	
	public static void publishInstall(String _appID){
		sSharedFBMobileAds.instancePublishInstall(_appID);
	}
}
