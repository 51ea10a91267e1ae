package fennevio.apps.snapshoter.ui;

/**
 * Remembers that a preview of the last shot is available.
 */
public final class Notifier
{
	/**
	 * Volatile so a write on one thread is seen by others.
	 */
	private static volatile boolean previewVisible;

	public static void setPreviewVisible(boolean visible)
	{
		previewVisible = visible;
	}
}
