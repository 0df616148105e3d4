/*
 * Answers app and device queries (version, package name, device identifiers, free disk space,
 * model name, locale language) through static methods that forward to one private shared instance.
 * Most instance getters read the Context stored by setContext, so that call must come first; until
 * then they return "" or a fixed fallback instead of a real value. The UDID and advertising ID
 * return one random UUID persisted in private SharedPreferences, and the install ID uses that UUID
 * only when no Android ID is available. Most lookups catch their own failures and return fallbacks
 * rather than throwing.
 */
package com.lormetro.pfgamelibsx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class PFAppConfiguration {
 
	private final static String LOG_TAG = "PFAppConfiguration";

	/**
	 * Created eagerly when the class loads; every public static getter that needs a Context
	 * delegates to this one instance, so the context set once is shared by all of them.
	 */
	private static PFAppConfiguration sSharedConfiguration = new PFAppConfiguration();
	/**
	 * Null until setContext is called; each later call replaces it, so the last context passed
	 * wins.
	 */
	private Context mContext;

	private PFAppConfiguration() {
	}

	private void setInstanceContext(Context context) {
		mContext = context;
	}

	/**
	 * Returns "" when no context is set, the package lookup fails or the app has no version name.
	 */
	private String getInstanceAppVersion() {
		String appVersion = "";
		if (mContext == null) {
			Log.e(LOG_TAG, "Tried to get app version from null context.");
		} else {
			PackageInfo info;
			try {
				info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				appVersion = info.versionName;

				if (appVersion == null) {
					appVersion = "";
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Log.e(LOG_TAG, "Failed to get package info.");
			}
		}
		return appVersion;
	}
	
	private String getInstanceDeviceIdentifier() {
		return getInstanceInstallId();
	}
	
	private String getInstanceAdvertisingId() {
		// Returns the same persisted UUID as getUDID.
		return getInstanceUDID();
	}

	private String getInstanceAndroidId() {
		String androidId = "";
		try {
			// A missing context throws here, and the catch turns that, like any other failure,
			// into the "" result.
			androidId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

			if (androidId == null) {
				androidId = "";
			}
		}
		catch (Throwable e) {
			Log.d("PLAYFIRST","Failed to retrive Android ID in PFAppConfiguration.getInstanceAndroidId()");
		}

		return androidId;
	}

	private String getInstanceInstallId() {

		String installId = null;
		try {
			// Use the Android ID if available, otherwise the locally stored generated id.
			installId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

			// An empty Android ID counts as missing too, so in that case the install ID also comes
			// from the stored UUID.
			if (installId == null || installId.isEmpty()) {
				installId = getInstanceUDID();
			}
		}
		catch (Throwable e) {
			Log.d("PLAYFIRST","Failed to retrive Android ID in PFAppConfiguration.getInstanceInstallId()");
		}

		// Just in case
		if(installId == null) {
			installId = "";
		}

		return installId;
	}
	
	private boolean getInstanceAdvertisingTrackingEnabled() {
		// True whenever a context has been set; nothing else is checked.
		return mContext != null;
	}
	
	private String getInstanceAppVersionMajorMinor() {
		String majorMinor = "";
		if (mContext == null) {
			Log.e(LOG_TAG, "Tried to get app version major/minor from null context.");
		} else {
			String appVersion = getInstanceAppVersion();
			// Splits on a literal dot: "1.2.3" gives "1.2", while "5" or an empty version has
			// fewer than two parts and yields "".
			String[] comps = appVersion.split("\\.");
			if (comps.length >= 2) {
				majorMinor = comps[0] + "." + comps[1];
			}
		}
		return majorMinor;
	}

	private String getInstanceGameID() {
		String gameID = "";
		if (mContext == null) {
			Log.e(LOG_TAG, "Tried to get package name from null context.");
		} else {
			gameID = mContext.getPackageName();
		}
		return gameID;
	}

	private long getInstanceFreeDiskSpace() {
		long freeDiskSpace = -1;
		try {
			// Needs no context, so it works before setContext; a result of -1 means the query
			// failed.
			StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
			int blockCount = stat.getAvailableBlocks();
			int blockSize = stat.getBlockSize();
			// The cast widens before multiplying. For example, 1,000,000 blocks × 4096 bytes is
			// about 4.1e9, which would overflow int.
			freeDiskSpace = (long) blockCount * blockSize;
		} catch (Throwable e) {
			Log.e(LOG_TAG, "Failed to get free disk space!", e);
		}
		return freeDiskSpace;
	}

	private String getInstanceUDID() {
		// A fit to emulate unique device id on Android
		String uuid = "";
		if (mContext == null) {
			Log.e(LOG_TAG, "Failed to get instance UDID due to no context!");
		} else {
			try {
				// The UUID is generated only when none is stored and is committed synchronously,
				// so later calls, including those from later launches, read the same value back.
				SharedPreferences sharedPreferences = mContext.getSharedPreferences(PF_PREFERENCES, Context.MODE_PRIVATE);
				uuid = sharedPreferences.getString(PREFERENCE_DEVICE_INSTALL_ID, null);
				if (uuid == null || uuid.isEmpty()) {
					uuid = UUID.randomUUID().toString();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(PREFERENCE_DEVICE_INSTALL_ID, uuid);
					editor.commit();
				}
			} catch (Throwable e) {
				Log.e(LOG_TAG, "Failed to get instance UDID!", e);
				// Any failure yields "" rather than a UUID that may not have been saved.
				uuid = "";
			}
		}
		return uuid;
	}

	private static final String PF_PREFERENCES = "com.lormetro.PREFERENCES";
	private static final String PREFERENCE_DEVICE_INSTALL_ID = "com.lormetro.INSTALL_ID";

	private String getInstanceMACAddress() {
		// The all-zero address is the result when there is no context, when the platform returns
		// null, or when a failure occurs before the assignment below.
		String mac = "00:00:00:00:00:00";
		if (mContext == null) {
			mac = "00:00:00:00:00:00";
		} else {
			try {
				WifiManager wimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				mac = wimanager.getConnectionInfo().getMacAddress();
				if (mac == null) {
					mac = "00:00:00:00:00:00";
				}
			} catch (Throwable e) {
				Log.e(LOG_TAG, "Failed to get instance MAC Address!", e);
			}
		}
		return mac;
	}

	public static String getAppVersion() {
		return sSharedConfiguration.getInstanceAppVersion();
	}

	public static String getDeviceIdentifier() {
		return sSharedConfiguration.getInstanceDeviceIdentifier();
	}

	public static String getAdvertisingId() {
		return sSharedConfiguration.getInstanceAdvertisingId();
	}
	
	public static boolean getAdvertisingTrackingEnabled() {
		return sSharedConfiguration.getInstanceAdvertisingTrackingEnabled();
	}

	public static String getAppVersionMajorMinor() {
		return sSharedConfiguration.getInstanceAppVersionMajorMinor();
	}

	public static String getGameID() {
		return sSharedConfiguration.getInstanceGameID();
	}

	public static long getFreeDiskSpace() {
		return sSharedConfiguration.getInstanceFreeDiskSpace();
	}

	public static String getUDID() {
		return sSharedConfiguration.getInstanceUDID();
	}
	
	public static String getInstallId() {
		return sSharedConfiguration.getInstanceInstallId();
	}

	public static String getAndroidId() {
		return sSharedConfiguration.getInstanceAndroidId();
	}

	/**
	 * Uppercases only the first character: "abc" becomes "Abc", an already uppercase start is
	 * returned unchanged, and null or empty gives "".
	 */
	private static String capitalize(String stringToCapitalize) {
		String returnString = "";

		if (null != stringToCapitalize) {
			if (0 != stringToCapitalize.length()) {
				char firstCharacter = stringToCapitalize.charAt(0);
				boolean isUpperCase = Character.isUpperCase(firstCharacter);
				if (!isUpperCase) {
					returnString = Character.toUpperCase(firstCharacter) + stringToCapitalize.substring(1);
				} else {
					returnString = stringToCapitalize;
				}
			}
		}

		return returnString;
	}

	public static String getDeviceModelName() {
		String deviceManufacturer = android.os.Build.MANUFACTURER;
		String deviceModel = android.os.Build.MODEL;
		String returnString = "";

		if (null != deviceManufacturer && null != deviceModel) {
			// The case-sensitive prefix test keeps the manufacturer from appearing twice:
			// manufacturer "abc" with model "abc X1" gives "Abc X1", and with model "X1" also
			// gives "Abc X1". If either value is null the result is "".
			if (deviceModel.startsWith(deviceManufacturer)) {
				returnString = capitalize(deviceModel);
			} else {
				returnString = capitalize(deviceManufacturer) + " " + capitalize(deviceModel);
			}
		}

		return returnString;
	}

	public static String getDeviceSystemVersion() {
		String deviceOSVersion = android.os.Build.VERSION.RELEASE;
		if (deviceOSVersion == null) {
			deviceOSVersion = "0.0.0";
		}
		return deviceOSVersion;
	}

	public static String getCountryCode() {
		// Returns the default locale's language code, with "en" when it is empty.
		String countryCode = Locale.getDefault().getLanguage();
		if (countryCode == null || countryCode.compareTo("") == 0) {
			Log.e(LOG_TAG, "No locale returned, default to English.\n");
			countryCode = "en";
		}
		return countryCode;
	}

	public static String getMACAddress() {
		return sSharedConfiguration.getInstanceMACAddress();
	}

	private static String convertToHexString(byte[] data) {
		String returnString = "";
		try {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				// Each byte produces two lowercase hex digits, high nibble first, because the
				// do-while runs twice (two_halfs 0, then 1). For byte 0xA3 the mask after >>>
				// drops the sign-extended bits, giving 'a', then the low nibble 0x3 gives '3', so
				// the pair is "a3".
				int halfbyte = (data[i] >>> 4) & 0x0F;
				int two_halfs = 0;
				do {
					if ((0 <= halfbyte) && (halfbyte <= 9)) {
						buf.append((char) ('0' + halfbyte));
					} else {
						buf.append((char) ('a' + (halfbyte - 10)));
					}
					halfbyte = data[i] & 0x0F;
				} while (two_halfs++ < 1);
			}
			returnString = buf.toString();
		} catch (Throwable t) {
			Log.e(LOG_TAG, "Error generating converting to hex string in convertToHexString()! ", t);
		}

		return returnString;
	}

	private static String getStringSHA1(final String str) {
		String returnString = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(str.getBytes("UTF-8"), 0, str.length());
			// A SHA-1 digest is 20 bytes, so success gives 40 hex characters; any failure gives
			// "".
			byte[] sha1 = md.digest();
			returnString = convertToHexString(sha1);
		} catch (Throwable t) {
			Log.e(LOG_TAG, "Error generating generating SHA1 in getStringSHA1()! ", t);
		}

		return returnString;
	}

	public static String getODIN() {
		// Hashes the MAC string exactly as returned, so every case that falls back to the all-zero
		// address hashes to the same value.
		return getStringSHA1(getMACAddress());
	}

	public static void setContext(Context context) {
		// Call this before the instance-backed getters; passing null puts them back onto their
		// fallback paths.
		sSharedConfiguration.setInstanceContext(context);
	}

}
