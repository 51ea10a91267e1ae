package tiny.lib.ui.preference.meta;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * One pixel line between preference rows; the height comes from its layout params.
 */
final class ItemSeparator extends View {

	/**
	 * Only the color is set here; the caller's layout params give the size.
	 */
	public ItemSeparator(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}
}
