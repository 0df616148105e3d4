/*
 * Stand-in for the Swrve analytics SDK's resources diff callbacks, run on the UI thread.
 */
package com.swrve.sdk.runnable;

import java.util.Map;

public interface UIThreadSwrveResourcesDiffRunnable {

	void onUserResourcesDiffSuccess(Map<String, Map<String, String>> oldResourcesValues, Map<String, Map<String, String>> newResourcesValues, String resourcesAsJSON);

	void onUserResourcesDiffError(Exception exception);
}
