/*
 * Checks the values PFAppConfiguration reads through the context that the launched activity gives
 * it. These cover manifest version and package, device identifiers, disk space, the Wi-Fi MAC
 * address, and build and locale values. Robolectric shadows set the device state each test needs
 * before the read. The last test clears the context to check the empty defaults.
 */
package com.lormetro.themortalinstruments1st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.lormetro.pfgamelibsx.PFAppConfiguration;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {

	private TheMortalInstruments1stActivity game;

	@Before
	public void launch() {
		// Each test depends on this launch for the configuration's context; without one, the
		// getters return the defaults checked at the end.
		game = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup().get();
	}

	@Test
	public void appValuesComeFromTheManifest() {
		assertEquals("1.0.0", PFAppConfiguration.getAppVersion());
		// Major.minor keeps the first two parts, so 1.0.0 gives 1.0.
		assertEquals("1.0", PFAppConfiguration.getAppVersionMajorMinor());
		assertEquals("com.lormetro.themortalinstruments1st", PFAppConfiguration.getGameID());
		assertTrue(PFAppConfiguration.getAdvertisingTrackingEnabled());
	}

	@Test
	public void identifiersPreferAndroidIdOverTheStoredUdid() {
		String udid = PFAppConfiguration.getUDID();
		// The UDID is 36 characters, the length of a UUID in text form, and stays the same across
		// calls.
		assertEquals(36, udid.length());
		assertEquals(udid, PFAppConfiguration.getUDID());
		assertEquals(udid, PFAppConfiguration.getAdvertisingId());

		// With no ANDROID_ID, getAndroidId gives an empty string and the install id falls back to
		// the stored UDID.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("", PFAppConfiguration.getAndroidId());
		assertEquals(udid, PFAppConfiguration.getInstallId());

		// Once ANDROID_ID is set, it wins for both the install id and the device identifier.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", PFAppConfiguration.getAndroidId());
		assertEquals("a1b2c3", PFAppConfiguration.getInstallId());
		assertEquals("a1b2c3", PFAppConfiguration.getDeviceIdentifier());
	}

	@Test
	public void freeDiskSpaceDoesNotOverflow() {
		// 1,000,000 free blocks at the 4096-byte block size the expected value assumes come to
		// 4,096,000,000 bytes. That is above Integer.MAX_VALUE, so the product must be computed as
		// a long.
		ShadowStatFs.registerStats(Environment.getDataDirectory().getAbsolutePath(), 2000000, 1000000, 1000000);
		assertEquals(1000000L * 4096L, PFAppConfiguration.getFreeDiskSpace());
	}

	@Test
	public void odinIsTheSha1OfTheMacAddress() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("12:34:56:78:9a:bc", PFAppConfiguration.getMACAddress());
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("12:34:56:78:9a:bc".getBytes("UTF-8"));
		// %040x pads the hex to 40 digits, so leading zero bytes of the 20-byte SHA-1 digest are
		// kept.
		assertEquals(String.format("%040x", new BigInteger(1, sha1)), PFAppConfiguration.getODIN());
	}

	@Test
	public void deviceValues() {
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("acme tab 7");
		// A model that already starts with the manufacturer is only capitalised. Any other model
		// gets the capitalised manufacturer in front, as x1 becomes Acme X1.
		assertEquals("Acme tab 7", PFAppConfiguration.getDeviceModelName());
		ShadowBuild.setModel("x1");
		assertEquals("Acme X1", PFAppConfiguration.getDeviceModelName());
		assertEquals("15", PFAppConfiguration.getDeviceSystemVersion());
		assertEquals("en", PFAppConfiguration.getCountryCode());
	}

	@Test
	public void defaultsWithoutContext() {
		// With a null context every getter falls back: empty strings, false, and an all-zero MAC.
		PFAppConfiguration.setContext(null);
		assertEquals("", PFAppConfiguration.getAppVersion());
		assertEquals("", PFAppConfiguration.getAppVersionMajorMinor());
		assertEquals("", PFAppConfiguration.getGameID());
		assertEquals("", PFAppConfiguration.getUDID());
		assertEquals("", PFAppConfiguration.getInstallId());
		assertEquals("", PFAppConfiguration.getAndroidId());
		assertFalse(PFAppConfiguration.getAdvertisingTrackingEnabled());
		assertEquals("00:00:00:00:00:00", PFAppConfiguration.getMACAddress());
	}
}
