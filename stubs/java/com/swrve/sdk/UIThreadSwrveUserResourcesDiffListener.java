/*
 * Stand-in for the Swrve analytics SDK's resources diff listener: it hands each answer to its
 * runnable on the activity's UI thread.
 */
package com.swrve.sdk;

import android.app.Activity;

import com.swrve.sdk.runnable.UIThreadSwrveResourcesDiffRunnable;

import java.util.Map;

public class UIThreadSwrveUserResourcesDiffListener {

	private final Activity mActivity;
	private final UIThreadSwrveResourcesDiffRunnable mRunnable;

	public UIThreadSwrveUserResourcesDiffListener(Activity activity, UIThreadSwrveResourcesDiffRunnable runnable) {
		mActivity = activity;
		mRunnable = runnable;
	}

	void onUserResourcesDiffSuccess(final Map<String, Map<String, String>> oldResourcesValues, final Map<String, Map<String, String>> newResourcesValues, final String resourcesAsJSON) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRunnable.onUserResourcesDiffSuccess(oldResourcesValues, newResourcesValues, resourcesAsJSON);
			}
		});
	}

	void onUserResourcesDiffError(final Exception exception) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRunnable.onUserResourcesDiffError(exception);
			}
		});
	}
}
