/*
 * Gathers R.string ids of three kinds: preference keys, default values for some of those keys, and
 * texts shown to the user. Each constant is an int id, not the string, so the text comes from the
 * resources. Boolean and integer defaults for the same keys live in Flags and IntPrefs.
 */
package fennevio.apps.snapshoter;

// Settings keys, string defaults and texts of the service.
public final class Keys {
	public static final int shotNowKey = R.string.cfg_shot_on_click_delay;
	public static final int notifyKey = R.string.cfg_shot_on_notify_delay;
	public static final int searchKey = R.string.cfg_shot_on_long_search_delay;
	public static final int shakeSensitivityKey = R.string.cfg_shake_sensitivity;
	public static final int shakeKey = R.string.cfg_shot_on_shake;
	public static final int notifyEnabledKey = R.string.cfg_shot_on_notify;
	public static final int notifyIconKey = R.string.cfg_notify_alt_icon;
	public static final int countdownKey = R.string.cfg_countdown;
	/**
	 * folderKey and filenameFormatKey name the same resources as StringIds.shotFolderKey and
	 * StringIds.filename_format_key, so editing either resource affects both classes.
	 */
	public static final int folderKey = R.string.cfg_shot_folder;
	public static final int fileTypeKey = R.string.cfg_shot_file_type;
	public static final int filenameFormatKey = R.string.cfg_shot_filename_format;
	public static final int modeKey = R.string.cfg_shot_mode;
	public static final int rotationKey = R.string.cfg_shot_rotation;
	public static final int soundKey = R.string.cfg_sound;
	public static final int vibrateKey = R.string.cfg_vibrate;
	/**
	 * Unlike its neighbours this key points at blank_screenshot_option rather than a cfg_
	 * resource, so renaming the cfg_ strings does not touch it.
	 */
	public static final int ignoreRomKey = R.string.blank_screenshot_option;
	public static final int successToastKey = R.string.cfg_success_toast;
	public static final int debugKey = R.string.cfg_debug_log;
	public static final int lastRomKey = R.string.cfg_last_rom;
	/**
	 * From here the ids are default values: folderDefault pairs with folderKey,
	 * filenameFormatDefault with filenameFormatKey, and so on down to lastRomDefault with
	 * lastRomKey.
	 */
	public static final int folderDefault = R.string.def_shot_folder;
	public static final int filenameFormatDefault = R.string.def_filename_format;
	public static final int fileTypeDefault = R.string.def_file_type;
	public static final int modeDefault = R.string.def_shot_mode;
	public static final int rotationDefault = R.string.def_shot_rotation;
	public static final int lastRomDefault = R.string.def_last_rom;
	/**
	 * The remaining ids are messages and notification texts rather than settings.
	 */
	public static final int unknownErrorRes = R.string.unknown_error;
	public static final int toastFormat = R.string.toast_format;
	public static final int notificationTitle = R.string.notification_title;
	public static final int notificationText = R.string.notification_text;
	public static final int rootNotAllowedText = R.string.root_not_allowed;
	public static final int rootRequiredText = R.string.root_required;
	public static final int noFileError = R.string.no_file_error;
	public static final int successText = R.string.success_text;
}
