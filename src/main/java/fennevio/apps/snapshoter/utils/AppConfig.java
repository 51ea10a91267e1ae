package fennevio.apps.snapshoter.utils;

import fennevio.apps.snapshoter.R;

import tiny.lib.misc.ExFactory;

/**
 * App-wide configuration, one instance through ExFactory.getInstance: the analytics key.
 */
public final class AppConfig {

	private String analyticsKey;

	/**
	 * Reads the analytics key once; later calls keep the first value.
	 */
	public void initialize() {
		// Repeat calls cost only this null check. The resource is read only while the key is still
		// null.
		if (analyticsKey == null)
			analyticsKey = ExFactory.getAppContext().getString(R.string.analytics_key);
	}

	/**
	 * PreviewActivity can be the first screen of the process, so the key is read here when
	 * initialize has not run yet.
	 */
	public String getAnalyticsKey() {
		initialize();
		return analyticsKey;
	}
}
