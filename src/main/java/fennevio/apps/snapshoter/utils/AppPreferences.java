/*
 * Holds the app's stored settings in one instance built from ExFactory's context when the class
 * loads, so that context must exist before first use. Static getters read through it; it also
 * keeps a small call counter and checks for an older preferences file.
 */
package fennevio.apps.snapshoter.utils;

import android.content.Context;

import java.io.File;

import fennevio.apps.snapshoter.BoolIds;
import fennevio.apps.snapshoter.IntIds;
import fennevio.apps.snapshoter.StringIds;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.BasePreferences;

public final class AppPreferences extends BasePreferences {

	public static AppPreferences getInstance() {
		return instance;
	}

	private static AppPreferences instance = new AppPreferences(ExFactory.getContext());
	private static Boolean settingsChecked = null;

	protected AppPreferences(Context context) {
		super(context);
	}

	public static String getShotFolder() {
		return ScreenshotUtils.resolveFolder(instance.getString(StringIds.shotFolderKey, StringIds.shotFolderDefault));
	}

	public static boolean isFullscreen() {
		return instance.getBoolean(StringIds.fullscreenKey, BoolIds.fullscreenDefault);
	}

	/**
	 * Returns false while the stored counter is below 3 and bumps it each time; from a stored 0,
	 * calls return false, false, false, then true from then on.
	 */
	public static boolean checkCounter() {
		int counter = instance.getInt(StringIds.counterKey, IntIds.counterDefault);
		settingsChecked = true;

		if (counter < 3) {
			instance.putInt(StringIds.counterKey, counter + 1);
			return false;
		}
		else
			return true;
	}

	public final boolean checkPrefsFile() {
		// A stored true is returned at once; only when it is false does the method look at the
		// file system.
		boolean justCreated = getBoolean(StringIds.prefsCheckedKey, BoolIds.prefsCheckedDefault);

		if (!justCreated) {
			// No stored flag: treat as new when the old preferences file is absent
			String prefsPath = String.format("%s/shared_prefs/%s.xml", context.getApplicationInfo().dataDir, "screenshoter");
			// An existing file keeps the result false, an absent one turns it true.
			justCreated = new File(prefsPath).exists() ? justCreated : true;
			setFlag(StringIds.prefsCheckedKey);
		}

		return justCreated;
	}

	@Override
	public final String getPreferencesName() {
		return context.getString(StringIds.preferencesName);
	}

}
