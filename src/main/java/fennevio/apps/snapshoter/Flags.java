/*
 * Each constant is an R.bool resource id, not a boolean; the default value itself comes from the
 * resources at run time. The keys these defaults go with are in Keys, for example SHAKE_ENABLED
 * beside shakeKey.
 */
package fennevio.apps.snapshoter;

// Boolean defaults of the service settings.
public final class Flags {
	public static final int SHAKE_ENABLED = R.bool.def_shot_on_shake;
	public static final int NOTIFY_ENABLED = R.bool.def_shot_on_notify;
	public static final int NOTIFY_ALT_ICON = R.bool.def_notify_alt_icon;
	public static final int COUNTDOWN = R.bool.def_countdown;
	public static final int SOUND = R.bool.def_sound;
	public static final int VIBRATE = R.bool.def_vibrate;
	public static final int IGNORE_ROM = R.bool.def_ignore_rom;
	public static final int SUCCESS_TOAST = R.bool.def_success_toast;
	public static final int DEBUG_LOG = R.bool.def_debug_log;
}
