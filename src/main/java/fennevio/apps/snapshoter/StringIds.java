/*
 * Mixes dialog texts of the drawing board and gallery with preference keys and the name of the
 * preferences store. Each constant is an R.string int id, not the text.
 */
package fennevio.apps.snapshoter;

// Strings and settings keys of the app screens and the settings object.
public final class StringIds {
	public static final int ok = R.string.ok;
	public static final int cancel = R.string.cancel;
	public static final int circle_title = R.string.circle_title;
	public static final int circle_message = R.string.circle_message;
	public static final int rect_title = R.string.rect_title;
	public static final int rect_message = R.string.rect_message;
	public static final int text_title = R.string.text_title;
	public static final int text_message = R.string.text_message;
	public static final int shape_positive = R.string.shape_positive;
	public static final int shape_neutral = R.string.shape_neutral;
	public static final int shape_negative = R.string.shape_negative;
	public static final int drawing_hint = R.string.drawing_hint;
	public static final int delete_title = R.string.delete_title;
	public static final int delete_message = R.string.delete_message;
	public static final int delete_yes = R.string.delete_yes;
	public static final int delete_no = R.string.delete_no;
	/**
	 * These four ids name the same resources as Keys.filenameFormatKey,
	 * Keys.filenameFormatDefault, Keys.folderKey and Keys.folderDefault, so both classes reach one
	 * and the same setting.
	 */
	public static final int filename_format_key = R.string.cfg_shot_filename_format;
	public static final int filename_format_default = R.string.def_filename_format;
	/**
	 * A store name, not a key inside it.
	 */
	public static final int preferencesName = R.string.config_name;
	public static final int shotFolderKey = R.string.cfg_shot_folder;
	public static final int shotFolderDefault = R.string.def_shot_folder;
	/**
	 * The defaults for the next three keys are BoolIds.fullscreenDefault, IntIds.counterDefault
	 * and BoolIds.prefsCheckedDefault.
	 */
	public static final int fullscreenKey = R.string.cfg_fullscreen;
	public static final int counterKey = R.string.cfg_counter;
	public static final int prefsCheckedKey = R.string.cfg_prefs_checked;
}
