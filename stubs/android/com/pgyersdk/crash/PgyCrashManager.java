// Stand-in for the Pgyer crash SDK's com.pgyersdk.crash.PgyCrashManager, which no registry
// serves. Only the members the app calls. Nothing is uploaded: crashes are written to the log.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {
	private static final String TAG = "PgyCrashManager";

	public static void register(Context context) {
		Log.i(TAG, "register: stand-in, crashes are only logged");
	}

	public static void reportCaughtException(Context context, Exception e) {
		Log.e(TAG, "caught exception", e);
	}
}
