/*
 * Launches the game activity and checks, through its log output, that setup reached the Cocos2d-x
 * base, Chartboost and push registration.
 */
package com.lormetro.themortalinstruments1st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app: the launcher activity through create, start and resume, its log shown. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchRunsOnCreate() {
		// Echoes log lines to standard output so the launch can be followed in the test output.
		ShadowLog.stream = System.out;
		TheMortalInstruments1stActivity activity = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup().get();

		assertSame(activity, Cocos2dxActivity.getContext());
		assertEquals("onCreate: activity TheMortalInstruments1stActivity, appId YOUR_CHARTBOOST_APP_ID, appSignature YOUR_CHARTBOOST_APP_SIGNATURE",
				ShadowLog.getLogsForTag("Chartboost").get(0).msg);
		String push = TestLogs.all("PushManager");
		assertTrue(push, push.contains("appId YOUR_PUSHWOOSH_APP_ID, senderId YOUR_GCM_SENDER_ID"));
		// Push startup logs the package and a timestamp tag whose name is the package with its
		// dots turned into underscores.
		assertTrue(push, push.contains("onStartup: package com.lormetro.themortalinstruments1st"));
		assertTrue(push, push.contains("com_lormetro_themortalinstruments1st_timestamp="));
	}
}
