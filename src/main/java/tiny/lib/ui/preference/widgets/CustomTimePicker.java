/*
 * Lays out hour, separator, minute, separator and second pickers in one row, and converts between
 * that display and a total count of seconds. setTotalSeconds splits a total across the three
 * pickers and getTotalSeconds joins them back. setDisplayMode only shows or hides the seconds
 * column and its separator.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Duration picker with hour, minute and second pickers; display modes 1 and 2 hide the seconds.
 * The total is h * 3600 + m * 60 + s.
 */
public class CustomTimePicker extends LinearLayout {

	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private NumberPicker secondPicker;
	private TextView secondSeparator;

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		hourPicker = new NumberPicker(context);
		// The range bounds the +/- wrap-around; setCurrent, used by setTotalSeconds, does not
		// clamp to it.
		hourPicker.setRange(0, 99);
		minutePicker = new NumberPicker(context);
		minutePicker.setRange(0, 59);
		secondPicker = new NumberPicker(context);
		secondPicker.setRange(0, 59);

		addView(hourPicker, createParams());
		addView(createSeparator(context), createParams());
		addView(minutePicker, createParams());
		// Kept in a field so setDisplayMode can hide it together with the seconds picker.
		secondSeparator = createSeparator(context);
		addView(secondSeparator, createParams());
		addView(secondPicker, createParams());
	}

	private static LinearLayout.LayoutParams createParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private static TextView createSeparator(Context context) {
		TextView separator = new TextView(context);
		separator.setText(":");
		separator.setTextSize(24);
		return separator;
	}

	public void setDisplayMode(int mode) {
		// GONE rather than INVISIBLE, so the row shrinks. The hidden seconds picker keeps its
		// value, which still counts in getTotalSeconds.
		int visibility = (mode == 1 || mode == 2) ? View.GONE : View.VISIBLE;
		secondSeparator.setVisibility(visibility);
		secondPicker.setVisibility(visibility);
	}

	public void setTotalSeconds(long totalSeconds) {
		// Example: 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 =
		// 5 seconds.
		hourPicker.setCurrent((int) (totalSeconds / 3600));
		minutePicker.setCurrent((int) ((totalSeconds % 3600) / 60));
		secondPicker.setCurrent((int) (totalSeconds % 60));
	}

	public long getTotalSeconds() {
		// The long multipliers make the whole sum long arithmetic.
		return hourPicker.getCurrent() * 3600L + minutePicker.getCurrent() * 60L
				+ secondPicker.getCurrent();
	}
}
