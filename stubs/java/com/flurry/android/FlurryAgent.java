/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not rebuilt:
 * only the two static members the app calls, doing nothing and sending nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
