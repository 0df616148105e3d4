/*
 * Shows and hides one reusable HTML fragment on behalf of native callers and reports simple device
 * facts such as orientation, pixel size, language and a phone-or-tablet guess. The static methods
 * forward to the single instance, which must first receive a context, a display and a fragment
 * controller through its setters, or the affected calls log an error and return a fallback.
 * Fragment work is posted to the main thread through a handler. When the fragment reports a click,
 * the clicked address is fetched on a background task and the response body becomes a Play store
 * intent.
 */
package com.lormetro.pfgamelibsx.p3n;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class PFP3NController implements PFP3NFragment.P3NActionListener
{
	//////////////////////////////////////////
	// NESTED CLASSES
	//////////////////////////////////////////

	public interface PFP3NFragmentController
	{
		public void showModalFragment(Fragment frag, String tag);
		public void dismissModalFragment(String tag);
	}


	//////////////////////////////////////////
	// CONSTANTS
	//////////////////////////////////////////

	private static final String LOG_TAG = "PFP3NController";
	/**
	 * Both show and dismiss pass this tag, so the controller can find the fragment it added.
	 */
	private static final String FRAGMENT_TAG = "P3NFragment";
	private static final PFP3NController sInstance = new PFP3NController();
	/**
	 * Threshold, in inches, for the screen diagonal at which getDeviceModel reports "tablet".
	 */
	private static final double MINIMUM_TABLET_SCREEN_SIZE = 6.0;

	
	//////////////////////////////////////////
	// FIELDS
	//////////////////////////////////////////

	private PFP3NFragment mFragment;
	/**
	 * Bound to the main looper so every posted fragment operation runs on the UI thread, whichever
	 * thread called the static method.
	 */
	private Handler mHandler;
	/**
	 * Stays null until setFragmentController is called; until then present and dismiss only log an
	 * error.
	 */
	private PFP3NFragmentController mFragmentController = null;
	/**
	 * Needed for the orientation lookup and for starting the store activity; onAppDetailRequested
	 * refuses to start a fetch while it is null.
	 */
	private Context mContext;
	/**
	 * Source of the screen metrics; while null, each size method returns -1.
	 */
	private Display mDisplay;
	

	//////////////////////////////////////////
	// CONSTRUCTION
	//////////////////////////////////////////

	private PFP3NController()
	{
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Creates the fragment once and then reuses it, so the listener is attached only once and
	 * later loads go to the same web view. It is only called from runnables on the main thread.
	 */
	private PFP3NFragment getP3NFragment()
	{
		if (mFragment == null) {
			mFragment = new PFP3NFragment();
			mFragment.setActionListener(this);
		}
		
		return mFragment;
	}

	
	//////////////////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////////////////

	/**
	 * Get the singleton instance of this class.
	 */
	public static PFP3NController getInstance()
	{
		return sInstance;
	}

	public void setContext(Context ctx)
	{
		mContext = ctx;
	}

	public void setFragmentController(PFP3NFragmentController controller)
	{
		mFragmentController = controller;
	}

	public void setDisplay(Display display)
	{
		mDisplay = display;
	}


	//////////////////////////////////////////
	// PRIVATE METHODS
	//////////////////////////////////////////

	private void showP3NFragment()
	{
		if (mFragmentController == null) {
			Log.e(LOG_TAG, "Could not present P3N fragment because PFP3NController is not properly initialized");
		}
		else {
			mHandler.post(new Runnable() {
				public void run() {
					mFragmentController.showModalFragment(getP3NFragment(), PFP3NController.FRAGMENT_TAG);
				}
			});
		}
	}
	
	private void removeP3NFragment()
	{
		if (mFragmentController == null) {
			Log.e(LOG_TAG, "Could not remove P3N fragment because PFP3NController is in a bad state");
		}
		else {
			mHandler.post(new Runnable() {
				public void run() {
					mFragmentController.dismissModalFragment(PFP3NController.FRAGMENT_TAG);
				}
			});
		}
	}
	
	/**
	 * The fragment is not checked for visibility. If its view has not been created by the time the
	 * post runs, loadHtml logs an error and the HTML is lost.
	 */
	private void loadInstanceHtml(final String html, final String baseUrl)
	{
		mHandler.post(new Runnable() {
			public void run() {
				getP3NFragment().loadHtml(html, baseUrl);
			}
		});
	}

	private String getInstanceDeviceOrientation()
	{
		String orientation = "";

		if ( mContext == null ) {
			Log.e(LOG_TAG, "Could not determine the device orientation because the context is null");
		}
		else {
			int configurationOrientation = mContext.getResources().getConfiguration().orientation;

			switch ( configurationOrientation ) {
			case Configuration.ORIENTATION_LANDSCAPE:
				orientation = "landscape";
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				orientation = "portrait";
				break;
			// Any other value, such as an undefined orientation, is reported as "landscape".
			default:
				orientation = "landscape";
			}
			
		}

		return orientation;
	}

	private String getOSVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	private String getInstanceDeviceType()
	{
		String device = "phone";

		if ( screenSizeIsBiggerThan(MINIMUM_TABLET_SCREEN_SIZE) ) {
			device = "tablet";
		}

		return device;
	}

	/**
	 * Each side is in inches, so this compares the diagonal by Pythagoras. For example, 1080x1920
	 * pixels at 480 dpi gives 2.25 by 4.0, a diagonal near 4.59, which is below 6.0 and so
	 * "phone". Without a display both sides are -1, the diagonal is about 1.41, and the result is
	 * also "phone".
	 */
	private boolean screenSizeIsBiggerThan(double screen_size)
	{
		double width = getScreenWidth();
		double height = getScreenHeight();

		double screenDiagonal = Math.sqrt( width*width + height*height);

		return ( screenDiagonal >= screen_size );

	}

	private double getScreenWidth()
	{
		double width = 0;
		
		if ( mDisplay == null ) {
			Log.e(LOG_TAG, "Could not determine screen width because the Display is null");
			width = -1;
		}
		else {
			DisplayMetrics outMetrics = new DisplayMetrics ();
			mDisplay.getMetrics(outMetrics);

			// The cast makes the division floating point, so the fraction of an inch is kept
			// instead of being cut off by integer division.
			width = (float) outMetrics.widthPixels / outMetrics.densityDpi;
		}
		
		return width;
	}

	private double getScreenHeight()
	{
		double height = 0;
		
		if ( mDisplay == null ) {
			Log.e(LOG_TAG, "Could not determine screen height because the Display is null");
			height = -1;
		}
		else {
			DisplayMetrics outMetrics = new DisplayMetrics ();
			mDisplay.getMetrics(outMetrics);

			height = (float) outMetrics.heightPixels / outMetrics.densityDpi;
		}
		
		return height;
	}

	private int getScreenWidthInPixels()
	{
		int width = 0;
		
		if ( mDisplay == null ) {
			Log.e(LOG_TAG, "Could not determine screen width because the Display is null");
			width = -1;
		}
		else {
			DisplayMetrics outMetrics = new DisplayMetrics ();
			mDisplay.getMetrics(outMetrics);
			
			width = outMetrics.widthPixels;
		}
		
		return width;
	}

	private int getScreenHeightInPixels()
	{
		int height = 0;
		
		if ( mDisplay == null ) {
			Log.e(LOG_TAG, "Could not determine screen height because the Display is null");
			height = -1;
		}
		else {
			DisplayMetrics outMetrics = new DisplayMetrics ();
			mDisplay.getMetrics(outMetrics);
			
			height = outMetrics.heightPixels;
		}
		
		return height;
	}
	
	private String getInstanceLanguageCode()
	{
		return  Locale.getDefault().getLanguage();
	}


	//////////////////////////////////////////
	// CALLBACKS, OBSERVERS, INNER CLASSES
	//////////////////////////////////////////

	private class LongRunningGetIO extends AsyncTask <String, Void, String> {

		public String mStoreCode;

		/**
		 * Reads the stream in 4096-byte chunks until read returns no more bytes, decodes each
		 * chunk with the platform default charset and closes the stream.
		 */
		protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
			InputStream in = entity.getContent();
			StringBuffer out = new StringBuffer();
			int n = 1;
			while (n>0) {
				byte[] b = new byte[4096];
				n =  in.read(b);

				if (n>0) out.append(new String(b, 0, n));
			}
			in.close();
			return out.toString();
		}

		/**
		 * Fetches params[0] and returns the response body. On any failure it logs the error and
		 * returns null, and onPostExecute opens no store.
		 */
		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(params[0]);
			String text = null;
			try {
				HttpResponse response = httpClient.execute(httpGet, localContext);

				HttpEntity entity = response.getEntity();

				text = getASCIIContentFromEntity(entity);

			} catch (Exception e) {
				Log.e(LOG_TAG, "Could not fetch the app link: " + e.getLocalizedMessage());
			} finally {
				// Runs on success and on failure, so the client's connections are released in both
				// cases.
				httpClient.getConnectionManager().shutdown();
			}
			return text;
		}

		/**
		 * Runs on the main thread with the body from doInBackground. Only a non-null body with
		 * store code "play" sets intent data; every other case reaches the null-data check below
		 * and returns without opening anything.
		 */
		@Override
		protected void onPostExecute(String results) {

			Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);

			if (results != null && mStoreCode.equalsIgnoreCase("play")) {

				// Strips the Play details-page prefix, so a body ending in "id=com.example.game"
				// leaves "com.example.game". That value becomes the id query parameter of a
				// market-scheme URI with authority "details".
				String app_id = results.replace("https://play.google.com/store/apps/details?id=", "");
				Log.d(LOG_TAG, "App ID is: "+app_id);

				appStoreIntent.setData(new Uri.Builder()
						.scheme("market")
						.authority("details")
						.appendQueryParameter("id", app_id)
						.build());

			} else if (mStoreCode.equalsIgnoreCase("amazon")) {

			}

			if (appStoreIntent.getData() == null) {
				Log.e(LOG_TAG, "No app store address to open for store code " + mStoreCode);
				return;
			}

		    // The context may not be an Activity, and Android requires this flag to start an
		    // activity from a non-Activity context.
		    appStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(appStoreIntent);

		}
	}

	@Override
	public void onCloseRequested()
	{
		removeP3NFragment();
	}

	/**
	 * The fragment passes the whole clicked URL as appNamespace. That URL is fetched, and the
	 * response body is expected to hold the Play address of the app.
	 */
	@Override
	public void onAppDetailRequested(String appNamespace, String storeCode)
	{
		if ( mContext == null ) {
			Log.e(LOG_TAG, "Tried to open app store with null context");
		}
		else {
			LongRunningGetIO lio = new LongRunningGetIO();
			lio.mStoreCode = storeCode;
			lio.execute(appNamespace);
		}
	}

	
	//////////////////////////////////////////
	// STATIC METHODS
	//////////////////////////////////////////

	public static void presentWebView()
	{
		getInstance().showP3NFragment();
	}


	public static void dismissWebView()
	{
		getInstance().removeP3NFragment();
	}

	public static void loadHTML(String html, String baseUrl)
	{
		getInstance().loadInstanceHtml(html, baseUrl);
	}

	/**
	 * Return the device's orientation, either "landscape" or "portrait", as reported by the
	 * current configuration. Returns an empty string if no context has been set.
	 */
	public static String getDeviceOrientation()
	{
		return getInstance().getInstanceDeviceOrientation();
	}

	public static String getDeviceOSVersion()
	{
		return getInstance().getOSVersion();
	}
	
	/**
	 * Returns the "phone" or "tablet" classification, not a hardware model name.
	 */
	public static String getDeviceModel()
	{
		return getInstance().getInstanceDeviceType();
	}

	/**
	 * Returns raw pixels, or -1 when no display has been set.
	 */
	public static int getDeviceWidth()
	{
		return getInstance().getScreenWidthInPixels();
	}

	public static int getDeviceHeight()
	{
		return getInstance().getScreenHeightInPixels();
	}
	
	public static String getLanguageCode()
	{
		return getInstance().getInstanceLanguageCode();
	}
	
}
