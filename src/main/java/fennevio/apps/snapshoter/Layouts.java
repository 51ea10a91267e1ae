package fennevio.apps.snapshoter;

// Layouts of the service, the widget and the overlay.
public final class Layouts {
	public static final int COUNTDOWN = R.layout.countdown;
	public static final int WIDGET_1X1 = R.layout.widget_1x1;
	public static final int screenshotOverlay = R.layout.screenshot_overlay;
	public static final int popupMenu = R.layout.popup_menu;
}
