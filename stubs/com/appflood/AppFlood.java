/*
 * Stand-in for the AppFlood ad SDK, which is not rebuilt: no ad server is called. Each call writes
 * what it was given to the log under the tag "AppFlood".
 */
package com.appflood;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppFlood {
	private static final String TAG = "AppFlood";

	public static void initialize(Context context, String appId, String secretKey, int adType) {
		Log.i(TAG, "initialize appId=" + appId + " secretKey=" + secretKey + " adType=" + adType);
	}

	public static void showFullScreen(Activity activity) {
		Log.i(TAG, "showFullScreen over " + activity.getClass().getName());
	}
}
