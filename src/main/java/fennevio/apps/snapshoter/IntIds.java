package fennevio.apps.snapshoter;

// Integer defaults of the settings object.
public final class IntIds {
	/**
	 * Resource id of the default; its setting key is StringIds.counterKey.
	 */
	public static final int counterDefault = R.integer.def_counter;
}
