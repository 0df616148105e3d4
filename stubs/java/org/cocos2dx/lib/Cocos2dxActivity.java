/*
 * Stand-in for the Cocos2d-x engine's activity, which is the host and not in this repo: no GL
 * view and no native library. It keeps the activity created last as the context the bridges
 * read, and runs "GL thread" work on the main looper, as there is no render thread here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {

	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
