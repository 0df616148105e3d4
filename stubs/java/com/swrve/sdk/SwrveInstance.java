/*
 * Stand-in for the Swrve analytics SDK, a service that is not rebuilt here. init keeps the
 * session; each event call queues one event for it and logs it, and nothing is sent. The A/B
 * campaign server's resources diff is empty until a test's own call sets one.
 */
package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SwrveInstance {

	private static final String TAG = "SwrveInstance";

	private static String sSession = null;
	private static final List<String> sEventQueue = new ArrayList<String>();
	private static Map<String, Map<String, String>> sOldResources = new HashMap<String, Map<String, String>>();
	private static Map<String, Map<String, String>> sNewResources = new HashMap<String, Map<String, String>>();

	private SwrveInstance() {
	}

	public static void init(Context context, int gameId, String apiKey, String userId, SwrveConfig config) {
		sSession = "package " + context.getPackageName() + ", gameId " + gameId + ", apiKey " + apiKey + ", userId " + userId + ", eventsUrl " + config.getEventsUrl();
		Log.d(TAG, "init: " + sSession);
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	private static void queue(String event) {
		if (sSession == null) {
			throw new IllegalStateException("Swrve is not initialised: " + event);
		}
		sEventQueue.add(event);
		Log.d(TAG, "queued " + event + " for " + sSession);
	}

	public static void event(String name, Map<String, String> payload) {
		if (name == null || name.isEmpty()) {
			throw new IllegalArgumentException("An event needs a name");
		}
		queue("event " + name + " " + payload);
	}

	public static void purchase(String item, String currency, int cost, int quantity) {
		queue("purchase item " + item + ", currency " + currency + ", cost " + cost + ", quantity " + quantity);
	}

	public static void currencyGiven(String givenCurrency, double givenAmount) {
		queue("currency_given currency " + givenCurrency + ", amount " + givenAmount);
	}

	public static void userUpdate(Map<String, String> attributes) {
		queue("user " + attributes);
	}

	public static void buyIn(String rewardCurrency, int rewardAmount, double localCost, String localCurrency, String paymentProvider) {
		queue("buy_in rewardCurrency " + rewardCurrency + ", rewardAmount " + rewardAmount + ", localCost " + localCost + ", localCurrency " + localCurrency + ", paymentProvider " + paymentProvider);
	}

	/** What the A/B campaign server holds for this user; empty until a test's own call sets it. */
	public static void setUserResourcesDiff(Map<String, Map<String, String>> oldResources, Map<String, Map<String, String>> newResources) {
		sOldResources = oldResources;
		sNewResources = newResources;
	}

	/**
	 * The JSON maps each resource to its changed attributes, each with its new value and, where the
	 * resource had one, its old value.
	 */
	public static void getUserResourcesDiff(UIThreadSwrveUserResourcesDiffListener listener) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Map<String, String>> resource : sNewResources.entrySet()) {
				Map<String, String> oldValues = sOldResources.get(resource.getKey());
				JSONObject attributes = new JSONObject();
				for (Map.Entry<String, String> attribute : resource.getValue().entrySet()) {
					JSONObject values = new JSONObject();
					values.put("old", oldValues == null ? null : oldValues.get(attribute.getKey()));
					values.put("new", attribute.getValue());
					attributes.put(attribute.getKey(), values);
				}
				json.put(resource.getKey(), attributes);
			}
		} catch (JSONException e) {
			listener.onUserResourcesDiffError(e);
			return;
		}
		Log.d(TAG, "getUserResourcesDiff: " + json);
		listener.onUserResourcesDiffSuccess(sOldResources, sNewResources, json.toString());
	}
}
