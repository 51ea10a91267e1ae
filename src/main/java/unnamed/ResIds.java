package unnamed;

import fennevio.apps.snapshoter.R;

// Button ids of the activity-based alert dialog.
public final class ResIds {
	/**
	 * Buttons of the app's own dialog layout, not android.R.id.button1 to button3.
	 */
	public static final int buttonPositive = R.id.dialog_button_positive;
	public static final int buttonNeutral = R.id.dialog_button_neutral;
	public static final int buttonNegative = R.id.dialog_button_negative;
}
