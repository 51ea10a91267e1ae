/*
 * A dialog preference that stores a duration as a long number of seconds. onSetInitialValue loads
 * totalSeconds from storage or from the XML default. onBindDialogView passes that value to the
 * picker, and onDialogClosed reads it back and persists it when OK is pressed. onBindView shows
 * the same value as clock-style text in the widget row.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import tiny.lib.ui.preference.widgets.CustomTimePicker;

import unnamed.Ids;
import unnamed.Layouts;

public class TimePickerPreference extends DialogPreference {

	private CustomTimePicker timePicker;

	/**
	 * Display mode passed to the time picker; modes 1 and 2 show two fields
	 */
	private int displayMode = 1;
	private Context context;

	private long defaultSeconds = 0;
	/**
	 * The current value in seconds. Both the picker and the summary text are filled from it, so it
	 * is the single source of the shown time.
	 */
	private long totalSeconds = 0;

	public TimePickerPreference(Context context) {
		this(context, null);
	}

	public TimePickerPreference(Context context, AttributeSet attrs,
			int defStyle) {
		this(context, attrs);
	}

	public TimePickerPreference(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);

		this.context = ctxt;

		setDialogLayoutResource(Layouts.time_picker_dialog);
		setWidgetLayoutResource(Layouts.time_picker_widget);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		timePicker = (CustomTimePicker) view.findViewById(Ids.time_picker);
		timePicker.setDisplayMode(displayMode);

		timePicker.setTotalSeconds(totalSeconds);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {

		// When the user selects "OK", persist the new value
		if (positiveResult && callChangeListener(timePicker.getTotalSeconds())) {

			totalSeconds = timePicker.getTotalSeconds();

			if (shouldPersist()) {
				persistLong(totalSeconds);
			}
			notifyChanged();
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as an int and cast to long, so the boxed value is a Long and
		// passes the instanceof Long check in onSetInitialValue.
		return (long) a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		if (restore) {
			try {
				totalSeconds = getPersistedLong(defaultSeconds);
			} catch (Exception e) {
				totalSeconds = defaultSeconds;
			}
		} else {
			if (defaultValue instanceof Long) {
				totalSeconds = (Long) defaultValue;
			} else {
				// No default given: zero.
				totalSeconds = 0;
			}
		}

		super.onSetInitialValue(restore, defaultValue);
	}

	@Override
	protected void onBindView(View view) {

		super.onBindView(view);

		final TextView timeText = (TextView) view.findViewById(Ids.time_text);

		// Example: 3725 seconds gives sec = 5, min = (3725 % 3600) / 60 = 2 and hour = 3725 / 3600
		// = 1.
		int sec = (int) (totalSeconds % 60);
		int min = (int) ((totalSeconds % 3600) / 60);
		int hour = (int) (totalSeconds / 3600);

		String format = "%02d:%02d:%02d";

		// Modes 1 and 2 use a two-field format. String.format ignores the extra sec argument, so
		// 3725 shows as "01:02". Any other mode shows "01:02:05".
		switch (displayMode) {
		case 1:
		case 2:
			format = "%02d:%02d";
			break;
		default:
			break;
		}

		timeText.setText(String.format(format, hour, min, sec));
	}
}
