// Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush push SDK), which no registry
// serves. Only the members the app calls. There is no push service here: init registers nothing
// and the registration id stays empty, as JPush's is before a registration completes.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init: stand-in, no push service");
		}
	}

	public static void initCrashHandler(Context context) {
		if (debugMode) {
			Log.d(TAG, "initCrashHandler: stand-in, nothing reported");
		}
	}

	/** No push registration happens, so there is no registration id. */
	public static String getRegistrationID(Context context) {
		return "";
	}

	/**
	 * A stable id for this device: ANDROID_ID when the system has one, else a random id made once
	 * and kept in the app's preferences.
	 */
	public static String getUdid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences("jpush_udid", Context.MODE_PRIVATE);
		id = sp.getString("udid", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("udid", id).commit();
		}
		return id;
	}
}
