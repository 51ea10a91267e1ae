package fennevio.apps.snapshoter;

// Drawables of the shortcut.
public final class Drawables {
	/**
	 * Drawable resource id used as the shortcut's icon.
	 */
	public static final int shortcutIcon = R.drawable.ic_shortcut;
}
