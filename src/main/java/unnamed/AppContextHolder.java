/*
 * Gives static access to one application context, so code without a context of its own can read
 * strings and services, send broadcasts and start activities or services. Every method reads
 * appContext, which this class never assigns; it must be set before any call, or the calls that
 * dereference it throw NullPointerException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the application context and offers app-wide shortcuts to it.
 */
public class AppContextHolder {
	protected static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	public static Context getContext() {
		return appContext;
	}

	public static String getPackageName() {
		return appContext.getPackageName();
	}

	public static String getString(int resId) {
		return appContext.getString(resId);
	}

	/**
	 * args fill the format specifiers of the string resource, e.g. a resource "%1$d shots" with 3
	 * gives "3 shots".
	 */
	public static String getFormattedString(int resId, Object... args) {
		return appContext.getString(resId, args);
	}

	public static Object getSystemService(String name) {
		return appContext.getSystemService(name);
	}

	public static void sendBroadcast(Intent intent) {
		appContext.sendBroadcast(intent);
	}

	/**
	 * Callers add FLAG_ACTIVITY_NEW_TASK themselves.
	 */
	public static void startActivity(Intent intent) {
		appContext.startActivity(intent);
	}

	public static ComponentName startService(Intent intent) {
		return appContext.startService(intent);
	}

	public static ComponentName getComponentName(Class<?> cls) {
		return new ComponentName(appContext, cls);
	}
}
