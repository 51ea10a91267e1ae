/*
 * Re-exports string resource ids from the generated R.string class for the help page and the
 * preference controls, so those classes need no import of the app's R.
 */
package unnamed;

import fennevio.apps.snapshoter.R;

// Strings of the help page and the preference controls.
public final class Strings {
	public static final int helpTitle = R.string.help_title;
	public static final int colorPickerTitle = R.string.color_picker_title;
	public static final int gravityTitle = R.string.gravity_title;
	public static final int regexTitle = R.string.regex_title;
	public static final int vibrate_duration_format = R.string.vibrate_duration_format;
	public static final int vibrate_pause_format = R.string.vibrate_pause_format;
	public static final int vibrate_count_format = R.string.vibrate_count_format;
}
