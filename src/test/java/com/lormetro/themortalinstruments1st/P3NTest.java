/*
 * Exercises the P3N controller's web view fragment inside the launched game. It covers loading
 * HTML before and after presenting, dismissal, link handling by the web view client, the store
 * redirect for click links, and device queries. The controller is a singleton kept across tests,
 * so each launch is preceded by clearing its cached fragment. Click-link tests run a local HTTP
 * server whose body is a store address. They poll the main looper while the controller fetches
 * that address in the background.
 */
package com.lormetro.themortalinstruments1st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lormetro.pfgamelibsx.p3n.PFP3NController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class P3NTest {

	private TheMortalInstruments1stActivity game;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void launchWithNewFragment() throws Exception {
		// Clearing mFragment makes each test present a fragment built for its own activity, not
		// one left over from an earlier test.
		Field fragment = PFP3NController.class.getDeclaredField("mFragment");
		fragment.setAccessible(true);
		fragment.set(PFP3NController.getInstance(), null);
		game = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup().get();
	}

	private Fragment shownFragment() {
		// The fragment is added under the tag P3NFragment, so null here means it is not shown.
		return game.getSupportFragmentManager().findFragmentByTag("P3NFragment");
	}

	/**
	 * Depth-first search for the first WebView in the view tree; it returns null when there is
	 * none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private WebView presentedWebView() {
		PFP3NController.presentWebView();
		// Presenting is posted to the main looper, so the queue is drained before the fragment's
		// view exists.
		idle();
		return findWebView(shownFragment().getView());
	}

	@Test
	public void presentLoadAndDismiss() {
		// HTML loaded before presenting is not kept; the fragment only logs that its web view is
		// null.
		PFP3NController.loadHTML("<p>early</p>", "http://example.invalid/");
		idle();
		assertTrue(TestLogs.all("PFP3NFragment").contains("Could not load html because the web view is null"));

		WebView webView = presentedWebView();
		PFP3NController.loadHTML("<p>offer</p>", "http://example.invalid/");
		idle();
		assertEquals("<p>offer</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		assertEquals("http://example.invalid/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);

		PFP3NController.dismissWebView();
		idle();
		assertNull(shownFragment());
	}

	@Test
	public void closeLinkDismissesAndOtherLinksLoadInPlace() {
		WebView webView = presentedWebView();
		// An ordinary link returns false, so the web view loads it itself and the fragment stays.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.invalid/page"));
		assertNotNull(shownFragment());
		// The /close link is taken over by the client and dismisses the fragment.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.invalid/close"));
		idle();
		assertNull(shownFragment());
	}

	private static HttpServer storeLinkServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/click", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The /click endpoint answers with a store page address as the plain response
				// body.
				byte[] body = "https://play.google.com/store/apps/details?id=com.example.other".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	@Test
	public void clickLinkOpensTheStoreAppFromTheFetchedAddress() throws Exception {
		HttpServer server = storeLinkServer();
		try {
			WebView webView = presentedWebView();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
			Intent store = null;
			// Polls up to 100 times, 50 ms apart (about 5 s), draining the looper each time,
			// because the fetch runs apart from the test thread.
			for (int i = 0; i < 100 && store == null; i++) {
				Thread.sleep(50);
				idle();
				store = shadowOf(game).getNextStartedActivity();
			}
			assertNotNull(store);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.example.other", store.getData().toString());
			assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		} finally {
			server.stop(0);
		}
	}

	private static void awaitNoStoreLogs(int times) throws InterruptedException {
		// Counts the log message: splitting with limit -1 keeps trailing empty pieces, so the
		// piece count minus one is the number of occurrences. It waits up to about 5 s.
		for (int i = 0; i < 100 && TestLogs.all("PFP3NController").split("No app store address", -1).length - 1 < times; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void clickLinkOpensNothingWithoutAStoreAddress() throws Exception {
		HttpServer server = storeLinkServer();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
		try {
			// Called directly with the store name amazon, the fetched address leads to no store to
			// open, only a "No app store address" log.
			PFP3NController.getInstance().onAppDetailRequested(url, "amazon");
			awaitNoStoreLogs(1);
			assertNull(shadowOf(game).getNextStartedActivity());
		} finally {
			server.stop(0);
		}

		// Following the click link through the web view ends the same way, which is why two such
		// logs are awaited.
		WebView webView = presentedWebView();
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		awaitNoStoreLogs(2);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void deviceQueriesOnAPhone() {
		assertEquals("portrait", PFP3NController.getDeviceOrientation());
		assertEquals("phone", PFP3NController.getDeviceModel());
		// Sizes come from the display given at launch, so they match the resources' display
		// metrics.
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, PFP3NController.getDeviceWidth());
		assertEquals(game.getResources().getDisplayMetrics().heightPixels, PFP3NController.getDeviceHeight());
		assertEquals("15", PFP3NController.getDeviceOSVersion());
		assertEquals("en", PFP3NController.getLanguageCode());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void deviceQueriesOnALandscapeTablet() {
		assertEquals("landscape", PFP3NController.getDeviceOrientation());
		assertEquals("tablet", PFP3NController.getDeviceModel());
		assertEquals(1280, PFP3NController.getDeviceWidth());
	}

	@Test
	public void deviceQueriesWithoutContextOrDisplay() {
		// With no context or display, the orientation is empty, both sizes are -1, and the model
		// falls back to phone.
		PFP3NController.getInstance().setContext(null);
		PFP3NController.getInstance().setDisplay(null);
		assertEquals("", PFP3NController.getDeviceOrientation());
		assertEquals(-1, PFP3NController.getDeviceWidth());
		assertEquals(-1, PFP3NController.getDeviceHeight());
		assertEquals("phone", PFP3NController.getDeviceModel());
	}
}
