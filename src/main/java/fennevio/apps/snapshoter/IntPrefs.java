/*
 * Each constant is an R.integer id read through the resources; the matching preference keys sit in
 * Keys, such as SHOT_NOW beside shotNowKey.
 */
package fennevio.apps.snapshoter;

// Integer defaults of the service settings.
public final class IntPrefs {
	public static final int SHOT_NOW = R.integer.def_shot_on_click_delay;
	public static final int NOTIFY = R.integer.def_shot_on_notify_delay;
	public static final int SEARCH = R.integer.def_shot_on_long_search_delay;
	public static final int SHAKE_SENSITIVITY = R.integer.def_shake_sensitivity;
}
