package tiny.lib.ui.preference.meta;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import tiny.lib.ui.preference.widgets.AlphaColorPicker;

/**
 * Preference whose value is an Integer ARGB color picked on a color wheel with an alpha bar.
 */
public class MetaColorPreference extends MetaDialogPreference {

	private AlphaColorPicker picker;

	public MetaColorPreference(Context context) {
		super(context);
	}

	public MetaColorPreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The stored value must be an Integer; a null value fails when it is unboxed.
	 */
	public int getColor() {
		return (Integer) getValue();
	}

	protected Object getDefaultValue() {
		// Called during super construction, so no instance field may be used here.
		return Integer.valueOf(Color.BLACK);
	}

	/**
	 * A new picker is built for each dialog and filled from the stored color.
	 */
	protected View createDialogView(Context context) {
		picker = new AlphaColorPicker(context, null);
		updateDialogContent();
		return picker;
	}

	protected void updateDialogContent() {
		picker.setColor(getColor());
	}

	/**
	 * Cancel keeps the stored value; OK stores the picker's color, alpha included.
	 */
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			requestValue(picker.getColor());
		}
	}
}
