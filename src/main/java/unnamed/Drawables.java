/*
 * Re-exports drawable resource ids from the generated R.drawable class, so the preference controls
 * refer to one class instead of the app's R.
 */
package unnamed;

import fennevio.apps.snapshoter.R;

// Drawables of the preference controls.
public final class Drawables {
	public static final int gravityRowBackground = R.drawable.gravity_row_background;
	public static final int gravityColumnBackground = R.drawable.gravity_column_background;
	public static final int gravityGridBackground = R.drawable.gravity_grid_background;
	public static final int imageFrameEnabled = R.drawable.image_frame_enabled;
	public static final int imageFrameDisabled = R.drawable.image_frame_disabled;
}
