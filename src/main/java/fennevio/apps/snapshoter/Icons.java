/*
 * Holds R.drawable ids as ints, so callers resolve the image through the resources and a changed
 * drawable needs no change here.
 */
package fennevio.apps.snapshoter;

// Notification and widget icons.
public final class Icons {
	public static final int DEFAULT = R.drawable.ic_stat_notify;
	public static final int ALT = R.drawable.ic_stat_notify_alt;
	public static final int START = R.drawable.widget_start;
	public static final int STOP = R.drawable.widget_stop;
}
