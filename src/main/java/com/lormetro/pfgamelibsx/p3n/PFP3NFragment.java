/*
 * Hosts a full-screen web view over a gray background with a centered progress spinner and turns
 * special link taps into listener calls. The controller creates it, registers itself as the
 * listener and pushes HTML into it through loadHtml. Pages signal the native side by navigating to
 * URLs that contain "close" or "click", which the web view client intercepts.
 */
package com.lormetro.pfgamelibsx.p3n;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class PFP3NFragment extends Fragment
{
	//////////////////////////////////////////
	// NESTED CLASSES
	//////////////////////////////////////////

	public interface P3NActionListener {
		public void onCloseRequested();
		public void onAppDetailRequested(String appNamespace, String storeCode);
	}

	
	//////////////////////////////////////////
	// CONSTANTS
	//////////////////////////////////////////

	private static final String LOG_TAG = "PFP3NFragment";

	
	//////////////////////////////////////////
	// FIELDS
	//////////////////////////////////////////

	private WebView mWebView;
	/**
	 * While null, intercepted URLs are still swallowed, but nothing is notified.
	 */
	private P3NActionListener mActionListener = null;


	//////////////////////////////////////////
	// CONSTRUCTION
	//////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// The view tree is built in code instead of inflated from a layout, and it is recreated
		// each time the view is created.
		RelativeLayout layout = new RelativeLayout(inflater.getContext());
		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(frameLayoutParams);
		layout.setBackgroundColor(Color.parseColor("#7D7D7D"));
		
		ProgressBar progressBar = new ProgressBar(inflater.getContext());
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressParams);
		layout.addView(progressBar);
		
		// Added after the spinner, so it draws on top. Its transparent background lets the spinner
		// show through until the page paints.
		mWebView = new WebView(inflater.getContext());
		LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mWebView.setLayoutParams(webviewParams);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				boolean handled = false;
				// A plain substring test anywhere in the URL. It runs first, so a URL containing
				// both "close" and "click" counts as close.
				if (url.contains("close")) {
					handled = true;
					
					if (mActionListener != null) {
						mActionListener.onCloseRequested();
					}
				}
				else if (url.contains("click")) {
					handled = true;
					
					if (mActionListener != null) {
						Log.d(LOG_TAG, "Click url: " + url);
						// The store code is always "play" here, which is the only code for which
						// the controller builds an intent.
						mActionListener.onAppDetailRequested(url, "play");
					}
				}
				
				// Returning true stops the web view from loading the intercepted URL; any other
				// URL loads normally.
				return handled;
			}
		});
		
		layout.addView(mWebView);

		return layout;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Gives the web view input focus each time the fragment resumes. The lifecycle guarantees
		// that onCreateView has already set mWebView.
		mWebView.requestFocus();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	
	//////////////////////////////////////////
	// CALLBACKS, OBSERVERS, INNER CLASSES
	//////////////////////////////////////////

	public void setActionListener(P3NActionListener listener)
	{
		mActionListener = listener;
	}
	
	public void loadHtml(String html, String baseUrl)
	{
		if (mWebView == null) {
			Log.e(LOG_TAG, "Could not load html because the web view is null");
		}
		else {
			Log.d(LOG_TAG, "Loading html from native call");
			// baseUrl resolves relative links and resources in the HTML. The null encoding and
			// history URL are left to the web view's defaults.
			mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", null, null);
		}
	}
}
