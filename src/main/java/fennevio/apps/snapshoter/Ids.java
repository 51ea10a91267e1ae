package fennevio.apps.snapshoter;

// View ids of the 1x1 widget.
public final class Ids {
	/**
	 * View ids inside the layout Layouts.WIDGET_1X1.
	 */
	public static final int WIDGET_IMAGE = R.id.widget_image;
	public static final int WIDGET_BUTTON = R.id.widget_button;
}
