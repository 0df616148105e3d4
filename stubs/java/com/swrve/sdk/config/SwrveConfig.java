/*
 * Stand-in for the Swrve analytics SDK's configuration: the events URL a session reports to.
 */
package com.swrve.sdk.config;

public class SwrveConfig {

	private String mEventsUrl;

	public void setEventsUrl(String eventsUrl) {
		mEventsUrl = eventsUrl;
	}

	public String getEventsUrl() {
		return mEventsUrl;
	}
}
