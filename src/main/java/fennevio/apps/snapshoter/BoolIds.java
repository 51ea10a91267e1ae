package fennevio.apps.snapshoter;

// Boolean defaults of the settings object.
public final class BoolIds {
	/**
	 * Resource ids of the defaults, not the values; read them through Resources.
	 */
	public static final int fullscreenDefault = R.bool.def_fullscreen;
	public static final int prefsCheckedDefault = R.bool.def_prefs_checked;
}
