package com.lormetro.themortalinstruments1st;

import org.robolectric.shadows.ShadowLog;

/** What a stand-in logged under its tag in this test, one message a line. */
final class TestLogs {

	private TestLogs() {
	}

	static String all(String tag) {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.append(item.msg).append('\n');
		}
		return logs.toString();
	}
}
